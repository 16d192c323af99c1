/*
 * Loads the ad list for one ad key and turns it into a banner view that is handed to a listener.
 * The Builder collects the context, key, refresh interval, item layouts and listener, and init
 * copies them and opens the banner DAO. loadAd builds a view from the held list, or fetches the
 * list first when it is empty. A fetched list is checked, split by divideAds and stored to the
 * database off the main thread, then weight-sorted and shown on the main thread. onResume and
 * onStop forward to the current view, and onDestroyed cancels the scope and destroys the view.
 */
package com.lorratix.adfactory.internal.ads.controller

import android.content.Context
import android.util.Log
import com.lorratix.adfactory.R
import com.lorratix.adfactory.internal.ads.view.XwAdsBannerView
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.dao.DaoBanner
import com.lorratix.adfactory.internal.db.data.net.NetResXwAds
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsBannerArray
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.net.NetRetrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class XwAdsBanner(builder: Builder) {
    private val TAG = "XwAdsBanner"

    /**
     * Runs on the main dispatcher and is used only for the work after a response arrives. Once
     * onDestroyed cancels it, any later launch on it is cancelled at once.
     */
    private val m_scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    var m_context: Context? = null

    var m_lRefreshTime : Long = 0
    var m_strAdsKey = ""
    var m_nItemBannerView = 0
    var m_nItemNativeView = 0
    /**
     * An empty list is what makes loadAd go to the network. After a successful fetch it holds the
     * divided, weight-sorted ads.
     */
    var m_arrAdsList: XwAdsArray = XwAdsArray()

    var m_vgContainer : XwAdsBannerView? = null
    var m_adsBannerDao : DaoBanner

    var m_hOnXwAdsBannerListener: XwMobileAds.OnXwAdsBannerListener? = null

    /**
     * When the list is empty, the call only starts the fetch and returns, and the view arrives
     * later through the listener. Otherwise each call destroys the previous view and builds a new
     * one, and setData returning false is reported as onFailToLoad(0).
     */
    fun loadAd() {
        if(m_arrAdsList.size == 0){
            getAdsList()
            return
        }

        m_vgContainer?.onDestroyed()
        m_vgContainer = null
        m_vgContainer = XwAdsBannerView(m_context!!)
        if(m_vgContainer!!.setData(m_arrAdsList, m_lRefreshTime, m_nItemBannerView, m_nItemNativeView, m_strAdsKey)){
            m_hOnXwAdsBannerListener?.onLoaded(m_vgContainer!!)
        }else{
            m_hOnXwAdsBannerListener?.onFailToLoad(0)
        }
    }

    private fun getAdsList(){
        // Failure codes sent to the listener: -11 when the call fails, -10001 when the context is
        // null, -101 when the body or its list is missing, and -1001 when res_code is not 0.
        NetRetrofit.getXwAdsList(m_context!!, m_strAdsKey, object : Callback<NetResXwAds>{
            override fun onFailure(call: Call<NetResXwAds>, t: Throwable) {
                m_hOnXwAdsBannerListener?.onFailToLoad(-11)
            }

            override fun onResponse(call: Call<NetResXwAds>, response: Response<NetResXwAds>) {
                if(m_context == null){
                    m_hOnXwAdsBannerListener?.onFailToLoad(-10001)
                    Log.e(TAG, "context null")
                    return
                }

                val listAds = response.body()
                if(listAds == null || listAds.arrAdsList == null){
                    m_hOnXwAdsBannerListener?.onFailToLoad(-101)
                    return
                }
                if(listAds.res_code != 0){
                    m_hOnXwAdsBannerListener?.onFailToLoad(-1001)
                    return
                }

                // The raw ads are added only so divideAds can read them. The main-thread block
                // below clears the list and refills it with the divided result.
                m_arrAdsList.addAll(listAds.arrAdsList!!)
                val arrAds = XwMobileAds.divideAds(m_context!!, m_arrAdsList)
                m_scope.launch {
                    // withContext suspends until the convert and insert are done, so the view is
                    // built only after the database write has finished.
                    withContext(Dispatchers.Default) {
                        val arrNewAds = XwAdsBannerArray()
                        arrAds.convert(arrNewAds)
                        m_adsBannerDao.insert(arrNewAds)
                    }

                    withContext(Dispatchers.Main) {
                        m_arrAdsList.clear()
                        m_arrAdsList.addAll(arrAds)
                        // Sorted before setData, so the view receives the ads in weight order.
                        XwMobileAds.sortWeight(m_arrAdsList)

                        // As in loadAd, a previously held view is destroyed before it is
                        // replaced.
                        m_vgContainer?.onDestroyed()
                        m_vgContainer = XwAdsBannerView(m_context!!)
                        if(m_vgContainer?.setData(m_arrAdsList, m_lRefreshTime, m_nItemBannerView, m_nItemNativeView, m_strAdsKey) == true){
                            m_hOnXwAdsBannerListener?.onLoaded(m_vgContainer!!)
                        }else{
                            m_hOnXwAdsBannerListener?.onFailToLoad(0)
                        }
                    }
                }
            }
        })
    }

    fun onDestroyed(){
        // A response still in flight builds no view after this.
        m_scope.cancel()
        m_vgContainer?.onDestroyed()
    }

    fun onResume(){
        m_vgContainer?.onResume()
    }

    fun onStop(){
        m_vgContainer?.onStop()
    }

    init {
        m_context = builder.context
        m_lRefreshTime = builder.refreshTime
        m_strAdsKey = builder.strAdsKey
        m_nItemBannerView = builder.itemBannerView
        m_nItemNativeView = builder.itemNativeView
        m_hOnXwAdsBannerListener = builder.listener
        // The DAO is fetched once here and used for every later insert.
        m_adsBannerDao = XwAppDatabase.getInstance(m_context!!).bannerDao()
    }

    class Builder(val context: Context, val strAdsKey: String) {
        var refreshTime: Long = 0
        /**
         * These defaults apply unless the matching add methods replace them.
         */
        var itemBannerView: Int = R.layout.banner_normal//배너에 적용할 아이템레이아웃
        var itemNativeView: Int = R.layout.banner_native//네이티브에 적용할 아이템레이아웃
        var listener: XwMobileAds.OnXwAdsBannerListener? = null

        /**
         * Each add method returns the builder for chaining. build copies the values into the new
         * banner, so later changes to the builder do not reach it.
         */
        fun addChangeInterval(refreshTime: Long): Builder {
            this.refreshTime = refreshTime
            return this
        }

        fun addItemBannerLayoutId(itemLayoutID: Int): Builder {
            this.itemBannerView = itemLayoutID
            return this
        }

        fun addItemBannerNativeView(itemNativeView: Int): Builder {
            this.itemNativeView = itemNativeView
            return this
        }

        fun addListener(listener: XwMobileAds.OnXwAdsBannerListener?): Builder {
            this.listener = listener
            return this
        }

        fun build(): XwAdsBanner {
            return XwAdsBanner(this)
        }
    }
}
