/*
 * Rotates a set of banner views inside one frame and reports their exposures and clicks to the
 * server. ChangeHandler shows one child of m_arrBannerView at a time, indexed in step with
 * m_arrXwAds, and posts message 0 again after each m_lChangeInterval. Each banner it shows stores
 * its ad_seq in m_nClickPermitAdsSeq. onClickAds reports a click only for that ad, then resets the
 * value. onStop and onResume cancel and restart the rotation, and onDestroyed clears both lists.
 */
package com.lorratix.adfactory.internal.ads.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.dao.DaoClick
import com.lorratix.adfactory.internal.db.data.net.NetResponse
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.net.NetRetrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class XwAdsBaseBannerView : FrameLayout {
	val m_arrXwAds: XwAdsArray = XwAdsArray()
	/**
	 * -1 means no click may be reported; otherwise it holds the ad_seq of the banner last shown.
	 */
	var m_nClickPermitAdsSeq: Int = -1


	/**
	 * 배너 집합을 재생하기 위한 핸들러
	 */
	inner class ChangeHandler(val nSize: Int) : Handler() {
		/**
		 * Index of the next banner to show; it wraps to 0 after the last one.
		 */
		var nCurrentPos = 0
		/**
		 * Stays true only through the first full pass, so each ad's exposure is sent once per
		 * handler.
		 */
		var bFirstShow = true

		override fun handleMessage(msg: Message) {
			// 아무런 내용이 없으면 빈컷처리
			if (nSize == 0) {
				removeMessages(0)
				removeCallbacksAndMessages(null)
			}

			removeAllViews()

			// With nSize 1 the handler returns without posting again, so the single banner simply
			// stays on screen.
			if (nCurrentPos == 0) {
				addView(m_arrBannerView[0])
				// The tag is replaced with the index only when a tag is already set.
				if ((m_arrBannerView[0].tag) != null) m_arrBannerView[0].tag = 0
				if (bFirstShow)
					sendExPosure(m_arrXwAds[0])

				m_nClickPermitAdsSeq = m_arrXwAds[0].ad_seq

				nCurrentPos++
				if (nSize == 1) {
					// 하나만 표시하면 더이상 동작 필요없음.
					removeMessages(0)
					removeCallbacksAndMessages(null)
					return
				}
			} else if (nCurrentPos < nSize) {
				addView(m_arrBannerView[nCurrentPos])
				if ((m_arrBannerView[nCurrentPos].tag) != null) m_arrBannerView[nCurrentPos].tag = nCurrentPos
				if (bFirstShow)
					sendExPosure(m_arrXwAds[nCurrentPos])

				m_nClickPermitAdsSeq = m_arrXwAds[nCurrentPos].ad_seq

				nCurrentPos++
				if ((nCurrentPos) >= nSize) {
					nCurrentPos = 0
					bFirstShow = false
				}
			}
			sendEmptyMessageDelayed(0, m_lChangeInterval)
		}
	}

	/**
	 * Delay in milliseconds between banners, used both here and by onResume.
	 */
	var m_lChangeInterval: Long = 0

	var m_hChanger: ChangeHandler? = null

	/**
	 * The base version builds no views and returns false.
	 */
	open fun setData(arr: List<XwVoAds>, lInterval: Long, iImageLayoutResourceID: Int, iTextLayoutResourceID: Int, strAdKey: String): Boolean {
		return false
	}

	var m_strAdKey = ""
	val m_arrBannerView = ArrayList<ViewGroup>()

	var m_lPrevClickTime: Long = 0

	var m_adsClickDao: DaoClick
	val m_scope: CoroutineScope = (CoroutineScope(Dispatchers.Main))

	init {
		m_adsClickDao = XwAppDatabase.getInstance(context).clickDao()
	}

	fun onClickAds(ads: XwVoAds) {
		// 너무빠른시간에 연속으로 클릭되는것을 차단하기
		val lCurrentGMT: Long = System.currentTimeMillis()
		// The timestamp is updated even for dropped clicks, so with taps at 0, 800 and 1600 ms
		// both later taps are dropped.
		val lGabTime: Long = lCurrentGMT - m_lPrevClickTime
		m_lPrevClickTime = lCurrentGMT
		
		if (lGabTime <= 1000) {return}


		m_scope.launch {
			// 클릭 보고처리하기 -- 클릭한 ads와 최근전송되어 보고된 ads가 일치하는것만 전송하기
			withContext(Dispatchers.IO) {
				if ((ads.ad_seq == m_nClickPermitAdsSeq)) {
					// The stored click_seq for this package is sent along, or null when none
					// exists.
					val clickSeq: XwVoAdsClick? = m_adsClickDao.getClickSeq(ads.strPackage)
					NetRetrofit.sendClick(context, m_strAdKey, ads.ad_seq, clickSeq?.click_seq, object: Callback<NetResponse>
					{
						override fun onResponse(call: Call<NetResponse>, response: Response<NetResponse>)
						{
							val r: NetResponse? = response.body()
							
							if (r != null)
							{
								// The database write is moved off the callback thread.
								Thread {
									// DB에 클릭 정보 저장하기
									m_adsClickDao.insert(XwVoAdsClick(ads, m_strAdKey, r.click_id))
								}.start()
							}
						}
						
						override fun onFailure(call: Call<NetResponse>, t: Throwable)
						{
						}
					})
					
					// The reset happens right after the request is queued, so another click on the
					// same banner still opens the URL but is not reported.
					m_nClickPermitAdsSeq = -1
				}
			}
			
			// 클릭주소 열기
			withContext(Dispatchers.Main) {
				// The URL opens for every click that passes the one-second check, whether or not
				// it was reported.
				XwMobileAds.openUrl(context, ads.click_url)
			}
		}
	}

	// ---------------------------

	fun onDestroyed() {
		m_arrXwAds.clear()
		m_arrBannerView.clear()
		m_hChanger?.removeMessages(0)
		m_hChanger?.removeCallbacksAndMessages(null)
	}

	fun onResume() {
		// Restarts the rotation that onStop cancelled, continuing from the handler's current
		// position; a rotation still running (no onStop before) is left as it is.
		if (m_hChanger?.hasMessages(0) == false)
			m_hChanger?.sendEmptyMessageDelayed(0, m_lChangeInterval)
	}

	fun onStop() {
		// Only pending messages are removed; nCurrentPos is kept, so onResume continues from the
		// same banner.
		m_hChanger?.removeMessages(0)
		m_hChanger?.removeCallbacksAndMessages(null)
	}

	/**
	 * The response and any failure are ignored.
	 */
	fun sendExPosure(ads: XwVoAds) {
		// 노출 처리하기
		NetRetrofit.sendExposure(context, m_strAdKey, ads.ad_seq, object:Callback<JsonObject>
		{
			override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>)
			{
			}

			override fun onFailure(call: Call<JsonObject>, t: Throwable)
			{
			}

		})

	}

	// ---------------------------
	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	/**
	 * Style이 적용된 경우
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
