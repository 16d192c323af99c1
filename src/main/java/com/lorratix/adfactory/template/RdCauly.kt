/*
 * Adapts an ad SDK's banner, interstitial and view-based native ads to the shared Ads interface
 * for one Activity. initialize must run first: it builds the AdInfo that every load method checks
 * and attaches to each AdView or InterstitialAd, and each load reports a failure through its
 * listener while that AdInfo is null. Banner and native loads put a fresh AdView into the caller's
 * container. The list-native load places its loaded view into a lazily inflated container and
 * hands that container to the listener. Interstitial state lives in interstitialLoaded and the
 * stored listener so that showInterstitial can show a cached ad later, while onPause, onResume and
 * onDestroy drive the banner field's view.
 */
package com.lorratix.adfactory.template

import adsdk.AdInfo
import adsdk.AdInfoBuilder
import adsdk.AdView
import adsdk.AdViewListener
import adsdk.BannerHeight
import adsdk.InterstitialAd
import adsdk.InterstitialAdListener
import adsdk.NativeAdView
import adsdk.SdkLog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.lorratix.adfactory.model.CaulyNativeModel

/**
 * Holds the Activity used to create every ad view and request, and checked for isFinishing and
 * isDestroyed before an interstitial is shown or requested again.
 */
class RdCauly(private val mActivity: Activity) : Ads() {

    /**
     * Built by initialize; while it is null every load method returns early with a failure
     * callback.
     */
    private var adInfo: AdInfo? = null
    private var mAppId: String? = null
    /**
     * Set by loadBanner and also by loadNative, so onPause, onResume and onDestroy act on
     * whichever of the two ran last.
     */
    private var mAdBanner: AdView? = null
    private var mAdNative: NativeAdView? = null
    /**
     * View created by loadListNative; destroyed and cleared in onDestroy.
     */
    private var mAdListNative: AdView? = null
    /**
     * Recreated on every loadInterstitial; showInterstitial returns false while it is null.
     */
    private var mAdInterstitial: InterstitialAd? = null

    /**
     * Passed by log as the flag to setLog, so log output follows test mode.
     */
    private var bTestMode = false
    /**
     * True only between an interstitial receive callback and the next leave, close or failure;
     * showInterstitial refuses to show while it is false.
     */
    private var interstitialLoaded = false

    /**
     * Inflated on the first loadListNative and reused for every later list-native result.
     */
    private var listNative: ViewGroup? = null
    /**
     * Shared by the banner, native and list-native listeners and cleared by each of their loads, so
     * only the first load or failure of the latest load is reported.
     */
    private var m_bSend = false

    /**
     * Replaced only when setInterstitialTimer gets a non-zero hour count.
     */
    private var clearHandler : ClearHandler? = null

    override val setLog: (Boolean, message : String) ->  Unit = super.setLog
    /**
     * Wraps setLog with the current test-mode flag so callers pass only the message.
     */
    override val log: (String) -> Any = { setLog(bTestMode, it) }

    /**
     * Only switches bTestMode on; testKey and flag do not change the result.
     */
    override fun setTestDevice(testKey: String, flag: Boolean) {
        bTestMode = true
    }

    /**
     * Builds the shared AdInfo from appId and fixed options. An empty id logs and returns before
     * anything is touched, so an AdInfo from an earlier call stays in place.
     */
    internal fun initialize(appId: String)  {
        if( appId.isEmpty() ){
            setLog(true , "App Id is Empty")
            return
        }
        // Cleared before rebuilding, so if a builder step throws, the object is left uninitialized
        // rather than keeping the old settings.
        adInfo = null

        // SDK options collected by the builder before the ad info is created
        val extraInfo = AdInfoBuilder(appId)

        val banner_interval = false
        extraInfo.extras["banner_interval"] = banner_interval

        extraInfo.effect("None")

        extraInfo.extras["bannerHeight"] = BannerHeight.toValue(BannerHeight.of("Fixed"))

        extraInfo.extras["statusbar_hide"] = true

        // AdInfo is created only after all extras and the effect are set, so any new option must
        // be added to the builder before this line.
        adInfo = AdInfo(extraInfo)
        mAppId  = appId
    }

