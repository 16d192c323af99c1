/*
 * Loads banner, interstitial, native and list-native ads through a waterfall. Each load method
 * reads the first entry of an AdsInfoArray, checks it, asks AdFactory for a matching Ads object
 * and starts the load with a wrapping listener. When that listener reports a failure, the entry is
 * removed from the caller's array and the same method runs again on what is left, so the array is
 * used up in place until one entry succeeds or none remain. A single m_ads slot is shared by all
 * four ad kinds: every new load destroys whatever the previous load created, and showInterstitial,
 * onPause and onResume act on that latest object. Each step also reports a numeric status to
 * NetRetrofit.sendAdsStatistics, with the entry's sequence and type and the array's position.
 */
package com.lorratix.adfactory

import android.app.Activity
import android.view.ViewGroup

import app.logging.FileLogger

import com.lorratix.adfactory.etc.AdsConst.ADTYPE_CAULY
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_NOAD
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_UNITY
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_WAD
import com.lorratix.adfactory.etc.AdsConst.AD_PLAY_NATIVE
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.factory.AdFactory
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.lorratix.adfactory.model.AdsInfoArray
import com.lorratix.adfactory.net.NetRetrofit
import com.lorratix.adfactory.template.Ads

/**
 * Takes all of its settings from a Builder once, at construction; afterwards the listeners can
 * only be cleared, by onDestroy, and never replaced.
 */
class AdsMgr(builder: Builder) {
    internal val TAG = "AdsMgr"

    /**
     * Activity handed to AdFactory for every new Ads object and to FileLogger.init when log mode
     * is on.
     */
    private val m_activity: Activity = builder.activity

    //Listener
    private var m_hInterstitialAdsListener: InterstitialAdsListener? = null
    /**
     * Client callbacks; the anonymous listeners built in each load method forward to these only
     * while they are non-null, so clearing them in onDestroy silences any later forwarding.
     */
    internal var m_hBannerListener: BannerAdsListener? = null
    private var m_hNativeListener: NativeAdsListener? = null
    private var m_hNativeListListener: ListNativeAdsListener? = null

    /**
     * Current ad object, shared by every load kind; null before the first load, after onDestroy,
     * and after a waterfall runs out of entries.
     */
    internal var m_ads: Ads? = null
    /**
     * Empty when the builder gave no test key; a non-empty value is passed to setTestDevice on
     * every new Ads object.
     */
    private val m_testKey: String
    private var m_logMode: Boolean = false
    /**
     * Native layout values; -1 means not set, and loadNative and loadListNative refuse to run
     * while any of the four is still -1.
     */
    private var m_admobNativeLayout = -1
    private var m_caulyNativeLayout = -1
    private var m_facebookNativeLayout = -1
    private var m_wadNativeLayout = -1


    /**
     * Copy of the entry whose native or list-native load last succeeded, paired with the array
     * position below; sendNativeExposure needs both and does nothing while either is still null or
     * -1. Neither is reset by onDestroy or by a later failed load.
     */
    private var m_loadNative: AdsInfoArray.AdInfo? = null
    private var m_loadNativePosition = -1

    /**
     * Copies the builder's values once, so the layouts, test key and log mode cannot change later.
     */
    init {
        //Listener
        m_hInterstitialAdsListener = builder.interstitialAdsListener
        m_hBannerListener = builder.bannerListener
        m_hNativeListener = builder.nativeListener
        m_hNativeListListener = builder.nativeListListener

        // A null test key becomes an empty string, which the load methods treat as no test device.
        m_testKey = if (builder.testKey != null) builder.testKey!! else ""
        m_logMode = builder.logMode

        m_admobNativeLayout = builder.admobNativeLayout
        m_caulyNativeLayout = builder.caulyNativeLayout
        m_facebookNativeLayout = builder.facebookNativeLayout
        m_wadNativeLayout = builder.wadnativeLayout

        // File logging is set up only in log mode; the FileLogger calls elsewhere are made either
        // way.
        if (m_logMode) {
            FileLogger.init(m_activity, "AdFactoryLog", "log.txt", m_logMode)
        }

    }

