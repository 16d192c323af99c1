/*
 * Holds the process-wide ad configuration. The app fills a SettingBuilder, and its build() passes
 * the values into initialized. That call encodes the keys, asks homeUrl for the ad settings,
 * decodes and parses them into AdsData, starts the ad SDKs they name, and stores timeout, interval
 * and statistics values. The request is asynchronous, so the outcome reaches the caller only
 * through OnAdsMobileInitialized. Until a response succeeds, the initialized flag stays false and
 * getAdsMgr returns null. After that, the slot getters hand out copies of the stored lists tagged
 * with a position number.
 */
package com.lorratix.adfactory

import android.Manifest
import android.app.Activity
import android.util.Log
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.lorratix.adfactory.etc.AdsConst.AD_VER
import com.lorratix.adfactory.etc.EnumAdsState
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.model.AdsData
import com.lorratix.adfactory.model.AdsInfoArray
import com.lorratix.adfactory.model.NetAdsData
import com.lorratix.adfactory.model.XwAdsInfo
import com.lorratix.adfactory.model.XwNewAdmobInfo
import com.lorratix.adfactory.net.NetRetrofit
import com.zensatia.ads.sdk.WSdk
import json.JsonMapper
import app.logging.FileLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One shared instance: initialized writes homeUrl, keys and the permission set at once, and the
 * remaining fields only when a response succeeds, so a later call replaces an earlier
 * configuration.
 */
object AdsMobile {
    private val TAG = AdsMobile::class.java.simpleName

    /**
     * Null until initialized first runs; the adsInfo getter throws while it is null.
     */
    private var m_adsInfo: XwAdsInfo? = null
    /**
     * Becomes true only after a response is parsed and the SDKs are started; every failure path
     * sets it back to false.
     */
    private var m_initailized = false
    private var m_homeUrl = ""
    private var m_adsData = AdsData()
    /**
     * Keeps the default of 10 until a response carries a non-zero time_out.
     */
    private var m_timeLimitMills = 10L
    private var m_spLocation = 0
    private var m_spInterval = 0
    private var m_opInterval = 0
    private var m_statisticsEnabled = false
    /**
     * Stays null unless some ad type in the response needs a runtime permission; it is cleared at
     * the start of each initialized call.
     */
    private var m_arNeedPermission : Set<String>? = null
    private var m_filterUnity = false
    val initialized: Boolean
        get() = m_initailized

    /**
     * Same flag as initialized under a second spelling; both read m_initailized.
     */
    val initailized: Boolean
        get() = m_initailized

    /**
     * Only collects values; nothing is requested until build() hands this object to
     * AdsMobile.initialized.
     */
    class SettingBuilder(val activity: Activity) {
        var configuration: RequestConfiguration? = null
        var newAdmobInfo: XwNewAdmobInfo? = null
        var filterUnity = false
        var listener: OnAdsMobileInitialized? = null
        var homeUrl: String = ""
        var app_key: String = ""
        var user_key: String = ""
        var version: Int = 1
        /**
         * AdsMobile.initialized overwrites this with AD_VER, so a value set here is not used.
         */
        var ad_ver: Int = 1
        var gaid: String = ""

        fun addFilterUnity( filterUnity : Boolean) : SettingBuilder {
            this.filterUnity = filterUnity
            return this
        }
        fun addHomeUrl(homeUrl: String): SettingBuilder {
            this.homeUrl = homeUrl
            return this
        }

        fun addGoogleAdsId(gaid: String): SettingBuilder {
            this.gaid = gaid
            return this
        }

        fun addAppKey(app_key: String): SettingBuilder {
            this.app_key = app_key
            return this
        }

        fun addUserKey(user_key: String): SettingBuilder {
            this.user_key = user_key
            return this
        }

        fun addAppVersion(version: Int): SettingBuilder {
            this.version = version
            return this
        }

        fun addAdmobConfiguration(configuration: RequestConfiguration): SettingBuilder {
            this.configuration = configuration
            return this
        }

        fun addNewAdmobKeyInfo(newAdmobInfo: XwNewAdmobInfo?): SettingBuilder {
            // Stores a copy, so later changes the caller makes to its own object are not picked
            // up.
            this.newAdmobInfo = newAdmobInfo?.copy()
            return this
        }

        fun setInitializedCallback(callback: OnAdsMobileInitialized) : SettingBuilder {
            this.listener = callback
            return this
        }

