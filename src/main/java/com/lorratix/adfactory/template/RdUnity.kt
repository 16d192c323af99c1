/*
 * Implements Ads with the Unity Ads SDK. Banner and native loads each build a 320x50 BannerView
 * and attach it to the caller's container once it loads, while list native hands the view to its
 * listener instead. For interstitials, loadInterstitial stores the placement id and listener,
 * initializes the SDK first if needed and then loads. showInterstitial uses up the loaded flag and
 * forwards show events to the stored listener. setAppId must come before the first initialization,
 * and setTestDevice must come before it for test mode to reach the SDK.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.view.ViewGroup
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class RdUnity(private val mActivity: Activity) : Ads() {
    /**
     * Set to true only by onDestroy.
     */
    private var m_bDestoryed = false
    /**
     * Held so that the next loadBanner or onDestroy can destroy the previous banner.
     */
    private var mAdBanner: BannerView? = null
    /**
     * Shared by loadNative and loadListNative, so a load through either one destroys the view left
     * by the other.
     */
    private var mAdNative:BannerView? = null
    private var bTestMode = false
    private lateinit var mAppId :String
    private lateinit var interstitialId: String
    private var clearHandler: ClearHandler? = null
    /**
     * Kept because show callbacks arrive after loadInterstitial has returned.
     */
    private var interstitialListenenr:InterstitialAdsListener? =null
    /**
     * True from a successful load until the next show; each new loadInterstitial clears it.
     */
    private var interstitialLoaded = false

    /**
     * Logging follows bTestMode, so messages appear only after setTestDevice has turned it on.
     */
    override val log: (String) -> Any = {message:String->setLog(bTestMode,message)}
    override val setLog: (Boolean, String) -> Unit = super.setLog

    /**
     * Does nothing without an app id. It also skips SDK initialization when the SDK reports itself
     * initialized or the base-class flag isInitialize is set. This form passes no completion
     * listener.
     */
    fun initialize() {
        if (!::mAppId.isInitialized){
            setLog(true,"AppId is Empty")
            return
        }
        if(!UnityAds.isInitialized() && !isInitialize){
            UnityAds.initialize(mActivity, mAppId,  bTestMode)
        }
    }

    /**
     * Only the first non-empty id is kept. For example, setAppId("a") followed by setAppId("b")
     * leaves mAppId as "a".
     */
    fun setAppId(appId: String){
        if (appId.isEmpty()){
            setLog(true,"AppId is Empty")
            return
        }
        if (appId.isNotEmpty()){
            if (!::mAppId.isInitialized){
                mAppId = appId
            }
        }
    }

    override fun setTestDevice(testKey: String, value: Boolean) {
        // value turns test mode on or off; testKey is not used.
        bTestMode = value
    }

    /**
     * A value of 0 installs no timer. Any other value, including a negative one, creates a new
     * ClearHandler that replaces the previous reference.
     */
    override fun setInterstitialTimer(act:Activity, sec: Int, interstitialTimerListener: InterstitialTimerListener) {
        if (sec == 0) {
            log("don't skip Interstitial")
        } else {
            clearHandler = ClearHandler(act, sec, interstitialTimerListener)
        }
    }

    override fun loadBanner(container:ViewGroup, bannerId: String, listener: BannerAdsListener?) {
       log("loadBanner() Call")
        // An empty id fails at once, before the SDK is touched.
        if(bannerId.isEmpty()){
            log("Banner Id is Empty")
            listener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }
        initialize()
        // The old banner is destroyed before the new one is built, so this class holds at most one
        // banner view.
        mAdBanner?.destroy()
        mAdBanner = null
        val bannerView = BannerView(mActivity, bannerId, UnityBannerSize(320, 50))
        bannerView.listener = object : BannerView.IListener {
            override fun onBannerLoaded(view: BannerView?) {
                // Clears the container so it shows only this banner.
                container.removeAllViews()
                container.addView(bannerView)
                listener?.onBannerLoaded()
                log("Banner Is Loaded")
            }

            override fun onBannerClick(bannerView: BannerView?) {
            }


            override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {
                // If errorInfo or its message is null, the listener receives the string "null".
                listener?.onBannerFailToLoad(errorInfo?.errorMessage.toString())
                log("${errorInfo?.errorMessage}Banner Failed To Loaded, ")
            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {}
        }
        bannerView.load()
        mAdBanner = bannerView
    }


    override fun loadInterstitial(interstitialId: String, option: PopUpOption, listener: InterstitialAdsListener?) {
        log("loadInterstitial() Call")
        if(interstitialId.isEmpty()){
            log("Interstitial ID is Empty")
            listener?.onInterstitialFailToLoad("Interstitial ID is Empty")
            return
        }
        // Stored for showInterstitial, which shows the most recently requested placement.
        this.interstitialId = interstitialId
        this.interstitialListenenr = listener
        // Cleared here so a show attempted while this load is pending returns false.
        interstitialLoaded = false
        if(!UnityAds.isInitialized() && !isInitialize){
            // Initializing needs the app id from setAppId.
            if (!::mAppId.isInitialized) {
                listener?.onInterstitialFailToLoad("AppId is Empty")
                return
            }
            // The load is chained inside the completion callback so it starts only after the SDK
            // reports it is initialized.
            UnityAds.initialize(mActivity, mAppId,  bTestMode,object: IUnityAdsInitializationListener{
                override fun onInitializationComplete() {
                    UnityAds.load(interstitialId, object :IUnityAdsLoadListener{
                        override fun onUnityAdsAdLoaded(placementId:String) {
                            interstitialLoaded = true
                            listener?.onInterstitialLoaded(placementId)
                        }

                        override fun onUnityAdsFailedToLoad(
                            placementId: String,
                            error: UnityAds.UnityAdsLoadError?,
                            message: String?
                        ) {
                            listener?.onInterstitialFailToLoad(message.toString())
                        }
                    })
                    // Once this is set, later loadInterstitial calls take the else branch and load
                    // directly.
                    isInitialize = true
                }

                override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
                    // An initialization failure reaches the caller as a load failure.
                    listener?.onInterstitialFailToLoad(message.toString())
                }
            })
        } else {
            // This branch runs when the SDK is already initialized. Its callbacks match the ones
            // in the chained load above.
            UnityAds.load(interstitialId, object :IUnityAdsLoadListener{
                override fun onUnityAdsAdLoaded(placementId:String) {
                    interstitialLoaded = true
                    listener?.onInterstitialLoaded(placementId)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    listener?.onInterstitialFailToLoad(message.toString())
                }
            })
        }
    }

    override fun showInterstitial() :Boolean{
        log("showInterstitial() Call")
        // Showing needs a loaded ad and a live activity; otherwise false tells the caller nothing
        // was shown. A loaded ad is shown once.
        if (interstitialLoaded && !mActivity.isFinishing && !mActivity.isDestroyed){
            interstitialLoaded = false
            // Only the show callbacks reach the stored listener. Start maps to opened, completion
            // maps to close whatever its state, and failure maps to fail-to-show. The load
            // callbacks on this object are empty.
            UnityAds.show(mActivity,
                interstitialId,
                UnityAdsShowOptions(),
                object : IUnityAdsLoadListener, IUnityAdsShowListener {
                    override fun onUnityAdsAdLoaded(placementId: String?) {
                    }

                    override fun onUnityAdsFailedToLoad(
                        placementId: String?,
                        error: UnityAds.UnityAdsLoadError?,
                        message: String?
                    ) {
                    }

                    override fun onUnityAdsShowFailure(
                        placementId: String?,
                        error: UnityAds.UnityAdsShowError?,
                        message: String?
                    ) {
                        interstitialListenenr?.onInterstitialFailToShow(message.toString())
                    }

                    override fun onUnityAdsShowStart(placementId: String?) {
                        interstitialListenenr?.onInterstitialOpend()
                    }

                    override fun onUnityAdsShowClick(placementId: String?) {
                    }

                    override fun onUnityAdsShowComplete(
                        placementId: String?,
                        state: UnityAds.UnityAdsShowCompletionState?
                    ) {
                        interstitialListenenr?.onInterstitialClose()
                    }
                })
            // True means a show was requested. A later failure arrives through
            // onInterstitialFailToShow.
            return true
        }else{
            log("call showInterstitial after loadInterstitial")
            return false
        }
    }


    override fun loadListNative(lostNativeId:String, listNativeAdsListener: ListNativeAdsListener) {
        // Unlike the other loaders, this one initializes before checking the id.
        initialize()
        if(lostNativeId.isEmpty()) {
            log("Native ID is Empty")
            listNativeAdsListener.onListNativeFail("Native ID is Empty")
            return
        }
        mAdNative?.destroy()
        mAdNative = null

        val bannerView = BannerView(mActivity, lostNativeId, UnityBannerSize(320, 50))
        bannerView.listener = object : BannerView.IListener {
            // The view is never added to a container, so placing it is up to the listener. A null
            // view produces no callback at all.
            override fun onBannerLoaded(bannerView: BannerView?) {
                if (bannerView != null) {
                    listNativeAdsListener.onListNativeLoaded(bannerView)
                    log("Native Is Loaded")
                }
            }

            override fun onBannerClick(bannerView: BannerView?) {
            }

            override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {
                listNativeAdsListener.onListNativeFail(errorInfo?.errorMessage.toString())
                log("${errorInfo?.errorMessage}Native Failed To Loaded, ")

            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {}
        }
        bannerView.load()
        mAdNative = bannerView
    }


    /**
     * Follows the same steps as loadBanner, but stores the view in mAdNative and reports through
     * the native listener callbacks.
     */
    override fun loadNative(container:ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        if(nativeId.isEmpty()) {
            log("Native ID is Empty")
            listener?.onNativeFailToLoad("Native ID is Empty")
            return
        }
        initialize()
        mAdNative?.destroy()
        mAdNative = null

        val bannerView = BannerView(mActivity, nativeId, UnityBannerSize(320, 50))
        bannerView.listener = object : BannerView.IListener {
            override fun onBannerLoaded(view: BannerView?) {
                container.removeAllViews()
                container.addView(bannerView)
                listener?.onNativeLoaded()
                log("Native Is Loaded")
            }

            override fun onBannerClick(bannerView: BannerView?) {}

            override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {
                listener?.onNativeFailToLoad(errorInfo?.errorMessage.toString())
                log("${errorInfo?.errorMessage}Native Failed To Loaded, ")

            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {}
        }
        bannerView.load()
        mAdNative = bannerView
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    /**
     * Destroys and clears both held views, so later loads start from fresh views. The other
     * lifecycle hooks in this class do nothing.
     */
    override fun onDestroy() {
        if (mAdBanner != null) {
            mAdBanner!!.destroy()
            mAdBanner = null
        }
        if (mAdNative != null) {
            mAdNative!!.destroy()
            mAdNative = null
        }
        m_bDestoryed = true
    }

    override fun onPause() {
    }


}