    /**
     * Replaces any previous banner: the old view is destroyed, m_bSend is reset, and the new view
     * becomes the container's only child.
     */
    override fun loadBanner(container : ViewGroup, bannerId : String, bannerAdsListener: BannerAdsListener?) {
        log("loadBanner() Call")
        if( adInfo == null ){
            log("is not initialize")
            bannerAdsListener?.onBannerFailToLoad("is not initialize")
            return
        }

        mAdBanner?.destroy()
        mAdBanner = null
        // Reset before the new listener is attached so that the first result of this load is
        // reported and any later callback from the same view is ignored.
        m_bSend = false

        mAdBanner = AdView(mActivity).apply {
            setAdInfo(this@RdCauly.adInfo)
            setAdViewListener(object : AdViewListener{
                override fun onCloseLandingScreen(arg0: AdView?) {

                }
                // The first of failure or receive wins for this load; msg.toString() turns a null
                // msg into the text "null" for the listener.
                override fun onFailedToReceiveAd(adView: AdView?, errorCode: Int, msg: String?) {
                    if(!m_bSend) {
                        log("Banner Failed to Load, errorCode = " + msg)
                        m_bSend = true
                        bannerAdsListener?.onBannerFailToLoad(msg.toString())
                    }
                }
                override fun onReceiveAd(arg0: AdView?, arg1: Boolean) {
                    if(!m_bSend){
                        log("Banner is Loaded")
                        m_bSend = true

                        bannerAdsListener?.onBannerLoaded()
                    }
                }
                override fun onShowLandingScreen(arg0: AdView?) {

                }
            })
        }
        // Clearing first keeps exactly one banner in the container when loadBanner is called
        // repeatedly.
        container.removeAllViews()
        container.addView(mAdBanner)
    }