        fun build() {
            AdsMobile.initialized(this)
        }
    }

    // Maps the server's ad type code to its numeric ad kind
    fun parseAdTypeString(strType: String): Int {
        // The comparison ignores case, so "ut" and "UT" both give 5; any code not listed gives 1,
        // the same as "NO".
        val adsType = when {
            strType.equals("OAM", true) -> 12
            strType.equals("NAM", true) -> 2
            strType.equals("ST", true) -> 3
            strType.equals("IN", true) -> 4
            strType.equals("UT", true) -> 5
            strType.equals("MX", true) -> 99
            strType.equals("AF", true) -> 7
            strType.equals("CA", true) -> 8
            strType.equals("FA", true) -> 9
            strType.equals("ZS", true) -> 10
            strType.equals("WS", true) -> 11
            strType.equals("NO", true) -> 1
            else -> 1
        }
        return adsType
    }
    
    /**
     * Each distinct ad_type string is handled once, so two "FA" entries start the Facebook SDK
     * only once, and a "UT" entry adds READ_PHONE_STATE to the permission list; MobileAds is
     * initialized whatever types appear.
     */
    private fun initAdsLib(activity: Activity, ads_info : AdsInfoArray, conf: RequestConfiguration?) {
        val arPermission = ArrayList<String>()
        ads_info.distinctBy { e-> e.ad_type }.forEach { adsInfo->
            when(parseAdTypeString(adsInfo.ad_type)) {
                5 -> {
                    // unity
                    arPermission.add(Manifest.permission.READ_PHONE_STATE)
                }
                9 -> {
                    // facebook
                    AudienceNetworkAds.initialize(activity.applicationContext)
                }
                11 -> {
                    // wadstar
                    WSdk.init(activity, adsInfo.ad_id)
                }
            }
        }
        MobileAds.initialize(activity)
        MobileAds.setAppMuted(true)
        if (conf != null) {
            MobileAds.setRequestConfiguration(conf)
        }
        // Assigned only when something was collected, so the set stays at the null that
        // initialized set when no listed type needs a permission.
        if (arPermission.isNotEmpty()) m_arNeedPermission = arPermission.toSet()
    }

    fun initialized( settingBuilder: SettingBuilder) {
        settingBuilder.ad_ver = AD_VER
        val a_info = XwAdsInfo( settingBuilder.app_key, settingBuilder.user_key, settingBuilder.version, settingBuilder.ad_ver, settingBuilder.gaid)

        this.m_filterUnity = settingBuilder.filterUnity
        // Passes the stored flag on, so the response handler reads the same value kept in
        // m_filterUnity.
        initialized(settingBuilder.activity, settingBuilder.homeUrl, a_info, this.m_filterUnity, settingBuilder.configuration, settingBuilder.newAdmobInfo, settingBuilder.listener)
    }

    /**
     * Returns null until a successful response has set the flag, so a caller asking before the
     * SUCCESS callback must ask again afterwards.
     */
    fun getAdsMgr(builder: Builder): AdsMgr? = if (!initialized) null else builder.build()