    /**
     * 배너 광고 로드한다.
     */
    fun loadBanner(container: ViewGroup, arrAdsInfo: AdsInfoArray) {
        // An empty array reports failure with an empty message, since there is no entry to try.
        if (arrAdsInfo.isEmpty()) {
            FileLogger.e(TAG, "AdInfoArray is empty in loadBanner method")
            if (m_hBannerListener != null)
                m_hBannerListener!!.onBannerFailToLoad("")
            return
        }

        // ad_type, ad_id, ad_key and ad_seq of the head entry must all be non-null, or the !!
        // operators throw NullPointerException before any listener is called.
        val nAdType = AdsMobile.parseAdTypeString(arrAdsInfo[0].ad_type!!)

        val strAdsType = (arrAdsInfo[0].ad_type)!!
        val strAdsUnitId = (arrAdsInfo[0].ad_id)!!
        val strAdsKey = (arrAdsInfo[0].ad_key)!!
        val nAdsSeq = (arrAdsInfo[0].ad_seq)!!

        // A check that fails here reports failure at once and does not move on to later entries.
        // This also holds when the entry became the head through the fallback in
        // onBannerFailToLoad, so the waterfall stops there with an empty message.
        if (nAdType == ADTYPE_NOAD) {

            FileLogger.e(TAG, "nAdType is ADTYPE_NOAD in loadBanner method")
            if (m_hBannerListener != null)
                m_hBannerListener!!.onBannerFailToLoad("")
            return
        } else if (nAdType == ADTYPE_UNITY || nAdType == ADTYPE_CAULY) {
            //이 광고 타입들은 unitid가 있어야 한다.
            if (strAdsUnitId.isEmpty()) {
                FileLogger.e(TAG, "AdInfoArray[0] data is empty in loadBanner method")
                if (m_hBannerListener != null) {
                    m_hBannerListener!!.onBannerFailToLoad("")
                }
                return
            }
        }


        // Every type except 8 needs a non-empty key; type 8 may go on with an empty key.
        if (nAdType != 8 && strAdsKey.isEmpty()) {
            FileLogger.e(TAG, "strAdsKey is empty in loadBanner method")
            if (m_hBannerListener != null) {
                m_hBannerListener!!.onBannerFailToLoad("")
            }
            return
        }


        // Destroys the previous ad, whichever load made it, before the shared slot is replaced.
        if (m_ads != null) {
            m_ads!!.onDestroy()
        }

        m_ads = null
        // The unit id is passed even when empty, for the types that do not require one.
        m_ads = AdFactory.getAds(nAdType, m_activity, strAdsUnitId)
        // The !! here assumes getAds returned an object; the null check further down comes after
        // this call.
        if (m_testKey.isNotEmpty()) {
            m_ads!!.setTestDevice(m_testKey)
        }

        // Status 1 is sent once per attempt, before loading starts. A waterfall that tries three
        // entries therefore sends it three times, each with that entry's sequence and type.
        NetRetrofit.sendAdsStatistics(
            AdsMobile.homeUrl,
            nAdsSeq,
            strAdsType,
            1,
            arrAdsInfo.ad_position
        )
        // Local to this call and captured by the listener below. Only the first onBannerLoaded of
        // this attempt sends statuses 2 and 4 and notifies the client; later loaded callbacks from
        // the same Ads object are ignored.
        var isSendLoadedStatistic = true

        if (m_ads != null) {
            // The listener captures strAdsType, nAdsSeq and arrAdsInfo of this attempt, so its
            // statistics always name the entry it was created for.
            m_ads!!.loadBanner(container, strAdsKey, object : BannerAdsListener {
                override fun onBannerFailToLoad(errorMessage: String) {
                    FileLogger.v(TAG, errorMessage + "onBannerFailToLoad : ")

                    NetRetrofit.sendAdsStatistics(
                        AdsMobile.homeUrl,
                        nAdsSeq,
                        strAdsType,
                        3,
                        arrAdsInfo.ad_position
                    )

                    // Example: with entries [A, B, C], A fails, leaving [B, C], and loadBanner
                    // runs on B. If B and C also fail, the size reaches 0 and the client gets C's
                    // error message.
                    if (arrAdsInfo.size > 0) {
                        arrAdsInfo.removeAt(0)    //현재의 정보를 배렬에서 삭제한다.
                    }

                    // When nothing is left, the failed ad is destroyed and the slot cleared, so
                    // showInterstitial returns false and onPause/onResume do nothing.
                    if (arrAdsInfo.size == 0) {
                        if (m_ads != null) {
                            m_ads!!.onDestroy()
                        }
                        m_ads = null
                        if (m_hBannerListener != null) {
                            m_hBannerListener!!.onBannerFailToLoad(errorMessage)
                        }
                    } else {
                        // The recursion starts from inside the callback; the next call reads the
                        // new head and destroys the current m_ads before building another.
                        loadBanner(container, arrAdsInfo)
                    }
                }

                override fun onBannerLoaded() {
                    if (isSendLoadedStatistic) {
                        FileLogger.v(TAG, "onBannerLoaded : ")
                        NetRetrofit.sendAdsStatistics(
                            AdsMobile.homeUrl,
                            nAdsSeq,
                            strAdsType,
                            2,
                            arrAdsInfo.ad_position
                        )

                        // Banners send status 4 together with 2 at load time; interstitials send 4
                        // on open, and native ads through sendNativeExposure.
                        NetRetrofit.sendAdsStatistics(
                            AdsMobile.homeUrl,
                            nAdsSeq,
                            strAdsType,
                            4,
                            arrAdsInfo.ad_position
                        )

                        if (m_hBannerListener != null) {
                            m_hBannerListener!!.onBannerLoaded()
                        }
                        isSendLoadedStatistic = false
                    }
                }

            })
        }
    }

