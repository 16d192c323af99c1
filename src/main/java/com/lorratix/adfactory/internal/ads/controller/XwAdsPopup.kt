/*
 * Loads a popup ad list from the network for one ad key, picks one entry by weighted random choice
 * and shows it in a popup activity, passing load, open, close and click events to an optional
 * outer listener. The first loadAd call registers an event receiver and starts getAdsList; the
 * response is split by XwMobileAds.divideAds, written through the popup DAO on the IO dispatcher,
 * then swapped into the cached list on Main, where the pick is made. Later loadAd calls pick from
 * that cached list without a new request. Both local results and receiver events pass through
 * m_hXwAdsListener, which decides between opening at once and notifying the outer listener.
 */
package com.lorratix.adfactory.internal.ads.controller

import android.content.Context
import android.util.Log

import com.lorratix.adfactory.internal.ads.handler.XwAdsListener
import com.lorratix.adfactory.internal.ads.handler.XwOutAdsListener
import com.lorratix.adfactory.internal.ads.receiver.XwAdsEventReceiver
import com.lorratix.adfactory.internal.ads.view.XwPopupActivity
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.dao.DaoPopup
import com.lorratix.adfactory.internal.db.data.net.NetResXwAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsPopupArray
import com.lorratix.adfactory.internal.lib.XwEncrypt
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

internal class XwAdsPopup {
    private val TAG: String = XwAdsPopup::class.java.simpleName
    internal val m_adsPopupDao: DaoPopup
    private var m_context: Context? = null
    private var m_hXwAdsOutListener: XwOutAdsListener? = null
    private lateinit var m_arrAdsList: XwAdsArray
    private var m_voAds: XwVoAds? = null
    // The ad whose popup is open; its close is matched against this, not a pick made since.
    private var m_nOpenAdSeq: Int? = null
    private var m_rcXwAdsEvent: XwAdsEventReceiver? = null
    private var m_strAdsKey: String = ""
    /**
     * Set by onDestroyed so that a load result arriving afterwards cannot auto-open a popup.
     */
    private var m_bDesrtoyed: Boolean
    /**
     * True after any load result, false after any failure.
     */
    private var m_bLoadState: Boolean = false
    private var m_bAutoOpen: Boolean
    /**
     * Starts true, turns false only when the receiver reports the current pick opened, and back to
     * true on its close; openAds refuses to start a second popup while it is false.
     */
    private var m_bPopupClosed: Boolean
    private var m_bPopupBackgroundColor: String
    private val m_scope = CoroutineScope(Dispatchers.Main)
    /**
     * Single entry point for fetch results, cached picks and receiver events, so auto-open and
     * outer notifications follow one set of rules.
     */
    internal val m_hXwAdsListener: XwAdsListener

    constructor(builder: Builder) {
        m_context = builder.context
        m_arrAdsList = XwAdsArray()
        m_bDesrtoyed = false
        m_bPopupClosed = true
        m_bAutoOpen = false
        m_strAdsKey = builder.strAdsKey
        m_bPopupBackgroundColor = builder.backGroundColor
        m_bAutoOpen = builder.autoOpen
        m_hXwAdsOutListener = builder.listener
        val db = XwAppDatabase.getInstance(builder.context)
        m_adsPopupDao = db.popupDao()
        m_hXwAdsListener = object : XwAdsListener {
            override fun onAdLoaded(adSeq: Int) {
                // Auto-open needs all three: the flag set, the loaded sequence equal to the
                // current pick, and no destroy yet; in that branch the outer listener gets no
                // onAdLoaded, only a later onAdOpened.
                if(m_bAutoOpen && adSeq == m_voAds?.ad_seq && !m_bDesrtoyed) {
                    m_bLoadState = true
                    openAds()
                    // onAdOpened comes with the popup's open event, if openAds showed one.
                }else {
                    m_bLoadState = true
                    m_hXwAdsOutListener?.onAdLoaded()
                }
            }

            override fun onAdFailedToLoad(
                adSeq: Int,
                errorCode: Int
            ) {
                m_bLoadState = false
                m_hXwAdsOutListener?.onAdFailedToLoad(errorCode)
            }

            // The event receiver may deliver events for other ad sequences, so open is matched
            // against the current pick, and close against the ad that opened, before the closed
            // flag or outer listener is touched.
            override fun onAdOpened(adSeq: Int) {
                if(adSeq == m_voAds?.ad_seq) {
                    m_nOpenAdSeq = adSeq
                    m_bPopupClosed = false
                    m_hXwAdsOutListener?.onAdOpened()
                }
            }

            override fun onAdClosed(adSeq: Int) {
                if(adSeq == m_nOpenAdSeq) {
                    m_bPopupClosed = true
                    m_hXwAdsOutListener?.onAdClosed()
                }
            }

            // Clicks are forwarded whatever the ad sequence.
            override fun onAdClicked(adSeq: Int) {
                m_hXwAdsOutListener?.onAdClicked()
            }
        }
    }

    /**
     * Only context and key are required; autoOpen defaults to false, the background colour to
     * empty and the listener to none.
     */
    class Builder {
        val context: Context
        val strAdsKey: String
        var autoOpen = false
        var backGroundColor = ""
        var listener: XwOutAdsListener? = null

        constructor(context: Context, strAdsKey: String) {
            this.context = context
            this.strAdsKey = strAdsKey
        }

        fun addAutoOpen(autoOpen: Boolean) : Builder{
            this.autoOpen = autoOpen
            return this
        }
        fun addBackGroundColor(strBackgroundColor: String): Builder {
            backGroundColor = strBackgroundColor
            return this
        }