    fun initialized(activity: Activity, homeUrl: String, info: XwAdsInfo, filterUnity : Boolean, conf: RequestConfiguration?, newAdmobInfo: XwNewAdmobInfo?, initialized: OnAdsMobileInitialized? = null) {
        m_homeUrl = homeUrl
        // The passed XwAdsInfo is changed in place, so the caller's object holds the encoded keys
        // after this call.
        m_adsInfo = info.also {
            it.app_key = XwEncrypt.encodeText(it.app_key)
            it.user_key = XwEncrypt.encodeText(it.user_key)
        }
        // Cleared before the request so that a permission set from an earlier call is not reported
        // again.
        m_arNeedPermission = null
        NetRetrofit.getAdsData(homeUrl, object : Callback<NetAdsData?> {
            override fun onResponse(call: Call<NetAdsData?>, response: Response<NetAdsData?>) {
                val res = response.body()
                // Accepted only when a body is present, res_code is exactly 0 and jsonData is
                // non-empty; anything else reports FAIL.
                if (res != null && res.res_code != null && res.res_code == 0 && res.jsonData.isNotEmpty()) {
                    try {
                        // The payload is decoded with XwEncrypt before parsing; if parsing yields
                        // null, the !! throws and the catch below reports FAIL.
                        val data = JsonMapper().fromJson(AdsData::class.java, XwEncrypt.decodeText(res.jsonData))!!
                        var copy = data.copy()
                        // copy and m_adsData are the same object, so in-place changes made below
                        // are seen by the slot getters.
                        m_adsData = copy
                        // This reads this method's filterUnity parameter, which the
                        // SettingBuilder path fills from its stored flag.
                        if( filterUnity ) {
                            copy.filterAds(5)
                            Log.d(TAG, "Unity Ads filtered because your app permission continuous deny")
                        }
                        if( newAdmobInfo != null ) { copy.changeNewAdmobInfo(newAdmobInfo)}
                        // Joins these slot lists so initAdsLib sees the ad types used in them.
                        var ar_ads = copy.run {
                            concatenate(arrMainBanner, arrEtcBanner, arrStartPopup, arrPlayNative, arrListNative, arrExitNative)
                        }
                        initAdsLib(activity, ar_ads, conf)
                        // a zero timeout from the server falls back to the default
                        m_timeLimitMills = if (res.time_out == 0L) 10L else res.time_out
                        m_spLocation = res.sp_sptype
                        m_spInterval = res.sp_pitv
                        m_opInterval = res.op_pitv
                        // Only a stat_state of exactly 1 enables statistics.
                        m_statisticsEnabled = res.stat_state == 1
                        // Set last so that a throw at any earlier step leaves the flag false.
                        m_initailized = true
                    } catch (e: Exception) {
                        // Any exception from decoding, parsing, filtering or SDK start lands here
                        // and reports FAIL without a permission set.
                        m_initailized = false
                        initialized?.onAdsMobileAdsInitializedListener(EnumAdsState.FAIL)
                        FileLogger.logError(TAG, "initialized fail error")
                        e.printStackTrace()
                        FileLogger.logError(TAG, Log.getStackTraceString(e))
                        return
                    }
                    // Called outside the try, so an exception thrown by the listener is not turned
                    // into FAIL.
                    initialized?.onAdsMobileAdsInitializedListener( EnumAdsState.SUCCESS, m_arNeedPermission)
                } else {
                    m_initailized = false
                    initialized?.onAdsMobileAdsInitializedListener(EnumAdsState.FAIL)
                    FileLogger.logError(TAG, "initialized fail")
                }
            }

            // A transport failure reports FAIL but, unlike the other failure paths, writes nothing
            // to FileLogger.
            override fun onFailure(call: Call<NetAdsData?>, t: Throwable) {
                m_initailized = false
                initialized?.let {
                    it.onAdsMobileAdsInitializedListener(EnumAdsState.FAIL)
                }
            }
        })
    }
    
    /**
     * Throws only if initialized was never called; m_adsInfo is set before the request is sent, so
     * this works even before the response arrives.
     */
    internal val adsInfo: XwAdsInfo
        get() = m_adsInfo ?: throw IllegalAccessException("You must call initialized")

    internal val homeUrl: String
        get() = m_homeUrl

    internal val statisticsEnable: Boolean
        get() = m_statisticsEnabled

    internal val limitTimeMills: Long
        get() = m_timeLimitMills

    /**
     * Each slot getter builds a fresh AdsInfoArray from the stored entries with a fixed position
     * from 1 to 7, so changing the returned list does not alter the list kept in m_adsData.
     */
    val mainBannerData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrMainBanner)
            arr.ad_position = 1
        }

    val ETCBannerData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrEtcBanner)
            arr.ad_position = 2
        }
    val startPopupData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrStartPopup)
            arr.ad_position = 3
        }
    val playPopupData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrPlayPopup)
            arr.ad_position = 4
        }
    val playNativeData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrPlayNative)
            arr.ad_position = 5
        }

    val listNativeData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrListNative)
            arr.ad_position = 6
        }
    
    val exitNativeData: AdsInfoArray
        get() = AdsInfoArray().also { arr ->
            arr.addAll(m_adsData.arrExitNative)
            arr.ad_position = 7
        }

    val spInterval: Int
        get() = m_spInterval
    val spLocation: Int
        get() = m_spLocation
    val opInterval: Int
        get() = m_opInterval

    interface OnAdsMobileInitialized {
        /**
         * ar_permission defaults to null: FAIL calls leave it out, and SUCCESS passes
         * m_arNeedPermission.
         */
        fun onAdsMobileAdsInitializedListener(ads_state: EnumAdsState, ar_permission: Set<String>? = null)
    }

}