    /**
     * 전면 배너 광고 로드한다.
     */
    fun loadInterstitial(arrAdsInfo: AdsInfoArray) {
        if (arrAdsInfo.isEmpty()) {
            FileLogger.e(TAG, "AdInfoArray is empty in loadInterstitial method")
            if (m_hInterstitialAdsListener != null) {
                m_hInterstitialAdsListener!!.onInterstitialFailToLoad("")
            }
            return
        }
        // Same non-null rule on the head entry's fields as in loadBanner.
        val nAdType = AdsMobile.parseAdTypeString(arrAdsInfo[0].ad_type!!)


        val strAdsType = (arrAdsInfo[0].ad_type)!!
        val strAdsUnitId = (arrAdsInfo[0].ad_id)!!
        val strAdsKey = (arrAdsInfo[0].ad_key)!!
        val nAdsSeq = (arrAdsInfo[0].ad_seq)!!

        if (nAdType == ADTYPE_NOAD) {
            FileLogger.e(TAG, "nAdType is ADTYPE_NOAD in loadInterstitial method")
            if (m_hInterstitialAdsListener != null) {
                m_hInterstitialAdsListener!!.onInterstitialFailToLoad("")
            }
            return
        } else if (nAdType == ADTYPE_UNITY || nAdType == ADTYPE_CAULY
            || nAdType == ADTYPE_WAD
        ) { //이 광고 타입들은 unitid가 있어야 한다.

            // For interstitials the unit id check covers WAD as well as UNITY and CAULY.
            if (strAdsUnitId.isEmpty()) {

                FileLogger.e(TAG, "AdInfoArray[0] data is empty in loadInterstitial method")
                if (m_hInterstitialAdsListener != null) {
                    m_hInterstitialAdsListener!!.onInterstitialFailToLoad("")
                }
                return
            }
        }

        // As in loadBanner, only type 8 may go on with an empty key.
        if (nAdType != 8 && strAdsKey.isEmpty()) {

            FileLogger.e(TAG, "strAdsKey is empty in loadInterstitial method")
            if (m_hInterstitialAdsListener != null) {
                m_hInterstitialAdsListener!!.onInterstitialFailToLoad("")
            }
            return
        }

        if (m_ads != null) {
            m_ads!!.onDestroy()
        }
        m_ads = null
        m_ads = AdFactory.getAds(nAdType, m_activity, strAdsUnitId)
        if (m_testKey.isNotEmpty()) {
            // Interstitials use the two-argument setTestDevice with false; the other load methods
            // use the one-argument form.
            m_ads!!.setTestDevice(m_testKey, false)
        }

        NetRetrofit.sendAdsStatistics(
            AdsMobile.homeUrl,
            nAdsSeq,
            strAdsType,
            1,
            arrAdsInfo.ad_position
        )


        if (m_ads != null) {

            // Showing is started separately through showInterstitial, which calls this same m_ads.
            m_ads!!.loadInterstitial(
                strAdsKey,
                PopUpOption.OPTION_AUTO_NONE,
                object : InterstitialAdsListener {
                    override fun onInterstitialLoaded(adsKey: String) {
                        FileLogger.v(TAG, adsKey + "onInterstitialFailToLoad : ")

                        // Status 2 is sent only when the reported key matches this attempt's key,
                        // but the client is notified for any key.
                        if (adsKey == strAdsKey) {
                            NetRetrofit.sendAdsStatistics(
                                AdsMobile.homeUrl,
                                nAdsSeq,
                                strAdsType,
                                2,
                                arrAdsInfo.ad_position
                            )
                        }
                        if (m_hInterstitialAdsListener != null) m_hInterstitialAdsListener!!.onInterstitialLoaded(
                            adsKey
                        )

                    }

                    override fun onInterstitialFailToLoad(errorMessage: String) {

                        // Status 3 is sent, then the head entry is dropped and the next one tried,
                        // as in loadBanner.
                        NetRetrofit.sendAdsStatistics(
                            AdsMobile.homeUrl,
                            nAdsSeq,
                            strAdsType,
                            3,
                            arrAdsInfo.ad_position
                        )

                        FileLogger.v(TAG, errorMessage + "onInterstitialFailToLoad : ")

                        if (arrAdsInfo.size > 0) {
                            arrAdsInfo.removeAt(0)    //현재의 정보를 배렬에서 삭제한다.
                        }

                        if (arrAdsInfo.size == 0) {
                            if (m_ads != null) {
                                m_ads!!.onDestroy()
                            }
                            m_ads = null
                            if (m_hInterstitialAdsListener != null) {
                                m_hInterstitialAdsListener!!.onInterstitialFailToLoad(errorMessage)
                            }
                        } else {
                            loadInterstitial(arrAdsInfo)
                        }
                    }

                    // A failure to show is handled like a load failure: status 5 is sent, the head
                    // is removed, and the next entry is loaded, not shown. The client sees
                    // onInterstitialFailToShow only once the array is empty; otherwise it gets
                    // onInterstitialLoaded again and must call showInterstitial again.
                    override fun onInterstitialFailToShow(errorMessage: String) {
                        NetRetrofit.sendAdsStatistics(
                            AdsMobile.homeUrl,
                            nAdsSeq,
                            strAdsType,
                            5,
                            arrAdsInfo.ad_position
                        )

                        FileLogger.v(TAG, errorMessage + "onInterstitialFailToShow : ")

                        if (arrAdsInfo.size > 0) {
                            arrAdsInfo.removeAt(0)    //현재의 정보를 배렬에서 삭제한다.
                        }

                        if (arrAdsInfo.size == 0) {
                            if (m_ads != null) {
                                m_ads!!.onDestroy()
                            }
                            m_ads = null
                            if (m_hInterstitialAdsListener != null) {
                                m_hInterstitialAdsListener!!.onInterstitialFailToShow(errorMessage)
                            }
                        } else {
                            loadInterstitial(arrAdsInfo)
                        }
                    }

                    override fun onInterstitialOpend() {
                        // Status 4 is sent when the ad opens, once for each open callback.
                        NetRetrofit.sendAdsStatistics(
                            AdsMobile.homeUrl,
                            nAdsSeq,
                            strAdsType,
                            4,
                            arrAdsInfo.ad_position
                        )
                        if (m_hInterstitialAdsListener != null) m_hInterstitialAdsListener!!.onInterstitialOpend()
                    }

                    override fun onInterstitialClose() {
                        // Close and the Cauly callback are forwarded without any statistics.
                        if (m_hInterstitialAdsListener != null) m_hInterstitialAdsListener!!.onInterstitialClose()
                    }

                    override fun onInterstitialCauly() {
                        if (m_hInterstitialAdsListener != null) m_hInterstitialAdsListener!!.onInterstitialCauly()
                    }
                })
        }

    }