    /**
     * Creates a new InterstitialAd on every call and requests it at once. The option decides what
     * happens next: OPTION_AUTO_SHOW shows the ad on receive, OPTION_AUTO_LOAD requests it again
     * after close, and OPTION_CACHING waits for showInterstitial.
     */
    override fun loadInterstitial(
        interstitialId: String,
        option: PopUpOption,
        interstitialAdsListener: InterstitialAdsListener?
    ) {
        log("loadInterstitial() Call")
        if( adInfo == null ){
            log("is not initialize")
            interstitialAdsListener?.onInterstitialFailToLoad("no init")
            return
        }

        // Stored so that showInterstitial, which takes no listener, can still report
        // onInterstitialOpend.
        interstitialListenenr = interstitialAdsListener
        mAdInterstitial = null
        mAdInterstitial = InterstitialAd()
        mAdInterstitial?.adInfo = adInfo

        val interstitialListener = object : InterstitialAdListener {
            override fun onLeaveInterstitialAd(adView: InterstitialAd?) {
                interstitialLoaded = false

                interstitialAdsListener?.onInterstitialCauly()
            }
            override fun onReceiveInterstitialAd(adView: InterstitialAd?, isSuccess: Boolean) {
                // Set before onInterstitialLoaded so that a showInterstitial call made from inside
                // that callback sees a loaded ad.
                interstitialLoaded = true

                log("Interstitial is Loaded")
                interstitialAdsListener?.onInterstitialLoaded(interstitialId)

                when(option){
                    PopUpOption.OPTION_AUTO_SHOW -> {
                        // Nothing is shown once the Activity is finishing or destroyed, and in
                        // that case onInterstitialOpend is not sent either.
                        if( !mActivity.isFinishing && !mActivity.isDestroyed ) {
                            // Read into a local so the null checks and sendCommand use the same
                            // instance; this show sequence matches the one in showInterstitial.
                            val interstitial = mAdInterstitial
                            if (interstitial != null && interstitial.adController != null) {
                                SdkLog.write(5, "Interstitial - show")
                                interstitial.adController.sendCommand(7, null, null)
                            }

                            interstitialAdsListener?.onInterstitialOpend()
                        }
                    }
                    PopUpOption.OPTION_CACHING -> {}
                    else -> {}
                }
            }
            override fun onClosedInterstitialAd(adView: InterstitialAd?) {
                // Cleared so that showInterstitial cannot show a closed ad again before a new
                // receive.
                interstitialLoaded = false

                log("Interstitial is Closed")
                when(option){
                    PopUpOption.OPTION_AUTO_LOAD -> {
                        if( !mActivity.isFinishing && !mActivity.isDestroyed ) {
                            // Reuses the same InterstitialAd and its listener, so the reload's
                            // result comes back through these callbacks with the same option.
                            mAdInterstitial?.requestAd(mActivity)
                        }
                    }
                    PopUpOption.OPTION_CACHING -> {

                    }
                    else -> {}
                }

                interstitialAdsListener?.onInterstitialClose()
            }
            override fun onFailedToReceiveInterstitialAd(
                adView: InterstitialAd?,
                errorCode: Int,
                msg: String?
            ) {
                interstitialLoaded = false

                log("interstitial Failed to Load errorCode = " + errorCode + ", errorMsg = " + msg)
                interstitialAdsListener?.onInterstitialFailToLoad(msg.toString())

                when(option){
                    PopUpOption.OPTION_AUTO_LOAD -> {
                        this@RdCauly.interstitialId = interstitialId
                        this@RdCauly.interstitialOption = option
                        this@RdCauly.interstitialListenenr = interstitialAdsListener
                    }
                    PopUpOption.OPTION_CACHING -> {

                    }
                    else -> {}
                }
            }
        }

        // Attached before requestAd so that this request's callbacks reach it.
        mAdInterstitial?.setInterstitialAdListener(interstitialListener)
        mAdInterstitial?.requestAd(mActivity)
    }

    /**
     * Follows the loadBanner pattern but reports through NativeAdsListener and enables
     * setShowPreExpandableAd. The view is kept in mAdBanner, so lifecycle calls and the next
     * loadBanner act on it.
     */
    override fun loadNative(container : ViewGroup, nativeId : String, nativeAdsListener: NativeAdsListener?) {
        log("loadNative() Call")
        if( adInfo == null ){
            log("is not initialize")
            nativeAdsListener?.onNativeFailToLoad("is not initialize")
            return
        }

        m_bSend = false
        mAdBanner = AdView(mActivity).apply {
            setAdInfo(this@RdCauly.adInfo)
        }

        mAdBanner?.let {
            it.setAdViewListener( object : AdViewListener{
                override fun onCloseLandingScreen(arg0: AdView?) {

                }
                override fun onFailedToReceiveAd(adView: AdView?, errorCode: Int, msg: String?) {
                    if(!m_bSend) {
                        m_bSend = true

                        nativeAdsListener?.onNativeFailToLoad(msg.toString())
                        log("Banner Failed to Load, errorCode = " + msg)
                    }
                }
                override fun onReceiveAd(arg0: AdView?, arg1: Boolean) {
                    if(!m_bSend){
                        m_bSend = true

                        nativeAdsListener?.onNativeLoaded()
                    }
                    // Logged on every receive, while onNativeLoaded fires only for the first
                    // result of the load.
                    log("Banner is Loaded")
                }
                override fun onShowLandingScreen(arg0: AdView?) {

                }
            })
            it.setShowPreExpandableAd(true)
        }

        container.removeAllViews()
        container.addView(mAdBanner)
    }