        fun setAdsListener(listener: XwOutAdsListener?): Builder {
            this.listener = listener
            return this
        }

        fun build(): XwAdsPopup {
            return XwAdsPopup(this)
        }
    }

    /**
     * An empty cache means nothing has loaded yet, or the last pick failed, or the object was
     * destroyed, so a fetch runs; otherwise, for example on a second call after a good fetch, a
     * new pick is made from the cache with no network call.
     */
    fun loadAd() {
        if (m_arrAdsList.size == 0) {
            // A receiver from an earlier failed fetch gives way to the new one.
            m_rcXwAdsEvent?.unregisterReceiver(m_context!!)
            m_rcXwAdsEvent = XwAdsEventReceiver()
            m_rcXwAdsEvent!!.registReceiver(m_context!!)
            m_rcXwAdsEvent?.setXwAdsPopListener(m_hXwAdsListener)
            getAdsList()
        }else {
            val voAds = XwMobileAds.getRandomWeightPopup(m_arrAdsList)
            if(voAds == null) {
                // Failures that are not tied to an ad report sequence 0.
                m_hXwAdsListener.onAdFailedToLoad(0, -101)
            }else {
                m_voAds = voAds.copy()
                m_hXwAdsListener.onAdLoaded(voAds.ad_seq)
            }
        }
    }

    fun onStop() {

    }

    fun onResume() {

    }

    /**
     * Clearing the cache makes the next loadAd fetch again, and clearing m_voAds makes openAds
     * return early until a new pick exists.
     */
    fun onDestroyed() {
        m_context?.let {
            m_rcXwAdsEvent?.unregisterReceiver(it)
        }
        m_rcXwAdsEvent = null
        m_bDesrtoyed = true
        m_bPopupClosed = true
        m_bAutoOpen = false
        m_arrAdsList.clear()
        m_voAds = null
        m_bPopupBackgroundColor = ""
    }

    /**
     * Guards run in order: context, then pick, then an already open popup. The popup closed flag
     * is not changed here; it flips only when the receiver reports the open.
     */
    fun openAds() {
        if (m_context == null) {
            Log.e(TAG, "context null")
            return
        }
        if (m_voAds == null) {
            Log.e(TAG, "ads null")
            return
        }
        if (!m_bPopupClosed) {
            Log.e(TAG, "popup already open")
            return
        }
        // The exposure report is fire-and-forget: both callbacks ignore the result, and the popup
        // starts regardless of how it ends.
        NetRetrofit.sendExposure(m_context!!, m_strAdsKey, m_voAds!!.ad_seq, object : retrofit2.Callback<JsonObject> {
            override fun onFailure(call: retrofit2.Call<JsonObject>, t: Throwable) {
            }

            override fun onResponse(
                call: retrofit2.Call<JsonObject>,
                response: retrofit2.Response<JsonObject>
            ) {
            }
        })
        XwPopupActivity.openPopupActivity(m_context!!, m_bPopupBackgroundColor, m_voAds!!.copy(),m_strAdsKey)
    }

    private fun getAdsList() {
        XwEncrypt.decodeText("wfWF/JRAOA/RmvX9Gj5BAXKzOUYPfwUC7oaOeRubv+E=")
        // A transport failure reports -11.
        NetRetrofit.getXwAdsList(m_context!!, m_strAdsKey, object : Callback<NetResXwAds> {
            override fun onFailure(call: Call<NetResXwAds>, t: Throwable) {
                Log.d(TAG, "onFailure: " + t)
                m_hXwAdsListener.onAdFailedToLoad(0, -11)
            }
            override fun onResponse(
                call: Call<NetResXwAds>,
                response: Response<NetResXwAds>
            ) {
                if (m_context == null) {
                    m_hXwAdsListener.onAdFailedToLoad(0, -10001)
                    Log.e(TAG, "context null")
                    return
                }
                val result = response.body()
                // A missing body or list reports -101; this runs before the res_code check, so a
                // null body never reaches it, and a nonzero res_code then reports -1001.
                if(result == null || result.arrAdsList == null) {
                    m_hXwAdsListener.onAdFailedToLoad(0, -101)
                    return
                }
                if(result.res_code != 0) {
                    m_hXwAdsListener.onAdFailedToLoad(0, -1001)
                    return
                }
                // The raw entries are appended first only so divideAds can read them; the cache is
                // replaced with the divided entries on Main below.
                m_arrAdsList.addAll(result.arrAdsList!!)
                val arrMobileAds = XwMobileAds.divideAds(m_context!!, m_arrAdsList)
                // The DAO insert finishes on IO before the cache swap and the pick, so the
                // listener hears of the ad only after the rows are written.
                m_scope.launch {
                    withContext(Dispatchers.IO) {
                        val arrPopupAds = XwAdsPopupArray()
                        arrMobileAds.convert(arrPopupAds)
                        m_adsPopupDao.insert(arrPopupAds)
                    }
                    withContext(Dispatchers.Main) {
                        m_arrAdsList.clear()
                        m_arrAdsList.addAll(arrMobileAds)
                        val ad = XwMobileAds.getRandomWeightPopup(arrMobileAds)
                        if (ad == null) {
                            // An empty pick leaves the cache empty, so the next loadAd fetches
                            // again instead of retrying the same list.
                            m_arrAdsList.clear()
                            m_hXwAdsListener.onAdFailedToLoad(0, -101)
                        } else {
                            m_voAds = ad.copy()
                            m_hXwAdsListener.onAdLoaded(ad.ad_seq)
                        }
                    }
                }
            }
        })
    }
}