    /**
     * 네티브 광고 로드한다.
     */
    fun loadNative(container: ViewGroup, arrAdsInfo: AdsInfoArray) {
        if (arrAdsInfo.isEmpty()) {
            FileLogger.e(TAG, "AdInfoArray is empty in loadNative method")
            if (m_hNativeListener != null) {
                m_hNativeListener!!.onNativeFailToLoad("")
            }
            return
        }

        val nAdType = AdsMobile.parseAdTypeString(arrAdsInfo[0].ad_type!!)


        val strAdsType = (arrAdsInfo[0].ad_type)!!
        val strAdsUnitId = (arrAdsInfo[0].ad_id)!!
        val strAdsKey = (arrAdsInfo[0].ad_key)!!
        val nAdsSeq = (arrAdsInfo[0].ad_seq)!!

        if (nAdType == ADTYPE_NOAD) {
            FileLogger.e(TAG, "nAdType is ADTYPE_NOAD in loadNative method")
            if (m_hNativeListener != null) {
                m_hNativeListener!!.onNativeFailToLoad("")
            }
            return
        } else if (nAdType == ADTYPE_CAULY && arrAdsInfo.ad_position != AD_PLAY_NATIVE) {
            // Cauly is refused for every position other than AD_PLAY_NATIVE, with a message. This
            // check comes before the unit id check, so a Cauly entry for another position fails
            // here even when it has a unit id.
            if (m_hNativeListener != null) {
                m_hNativeListener!!.onNativeFailToLoad("Cauly only supports play native")
            }
            return
        } else if (nAdType == ADTYPE_UNITY || nAdType == ADTYPE_CAULY) {
            //이 광고 타입들은 unitid가 있어야 한다.
            if (strAdsUnitId.isEmpty()) {
                FileLogger.e(TAG, "AdInfoArray[0] data is empty in loadNative method")
                if (m_hNativeListener != null) {
                    m_hNativeListener!!.onNativeFailToLoad("")
                }
                return
            }
        }


        // Same key rule as the other load methods: only type 8 may have an empty key.
        if (nAdType != 8 && strAdsKey.isEmpty()) {
            FileLogger.e(TAG, "strAdsKey is empty in loadNative method")
            if (m_hNativeListener != null) {
                m_hNativeListener!!.onNativeFailToLoad("")
            }
            return
        }


        // All four layouts must be set through Builder.addNativeLayout, whichever provider is
        // chosen, because -1 is the unset default and addNativeLayout receives all of them.
        if (m_admobNativeLayout == -1 || m_caulyNativeLayout == -1 || m_facebookNativeLayout == -1 || m_wadNativeLayout == -1) {
            FileLogger.e(TAG, "nativeLayout is empty in loadNative method")
            if (m_hNativeListener != null) {
                m_hNativeListener!!.onNativeFailToLoad("")
            }
            return
        }


        // As for banner and interstitial loads, the previous m_ads is destroyed before being
        // replaced.
        if (m_ads != null) {
            m_ads!!.onDestroy()
        }
        m_ads = AdFactory.getAds(nAdType, m_activity, strAdsUnitId)
        if (m_testKey.isNotEmpty()) {
            m_ads!!.setTestDevice(m_testKey)
        }
        // All four layout values are handed to the new Ads object, whatever its type.
        m_ads!!.setNativeLayout(
            m_admobNativeLayout,
            m_caulyNativeLayout,
            m_facebookNativeLayout,
            m_wadNativeLayout
        )

        // Status 1 is sent per attempt, before loading.
        NetRetrofit.sendAdsStatistics(
            AdsMobile.homeUrl,
            nAdsSeq,
            strAdsType,
            1,
            arrAdsInfo.ad_position
        )


        if (m_ads != null) {
            m_ads!!.loadNative(container, strAdsKey, object : NativeAdsListener {
                override fun onNativeFailToLoad(errorMessage: String) {

                    // Status 3 is sent, then the head is dropped; the fallback that follows
                    // matches loadBanner, with container reused for the next attempt.
                    NetRetrofit.sendAdsStatistics(
                        AdsMobile.homeUrl,
                        nAdsSeq,
                        strAdsType,
                        3,
                        arrAdsInfo.ad_position
                    )

                    FileLogger.v(TAG, errorMessage + "onNativeFailToLoad : ")

                    if (arrAdsInfo.size > 0) {
                        arrAdsInfo.removeAt(0)    //현재의 정보를 배렬에서 삭제한다.
                    }

                    if (arrAdsInfo.size == 0) {
                        if (m_ads != null) {
                            m_ads!!.onDestroy()
                        }
                        m_ads = null
                        if (m_hNativeListener != null) {
                            m_hNativeListener!!.onNativeFailToLoad(errorMessage)
                        }
                    } else {
                        loadNative(container, arrAdsInfo)
                    }
                }

                // Native success sends status 2 only; status 4 waits for the client to call
                // sendNativeExposure.
                override fun onNativeLoaded() {
                    FileLogger.v(TAG, "onNativeLoaded :")

                    // A copy is kept because arrAdsInfo is the caller's array and later calls may
                    // remove its entries; the position comes from the array, not the entry.
                    m_loadNative = arrAdsInfo[0].copy()
                    m_loadNativePosition = arrAdsInfo.ad_position

                    NetRetrofit.sendAdsStatistics(
                        AdsMobile.homeUrl,
                        nAdsSeq,
                        strAdsType,
                        2,
                        arrAdsInfo.ad_position
                    )

                    if (m_hNativeListener != null) {
                        m_hNativeListener!!.onNativeLoaded()
                    }
                }

            })
        }


    }