    /**
     * Hold the resource ids found by the two layout scans; each model is created from a layout id
     * on its first scan and then updated through copy.
     */
    private lateinit var caulyNativeModel : CaulyNativeModel
    private lateinit var caulyListNativeModel : CaulyNativeModel
    private var interstitialId: String? = null
    private var interstitialOption: PopUpOption? = null
    private var interstitialListenenr: InterstitialAdsListener? = null

    /**
     * Inflates the layout without a parent only so its views can be walked; any inflation or cast
     * failure is printed, and the model keeps whatever the scan had set so far.
     */
    private fun setCaulyNativeModel(layout : Int) {
        try {
            val layoutInflater = mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(layout, null) as ViewGroup
            findAllChildView(view, layout)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun setCaulyListNativeModel(layout : Int) {
        try {
            val layoutInflater = mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(layout, null) as ViewGroup
            findListAllChildView(view, layout)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Depth-first walk: each ViewGroup is descended into, and each leaf with a positive id has its
     * resource entry name matched against the ca_ names, with that id stored in the matching model
     * field. Later matches overwrite earlier ones, so with two ca_body leaves the second in layout
     * order wins. A later call with another layout keeps the existing model and changes only the
     * fields it matches.
     */
    private fun findAllChildView(v: ViewGroup , layout : Int ) {
        if( !::caulyNativeModel.isInitialized ){
            caulyNativeModel = CaulyNativeModel( layout)
        }

        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            if (child is ViewGroup) {
                if( v.id > 0 ){
                    val name = mActivity.resources.getResourceEntryName(v.id)
                    if (name == "ca_call_to_action") {
                        caulyNativeModel = caulyNativeModel.copy(
                            callToActionId = v.id
                        )
                    }
                }
                findAllChildView(child , layout )
            } else {
                // Views without an id report View.NO_ID, which is -1, so they are skipped before
                // getResourceEntryName, which would throw for them.
                if( child.id > 0 ){
                    val name = mActivity.resources.getResourceEntryName(child.id)
                    name?.let {
                        when(it){
                            "ca_call_to_action" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    callToActionId = child.id
                                )
                            }
                            "ca_app_icon" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    appIconId = child.id
                                )
                            }
                            "ca_body" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    bodyId = child.id
                                )
                            }
                            "ca_headline" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    headlineId = child.id
                                )
                            }
                            "ca_media" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    mediaId = child.id
                                )
                            }
                            "ca_subtitle" -> {
                                caulyNativeModel = caulyNativeModel.copy(
                                    subtitleId = child.id
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as findAllChildView but writes into caulyListNativeModel, so the two models are
     * filled independently.
     */
    private fun findListAllChildView(v: ViewGroup , layout : Int ) {
        if( !::caulyListNativeModel.isInitialized ){
            caulyListNativeModel = CaulyNativeModel( layout)
        }

        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            if (child is ViewGroup) {
                if( v.id > 0 ){
                    val name = mActivity.resources.getResourceEntryName(v.id)
                    if (name == "ca_call_to_action") {
                        caulyListNativeModel = caulyListNativeModel.copy(
                            callToActionId = v.id
                        )
                    }
                }
                findListAllChildView(child , layout )
            } else {
                if( child.id > 0 ){
                    val name = mActivity.resources.getResourceEntryName(child.id)
                    name?.let {
                        when(it){
                            "ca_call_to_action" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    callToActionId = child.id
                                )
                            }
                            "ca_app_icon" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    appIconId = child.id
                                )
                            }
                            "ca_body" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    bodyId = child.id
                                )
                            }
                            "ca_headline" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    headlineId = child.id
                                )
                            }
                            "ca_media" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    mediaId = child.id
                                )
                            }
                            "ca_subtitle" -> {
                                caulyListNativeModel = caulyListNativeModel.copy(
                                    subtitleId = child.id
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The container is inflated even before the init check, so it exists after a failed call too.
     * The AdView gets a listener but is not added to any view here. On its first receive it
     * becomes the container's only child, and the container is passed to onListNativeLoaded.
     */
    override fun loadListNative(
        lostNativeId: String,
        listNativeAdsListener: ListNativeAdsListener
    ) {
        if( listNative == null ){
            val layoutInflater = mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            listNative = layoutInflater.inflate(R.layout.ad_list_native_container, null) as ViewGroup
        }

        log("loadListNative() Call")
        if( adInfo == null ){
            log("is not initialize")
            listNativeAdsListener.onListNativeFail("no init")
            return
        }

        log("loadNative() Call")
        m_bSend = false
        mAdListNative = AdView(mActivity).apply {
            setAdInfo(this@RdCauly.adInfo)
        }

        mAdListNative?.let {
            it.setAdViewListener( object : AdViewListener{
                override fun onCloseLandingScreen(arg0: AdView?) {

                }

                override fun onFailedToReceiveAd(view: AdView?, errorCode: Int, msg: String?) {
                    if(!m_bSend) {
                        m_bSend = true
                        listNativeAdsListener.onListNativeFail(msg.toString())
                        log("Banner Failed to Load, errorCode = $msg")
                    }
                }
                override fun onReceiveAd(view: AdView?, isReceiveAd: Boolean) {
                    if(!m_bSend){
                        m_bSend = true

                        // Adds the receiving view only when the container exists; it is set at the
                        // top of this method whenever inflation succeeds.
                        listNative?.let {
                            with(listNativeAdsListener){
                                it.removeAllViews()
                                it.addView(view)

                                onListNativeLoaded(it)
                            }
                        }
                    }
                    log("Banner is Loaded")
                }
                override fun onShowLandingScreen(arg0: AdView?) {

                }
            })

            it.setShowPreExpandableAd(true)
        }
    }


    /**
     * A zero hour count logs and returns without creating a ClearHandler, leaving any earlier one
     * in place; any other value, negatives included, replaces it.
     */
    override fun setInterstitialTimer(
        act: Activity,
        skippedHourOfCampaign: Int,
        interstitialTimerListener: InterstitialTimerListener
    ) {
        if(skippedHourOfCampaign == 0) {
            log("don't skip Interstitial")
            return
        }

        clearHandler = ClearHandler(act, skippedHourOfCampaign, interstitialTimerListener)
    }

    /**
     * Returns true only when an interstitial exists, has been received and not since closed, and
     * the Activity is still alive. In that case the listener stored by loadInterstitial gets
     * onInterstitialOpend. Any exception in the show step returns false.
     */
    override fun showInterstitial() : Boolean {
        log("showInterstitial() Call")
        if( mAdInterstitial == null ){
            log("is not initialize")
            return false
        }

        try {
            if( !interstitialLoaded || mActivity.isFinishing || mActivity.isDestroyed ) {
                return false
            }

            val interstitial = mAdInterstitial
            if (interstitial != null && interstitial.adController != null) {
                SdkLog.write(5, "Interstitial - show")
                interstitial.adController.sendCommand(7, null, null)
            }
            interstitialListenenr?.onInterstitialOpend()
            return true
        }catch (e : Exception){
            return false
        }
    }


    /**
     * The view's paused flag keeps repeated lifecycle calls from pausing or resuming it twice.
     */
    override fun onPause() {
        mAdBanner?.let{
            if(!it.paused){
                it.paused = true
                it.pause()
            }
        }
    }

    override fun onResume() {
        mAdBanner?.let { if( it.paused ){
            it.paused = false
            it.resume()
        } }
    }

    /**
     * Destroys the banner-field view and the list-native view and clears both fields, so later
     * lifecycle calls do nothing. The interstitial is left as it is.
     */
    override fun onDestroy() {
        mAdBanner?.destroy()
        mAdBanner = null

        mAdNative?.let {

        }
        mAdNative = null

        mAdListNative?.let {
            it.destroy()
        }
        mAdListNative = null
    }

    override fun onStop() {
    }

}
