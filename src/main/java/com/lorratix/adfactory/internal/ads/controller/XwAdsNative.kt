/*
 * Builds a native banner view from an ad list fetched by key and reports the result through an
 * optional listener. The Builder collects the context, key, refresh interval, layouts and
 * listener, and build() creates the controller. loadAd() fetches through NetRetrofit when no ads
 * are held, or otherwise reuses the held list. A successful response is split by
 * XwMobileAds.divideAds, stored through DaoNative on the IO dispatcher, sorted by weight on Main,
 * and handed to a new XwAdsNativeBannerView. onResume, onStop and onDestroyed forward to the
 * current view, and onDestroyed also cancels the coroutine scope.
 */
package com.lorratix.adfactory.internal.ads.controller

import android.content.Context
import android.util.Log
import com.lorratix.adfactory.R
import com.lorratix.adfactory.internal.ads.view.XwAdsNativeBannerView
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.dao.DaoNative
import com.lorratix.adfactory.internal.db.data.net.NetResXwAds
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsNativeArray
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.internal.lib.XwMobileAds.OnXwAdsBannerListener
import com.lorratix.adfactory.net.NetRetrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*** Native banner ads controller ***/
class XwAdsNative(builder: XwAdsNative.Builder
) {
    private val TAG = "XwAdsNative"
    /**
     * Doubles as the cache: while it holds any item, loadAd builds a view from it instead of
     * calling the network.
     */
    var m_arrAdsList = XwAdsArray()
    var m_context:Context? = null
    var m_lRefreshTime:Long = 0
    var m_strAdsKey = ""
    var m_nItemBannerView = 0
    var m_nItemNativeView = 0
    var m_hOnXwAdsBannerListener:OnXwAdsBannerListener? = null

    var m_vgContainer: XwAdsNativeBannerView? = null

    var  m_adsNativeDao:DaoNative

    /**
     * Once cancelled in onDestroyed, launch on this scope starts nothing, so later responses on
     * this instance never build a view.
     */
    private val m_scope = CoroutineScope(Dispatchers.Main)
    init {
        this.m_context = builder.context
        this.m_lRefreshTime = builder.refreshTime
        this.m_strAdsKey = builder.strAdsKey
        this.m_nItemBannerView = builder.itemBannerView
        this.m_nItemNativeView = builder.itemNativeView
        this.m_hOnXwAdsBannerListener = builder.listener

        // builder.context is a non-null Context, so the assertion holds here.
        m_adsNativeDao = XwAppDatabase.getInstance(m_context!!).nativeDao()
    }
    class Builder {
        val context: Context
        val strAdsKey: String
        /**
         * Zero unless addChangeInterval is called; it reaches setData unchanged.
         */
        var refreshTime:Long = 0
        var itemBannerView = R.layout.banner_normal
        var itemNativeView = R.layout.banner_native
        var listener: OnXwAdsBannerListener? = null


        constructor(context: Context, strAdsKey: String) {
            this.context = context
            this.strAdsKey = strAdsKey
        }

        /*** set Banner ads refresh interval ***/
        fun addChangeInterval(refreshTime:Long):XwAdsNative.Builder {
            this.refreshTime = refreshTime
            return this
        }
        /*** set Banner Layout for xw ads ***/
        fun addItemLayoutId(itemBannerView:Int):XwAdsNative.Builder {
            this.itemBannerView = itemBannerView
            return this
        }
        /*** set Native ads template ***/
        fun addItemBannerNativeView(itemNativeView:Int):XwAdsNative.Builder {
            this.itemNativeView = itemNativeView
            return this
        }
        /*** set Listener ***/
        fun addListener(listener: OnXwAdsBannerListener?):XwAdsNative.Builder {
            this.listener = listener
            return this
        }
        /*** Build for XwAds Banner ***/
        fun build(): XwAdsNative {
            return XwAdsNative(this)
        }
    }

    private fun getAdsList() {
        // Failure codes passed to onFailToLoad: -11 when the request fails, -10001 when the
        // context is null, -101 when the body or its list is missing, -1001 when res_code is not
        // 0, and 0 when the view rejects the data.
        NetRetrofit.getXwAdsList(m_context!!,this.m_strAdsKey,object : Callback<NetResXwAds> {
            override fun onFailure(call: Call<NetResXwAds>, t: Throwable) {
                m_hOnXwAdsBannerListener?.onFailToLoad(-11)
            }

            override fun onResponse(call: Call<NetResXwAds>, response: Response<NetResXwAds>) {
                if(m_context == null) {
                    m_hOnXwAdsBannerListener?.onFailToLoad(-10001)
                    Log.e(TAG,"context null")
                    return
                }

                val reponseBody = response.body()
                if (reponseBody == null || reponseBody.arrAdsList == null) {
                    m_hOnXwAdsBannerListener?.onFailToLoad(-101)
                } else {
                    if(reponseBody.res_code == 0) {
                        // The raw items are appended first. Until the coroutine replaces them, a
                        // loadAd call sees a non-empty list and builds from these unsorted,
                        // undivided items.
                        m_arrAdsList.addAll(reponseBody.arrAdsList)
                        val context = m_context!!
                        val allNativeArray = XwMobileAds.divideAds(context,m_arrAdsList)
                        m_scope.launch {
                            // The conversion and the insert run off the main thread. withContext
                            // suspends, so the view is built only after the insert has finished.
                            withContext(Dispatchers.IO) {
                                val arrNativeArray = XwAdsNativeArray()
                                allNativeArray.convert(arrNativeArray)
                                m_adsNativeDao.insert(arrNativeArray)
                            }
                            withContext(Dispatchers.Main){
                                m_arrAdsList.clear()
                                m_arrAdsList.addAll(allNativeArray)

                                // The list is sorted before the view receives it, so the view gets
                                // the items in weight order.
                                XwMobileAds.sortWeight(m_arrAdsList)
                                // The old view is released before the reference is overwritten, so
                                // its refresh work does not keep running alongside the new view.
                                m_vgContainer?.onDestroyed()
                                m_vgContainer = XwAdsNativeBannerView(m_context!!)

                                // The safe call yields a Boolean?, so it is compared with true. A
                                // null result counts as a failure.
                                if(m_vgContainer?.setData(m_arrAdsList,m_lRefreshTime,m_nItemBannerView,m_nItemNativeView,m_strAdsKey) == true)
                                    m_hOnXwAdsBannerListener?.onLoaded(m_vgContainer!!)
                                else
                                    m_hOnXwAdsBannerListener?.onFailToLoad(0)
                            }
                        }

                    } else {
                        m_hOnXwAdsBannerListener?.onFailToLoad(-1001)
                    }
                }
            }
        })

    }


    /**
     * For example, the first call with an empty list goes to the network. Later calls destroy the
     * current view and build a new one from the held list without a request.
     */
    fun loadAd() {
        if(m_arrAdsList.size ==0) {
            getAdsList()
        } else {
            m_vgContainer?.onDestroyed()

            m_vgContainer = null
            m_vgContainer = XwAdsNativeBannerView(m_context!!)

            if(m_vgContainer!!.setData(m_arrAdsList,m_lRefreshTime,m_nItemBannerView,m_nItemNativeView,m_strAdsKey))
                m_hOnXwAdsBannerListener?.onLoaded(m_vgContainer!!)
            else
                m_hOnXwAdsBannerListener?.onFailToLoad(0)
        }
    }

    /**
     * The current view is released, and the scope cancelled so that a response still in flight
     * builds no view after this.
     */
    fun onDestroyed() {
        m_scope.cancel()
        m_vgContainer?.onDestroyed()
    }


    /**
     * Does nothing if no view has been built yet.
     */
    fun onResume() {
        m_vgContainer?.onResume()
    }

    /**
     * Does nothing if no view has been built yet.
     */
    fun onStop() {
        m_vgContainer?.onStop()
    }

}