    /**
     * 네티브 광고 로드한다.
     */
    fun loadListNative(arrAdsInfo: AdsInfoArray) {

        // Without a list listener the method returns after a log line and sends no status, since a
        // loaded view group could not be delivered.
        if (m_hNativeListListener == null) {
            FileLogger.e(TAG, "Listener is empty loadListNative method")
            return
        }

        if (arrAdsInfo.isEmpty()) {
            FileLogger.e(TAG, "AdInfoArray is empty in loadListNative method")
            if (m_hNativeListListener != null) {
                m_hNativeListListener!!.onListNativeFail("")
            }
            return
        }

        // Same non-null rule on the head entry's fields as in the other load methods.
        val nAdType = AdsMobile.parseAdTypeString(arrAdsInfo[0].ad_type!!)

        val strAdsType = (arrAdsInfo[0].ad_type)!!
        val strAdsUnitId = (arrAdsInfo[0].ad_id)!!
        val strAdsKey = (arrAdsInfo[0].ad_key)!!
        val nAdsSeq = (arrAdsInfo[0].ad_seq)!!

        if (nAdType == ADTYPE_NOAD) {
            FileLogger.e(TAG, "nAdType is ADTYPE_NOAD in loadListNative method")
            if (m_hNativeListListener != null) {
                m_hNativeListListener!!.onListNativeFail("")
            }
            return
        } else if (nAdType == ADTYPE_UNITY || nAdType == ADTYPE_CAULY) {
            //이 광고 타입들은 unitid가 있어야 한다.
            if (strAdsUnitId.isEmpty()) {
                FileLogger.e(TAG, "AdInfoArray[0] data is empty in loadListNative method")
                if (m_hNativeListListener != null) {
                    m_hNativeListListener!!.onListNativeFail("")
                }
                return
            }
        }


        // Only type 8 may go on with an empty key.
        if (nAdType != 8 && strAdsKey.isEmpty()) {
            FileLogger.e(TAG, "strAdsKey is empty in loadNative method")
            if (m_hNativeListListener != null) {
                m_hNativeListListener!!.onListNativeFail("")
            }
            return
        }


        // Same layout rule as loadNative: all four must be set.
        if (m_admobNativeLayout == -1 || m_caulyNativeLayout == -1 || m_facebookNativeLayout == -1 || m_wadNativeLayout == -1) {
            FileLogger.e(TAG, "nativeLayout is empty in loadListNative method")
            if (m_hNativeListListener != null) {
                m_hNativeListListener!!.onListNativeFail("")
            }
            return
        }


        if (m_ads != null) {
            m_ads!!.onDestroy()
        }
        m_ads = AdFactory.getAds(nAdType, m_activity, strAdsUnitId)
        if (m_testKey.isNotEmpty()) {
            m_ads!!.setTestDevice(m_testKey)
        }

        // Uses setListNativeLayout instead of setNativeLayout, with the same four values.
        m_ads!!.setListNativeLayout(
            m_admobNativeLayout,
            m_caulyNativeLayout,
            m_facebookNativeLayout,
            m_wadNativeLayout
        )

        NetRetrofit.sendAdsStatistics(
            AdsMobile.homeUrl,
            nAdsSeq,
            strAdsType,
            1,
            arrAdsInfo.ad_position
        )

        if (m_ads != null) {
            // No container is passed; the loaded view group comes back through onListNativeLoaded
            // for the client to place.
            m_ads!!.loadListNative(strAdsKey, object : ListNativeAdsListener {
                // The fallback works as in the other load methods. The log line leaves out
                // errorMsg, but the client still receives it once the array is empty.
                override fun onListNativeFail(errorMsg: String) {
                    FileLogger.v(TAG, "onListNativeFail :")

                    NetRetrofit.sendAdsStatistics(
                        AdsMobile.homeUrl,
                        nAdsSeq,
                        strAdsType,
                        3,
                        arrAdsInfo.ad_position
                    )

                    if (arrAdsInfo.size > 0) {
                        arrAdsInfo.removeAt(0)    //현재의 정보를 배렬에서 삭제한다.
                    }

                    if (arrAdsInfo.size == 0) {
                        if (m_ads != null) {
                            m_ads!!.onDestroy()
                        }
                        m_ads = null
                        if (m_hNativeListListener != null) {
                            m_hNativeListListener!!.onListNativeFail(errorMsg)
                        }
                    } else {
                        loadListNative(arrAdsInfo)
                    }
                }

                override fun onListNativeLoaded(ads: ViewGroup) {
                    FileLogger.v(TAG, "onListNativeLoaded :")

                    // Records the entry for sendNativeExposure the same way loadNative does; the
                    // two share m_loadNative, so whichever succeeded last is reported.
                    m_loadNative = arrAdsInfo[0].copy()
                    m_loadNativePosition = arrAdsInfo.ad_position

                    NetRetrofit.sendAdsStatistics(
                        AdsMobile.homeUrl,
                        nAdsSeq,
                        strAdsType,
                        2,
                        arrAdsInfo.ad_position
                    )
                    if (m_hNativeListListener != null) {
                        m_hNativeListListener!!.onListNativeLoaded(ads)
                    }
                }
            })

        }
    }


    /**
     * 전면 광고를 출력한다.
     * @return boolean 출력여부
     */
    fun showInterstitial(): Boolean {
        // Shows through whichever Ads object the most recent load created; that is an interstitial
        // only if loadInterstitial ran last.
        if (m_ads == null) {
            return false
        }
        // Returns false while AdsMobile is not initialized; otherwise the result of
        // m_ads.showInterstitial, with a null slot counting as false.
        return if (!AdsMobile.initialized) {
            false
        } else m_ads?.showInterstitial() ?: false
    }

    /**
     * 리스너를 해제한다.
     */
    fun onDestroy() {
        // Listeners are cleared before the ad is destroyed, so no callback the wrapping listeners
        // still receive is forwarded to the client.
        m_hInterstitialAdsListener = null
        m_hBannerListener = null
        m_hNativeListener = null
        m_hNativeListListener = null

        if (m_ads != null) {
            m_ads!!.onDestroy()
        }
        m_ads = null
    }

    /**
     * Pause and resume reach only the current ad; earlier ones were destroyed when it replaced
     * them.
     */
    fun onPause() {
        if (m_ads != null) {
            m_ads!!.onPause()
        }
    }

    fun onResume() {
        if (m_ads != null) {
            m_ads!!.onResume()
        }
    }


    fun sendNativeExposure() {
        // Sends status 4 for the last successful native or list-native entry each time it is
        // called; two calls send two reports.
        if (m_loadNative != null && m_loadNativePosition != -1) {
            NetRetrofit.sendAdsStatistics(
                AdsMobile.homeUrl,
                m_loadNative!!.ad_seq,
                m_loadNative!!.ad_type,
                4,
                m_loadNativePosition
            )
            FileLogger.v(TAG, "sendNativeExposure :")
        }
    }

}
