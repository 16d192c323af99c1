/*
 * Wraps the Google Mobile Ads SDK behind the Ads base class for one Activity, loading an adaptive
 * banner, a full-screen ad obtained through AppOpenAd, and native ads for either a caller's
 * container or a reusable list container. To bind native ads, it inflates the configured layout
 * once and walks its views. It records which view ids carry resource entry names such as
 * ad_headline in an AdmobNativeModel, which populateUnifiedNativeAdView later uses to fill the
 * real NativeAdView. Each load method checks isInitialize and the unit id, then uses either the
 * caller's id or a built-in sample id, depending on what setTestDevice stored. loadInterstitial
 * must run before showInterstitial, which consumes the loaded ad; onPause, onResume and onDestroy
 * pass lifecycle events on to the banner and native ads.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.lorratix.adfactory.model.AdmobNativeModel

/**
 * mActivity is the context for every SDK call, inflation and resource-name lookup, and is also the
 * Activity the full-screen ad is shown in.
 */
class RdAdmobOp(private val mActivity: Activity) : Ads() {
    /**
     * Holds the last full-screen ad delivered by AppOpenAd.load until showInterstitial consumes
     * it; null means nothing is ready to show.
     */
    private var mAdInterstitial: AppOpenAd? = null
    /**
     * Lateinit, created by the first findAllChildView call, so the first layoutId it sees fixes
     * rootLayout; later scans only overwrite the view ids they find.
     */
    private lateinit var admobNativeModel: AdmobNativeModel
    /**
     * Created by setInterstitialTimer and started from onAdShowedFullScreenContent when the
     * full-screen ad appears.
     */
    private var clearHandler: ClearHandler? = null
    private lateinit var admobListNativeModel: AdmobNativeModel
    /**
     * Sample unit ids that replace the caller's ids only while testDeviceId is set and useTestId
     * is still true.
     */
    private val adMobTestBannerId = "ca-app-pub-3940256099942544/6300978111"
    private val adMobTestInterstitialId = "ca-app-pub-3940256099942544/1033173712"
    private val adMobTestNativeId = "ca-app-pub-3940256099942544/2247696110"
    /**
     * Stays null until setTestDevice; a non-null value turns logging on and lets the load methods
     * accept an empty unit id.
     */
    private var testDeviceId: String? = null
    /**
     * Inflated lazily on the first loadListNative call and reused afterwards, so the listener
     * always receives the same container instance.
     */
    private var listNative: ViewGroup? = null
    /**
     * Starts true and is only ever cleared, by setTestDevice(…, false); it matters only when
     * testDeviceId is non-null.
     */
    private var useTestId: Boolean = true
    private var mAdBanner: AdView? = null
    private var mAdNative: NativeAd? = null
    private var mAdListNative: NativeAd? = null
    /**
     * Set by onDestroy and never reset in this class, so native ads that arrive after destruction
     * are dropped instead of being attached to views.
     */
    private var nativeDestroyed: Boolean = false
    private var listNativeDestroyed: Boolean = false

    /**
     * Remembered from the last loadInterstitial call so that showInterstitial can request a new ad
     * with the same arguments.
     */
    private var interstitialId: String? = null
    private var interstitialOption: PopUpOption? = null
    private var interstitialListenenr: InterstitialAdsListener? = null

    override val setLog: (Boolean, String) -> Unit = super.setLog
    /**
     * Logging is active only after a test device has been registered, because the flag passed to
     * setLog is testDeviceId != null.
     */
    override val log: (String) -> Unit = { setLog(testDeviceId != null, it) }

    init {
        // Marked initialized as soon as the wrapper is constructed; every load and show method
        // checks this flag before doing any work.
        isInitialize = true
    }

    /**
     * Recursively scans an inflated layout and maps resource entry names to view ids in
     * admobNativeModel, so the live ad view can later be bound by id.
     */
    private fun findAllChildView(viewGroup: ViewGroup, layoutId: Int) {
        if (!this::admobNativeModel.isInitialized) {
            admobNativeModel = AdmobNativeModel(layoutId)
        }
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)
            // MediaView is itself a ViewGroup, so it is treated as a leaf here; this lets its own
            // id match "ad_media" instead of descending into its children.
            if (childAt is ViewGroup && childAt !is MediaView) {
                findAllChildView(childAt, layoutId)
            } else if (childAt.id > 0) {
                // Each match replaces the model with a copy that has one id field set; entry names
                // that match no branch are ignored, and a later duplicate name overwrites an
                // earlier one.
                when (mActivity.resources.getResourceEntryName(childAt.id)) {
                    "ad_app_icon" -> admobNativeModel = admobNativeModel.copy(iconViewId = childAt.id)
                    "ad_headline" -> admobNativeModel = admobNativeModel.copy(headlineViewId = childAt.id)
                    "ad_body" -> admobNativeModel = admobNativeModel.copy(bodyViewId = childAt.id)
                    "ad_call_to_action" -> admobNativeModel = admobNativeModel.copy(callToActionViewId = childAt.id)
                    "ad_stars" -> admobNativeModel = admobNativeModel.copy(startRatingViewId = childAt.id)
                    "ad_price" -> admobNativeModel = admobNativeModel.copy(priceViewId = childAt.id)
                    "ad_store" -> admobNativeModel = admobNativeModel.copy(storeViewId = childAt.id)
                    "ad_media" -> admobNativeModel = admobNativeModel.copy(mediaViewId = childAt.id)
                    "ad_choice" -> admobNativeModel = admobNativeModel.copy(adChoiceViewId = childAt.id)
                }
            }
        }
    }

    /**
     * Same traversal as findAllChildView, but it fills admobListNativeModel so the list layout
     * keeps its ids apart from the single native layout.
     */
    private fun findListAllChildView(viewGroup: ViewGroup, layoutId: Int) {
        if (!this::admobListNativeModel.isInitialized) {
            admobListNativeModel = AdmobNativeModel(layoutId)
        }
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)
            if (childAt is ViewGroup && childAt !is MediaView) {
                findListAllChildView(childAt, layoutId)
            } else if (childAt.id > 0) {
                when (mActivity.resources.getResourceEntryName(childAt.id)) {
                    "ad_app_icon" -> admobListNativeModel = admobListNativeModel.copy(iconViewId = childAt.id)
                    "ad_headline" -> admobListNativeModel = admobListNativeModel.copy(headlineViewId = childAt.id)
                    "ad_body" -> admobListNativeModel = admobListNativeModel.copy(bodyViewId = childAt.id)
                    "ad_call_to_action" -> admobListNativeModel = admobListNativeModel.copy(callToActionViewId = childAt.id)
                    "ad_stars" -> admobListNativeModel = admobListNativeModel.copy(startRatingViewId = childAt.id)
                    "ad_price" -> admobListNativeModel = admobListNativeModel.copy(priceViewId = childAt.id)
                    "ad_store" -> admobListNativeModel = admobListNativeModel.copy(storeViewId = childAt.id)
                    "ad_media" -> admobListNativeModel = admobListNativeModel.copy(mediaViewId = childAt.id)
                    "ad_choice" -> admobListNativeModel = admobListNativeModel.copy(adChoiceViewId = childAt.id)
                }
            }
        }
    }

    /**
     * Computes an anchored adaptive banner size from the container width in dp, falling back to
     * the screen width when the container has not been laid out yet.
     */
    private fun getAdSize(activity: Activity, adContainer: ViewGroup): AdSize {
        var adWidthPixels = adContainer.width.toFloat() // 宽度为零的时候获取DisplayMetrics宽度
        if (adWidthPixels == 0f) {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay
                .getMetrics(displayMetrics)
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }
        val density = activity.resources.displayMetrics.density
        // Converts pixels to dp, for example 1080 px at density 2.75 gives 392.7, truncated to 392
        // dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Turns an SDK error code into readable text for logs and listeners; any code not listed here
     * yields "Unknown ErrorCode".
     */
    internal fun getErrorMassage(i: Int): String {
        return when (i) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Something happened internally; for instance, an invalid response was received from the ad server."
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "The ad request was invalid; for instance, the ad unit ID was incorrect."
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "The ad request was unsuccessful due to network connectivity."
            AdRequest.ERROR_CODE_NO_FILL -> "The ad request was successful, but no ad was returned due to lack of ad inventory."
            AdRequest.ERROR_CODE_APP_ID_MISSING -> "The ad request was not made due to a missing app ID."
            else -> "Unknown ErrorCode"
        }
    }

    /**
     * Binds one loaded native ad to an inflated NativeAdView, but only for assets whose ids were
     * found in the model. Each found view is registered with the ad view, then filled, or set to
     * GONE when the ad has no value for it.
     */
    private fun populateUnifiedNativeAdView(unifiedNativeAd: NativeAd, nativeAdView: NativeAdView, data: AdmobNativeModel) {
        data.mediaViewId?.let {
            nativeAdView.mediaView = nativeAdView.findViewById(it)
        }

        data.headlineViewId?.let {
            // The casts that follow assume each id points to a view of the expected type
            // (TextView, ImageView, RatingBar); a view that is missing or of another type makes
            // the cast throw.
            nativeAdView.headlineView = nativeAdView.findViewById(it)
            (nativeAdView.headlineView as TextView).text = unifiedNativeAd.headline
        }
        data.bodyViewId?.let {
            nativeAdView.bodyView = nativeAdView.findViewById(it)
            // A body that is null or an empty string hides the view, while callToAction and icon
            // below are hidden only when they are null.
            if (unifiedNativeAd.body.isNullOrEmpty()) {
                nativeAdView.bodyView?.visibility = View.GONE
            } else {
                nativeAdView.bodyView?.let { view ->
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                    (view as TextView).text = unifiedNativeAd.body
                }
            }
        }
        data.callToActionViewId?.let {
            nativeAdView.callToActionView = nativeAdView.findViewById(it)
            if (unifiedNativeAd.callToAction == null) {
                nativeAdView.callToActionView?.visibility = View.GONE
            } else {
                nativeAdView.callToActionView?.let { view ->
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                    (view as TextView).text = unifiedNativeAd.callToAction
                }
            }
        }
        data.iconViewId?.let {
            nativeAdView.iconView = nativeAdView.findViewById(it)
            if (unifiedNativeAd.icon == null) {
                nativeAdView.iconView?.visibility = View.GONE
            } else {
                nativeAdView.iconView?.let { view ->
                    (view as ImageView).setImageDrawable(unifiedNativeAd.icon?.drawable)
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                }
            }
        }
        data.priceViewId?.let {
            nativeAdView.priceView = nativeAdView.findViewById(it)
            if (unifiedNativeAd.price.isNullOrEmpty()) {
                nativeAdView.priceView?.visibility = View.GONE
            } else {
                nativeAdView.priceView?.let { view ->
                    (view as TextView).text = unifiedNativeAd.price
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                }
            }
        }
        data.storeViewId?.let {
            nativeAdView.storeView = nativeAdView.findViewById(it)
            if (unifiedNativeAd.store.isNullOrEmpty()) {
                nativeAdView.storeView?.visibility = View.GONE
            } else {
                nativeAdView.storeView?.let { view ->
                    (view as TextView).text = unifiedNativeAd.store
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                }
            }
        }
        data.startRatingViewId?.let {
            nativeAdView.starRatingView = nativeAdView.findViewById(it)
            // The rating view is hidden when the rating is null or not above zero, for example a
            // rating of 0.0 sets it to GONE right after it is assigned.
            if (unifiedNativeAd.starRating == null) {
                nativeAdView.starRatingView?.visibility = View.GONE
            } else {
                nativeAdView.starRatingView?.let { view ->
                    (view as RatingBar).rating = unifiedNativeAd.starRating!!.toFloat()
                    if (view.visibility == View.VISIBLE) view.visibility = View.VISIBLE
                    if (unifiedNativeAd.starRating!!.toFloat() <= 0.0f) view.visibility = View.GONE
                }
            }
        }
        // Attached last, after every asset view above has been registered on the NativeAdView.
        nativeAdView.nativeAd = unifiedNativeAd
    }

    /**
     * Inflates the list layout detached from any parent purely so it can be scanned; an exception
     * is printed and swallowed, and the model keeps whatever ids it already had.
     */
    private fun setAdmobListNativeModel(layoutId: Int): AdmobNativeModel {
        try {
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(layoutId, null) as ViewGroup
            findListAllChildView(view, layoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this.admobListNativeModel
    }

    /**
     * Counterpart of setAdmobListNativeModel that fills admobNativeModel for loadNative.
     */
    private fun setAdmobNativeModel(layoutId: Int): AdmobNativeModel {
        try {
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(layoutId, null) as ViewGroup
            findAllChildView(view, layoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this.admobNativeModel
    }

    /**
     * Requests an adaptive banner and puts it into container, replacing whatever the container
     * held; results are reported through listener if one is given.
     */
    override fun loadBanner(
        container: ViewGroup,
        bannerId: String,
        listener: BannerAdsListener?
    ) {
        log("loadBanner() Call")
        if (!isInitialize) {
            log("is not initialize")
            listener?.onBannerFailToLoad("is not initialize")
            return
        }
        // An empty id is rejected only when no test device is set, since test mode substitutes the
        // sample banner id.
        if (bannerId.isEmpty() && testDeviceId == null) {
            log("Banner Id is Empty")
            listener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }

        // The previous banner is destroyed before the new one is created, so only one AdView is
        // held at a time and onPause and onResume act on the current one.
        mAdBanner?.destroy()
        mAdBanner = null

        val build = AdRequest.Builder().build()

        if (testDeviceId != null) build.isTestDevice(mActivity)

        // Example: with a test device set and useTestId true, adMobTestBannerId is used even if
        // bannerId is non-empty; with no test device, bannerId is used.
        val activeId = if (testDeviceId == null || !useTestId) bannerId else adMobTestBannerId

        val listener2 = object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                val error = getErrorMassage(p0.code)
                log(error + "Banner Failed to Load, errorCode = ")
                listener?.onBannerFailToLoad(error)
            }

            override fun onAdLoaded() {
                listener?.onBannerLoaded()
                log("Banner is Loaded")
            }
        }


        val adView = AdView(mActivity).apply {
            // The size is computed from the container's width at the moment of this call, so a
            // container that is not laid out yet gets the full screen width.
            adSize = getAdSize(mActivity, container)
            adUnitId = activeId
            adListener = listener2
            loadAd(build)
        }.also { mAdBanner = it }

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        container.run {
            removeAllViews()
            addView(adView, layoutParams)
        }
    }

    /**
     * Loads a full-screen ad through AppOpenAd.load and keeps it in mAdInterstitial; it is shown
     * later only by calling showInterstitial.
     */
    override fun loadInterstitial(
        interstitialId: String,
        option: PopUpOption,
        interstitialAdsListener: InterstitialAdsListener?
    ) {
        log("loadInterstitial() Call")
        if (!isInitialize) {
            log("is not initialize")
            interstitialAdsListener?.onInterstitialFailToLoad("is not initialize")
            return
        }
        if (interstitialId.isEmpty() && testDeviceId == null) {
            log("Interstitial ID is Empty")
            interstitialAdsListener?.onInterstitialFailToLoad("Interstitial ID is Empty")
            return
        }

        // Any previously loaded ad is dropped straight away, so showInterstitial returns false
        // until this request succeeds.
        mAdInterstitial = null
        // These are stored so that showInterstitial can repeat the request with the same id,
        // option and listener.
        this.interstitialId = interstitialId
        interstitialOption = option
        interstitialListenenr = interstitialAdsListener

        val request = AdRequest.Builder().build()
        if (testDeviceId != null) request.isTestDevice(mActivity)

        val activeId =
            if (testDeviceId == null || !useTestId) interstitialId else adMobTestInterstitialId

        val build: AdRequest = AdRequest.Builder().build()

        val fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAdsListener?.onInterstitialClose()
                log("Interstitial is Closed")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                val error = getErrorMassage(adError.code)
                log(error + "Interstitial failed to Load, errorCode = ")
                interstitialAdsListener?.onInterstitialFailToLoad(error)
            }

            override fun onAdImpression() {
                Log.d("fullScreen", "onAdImpression")
            }

            override fun onAdShowedFullScreenContent() {
                // The skip timer set up by setInterstitialTimer starts only when the ad actually
                // appears on screen.
                clearHandler?.startTime()
                log("interstitial is Open")
                interstitialAdsListener?.onInterstitialOpend()
            }
        }
        val adLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                mAdInterstitial = ad
                // The content callback is attached on load, so dismiss, show and show-failure
                // events reach interstitialAdsListener.
                mAdInterstitial?.fullScreenContentCallback = fullScreenContentCallback
                interstitialAdsListener?.onInterstitialLoaded(ad.adUnitId)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdInterstitial = null
                // Load failures pass on the SDK's own message, not the text from getErrorMassage.
                interstitialAdsListener?.onInterstitialFailToLoad(adError.message)
            }
        }
        AppOpenAd.load(mActivity, activeId, build, adLoadCallback)
    }

    /**
     * Loads a native ad into the shared listNative container using the admobListNativeLayout
     * configured on the base class, then hands that container to listNativeAdsListener.
     */
    override fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) {
        // The container is created before the initialization and id checks, so it exists even when
        // the call returns early with a failure.
        if (listNative == null) {
            val systemService = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            listNative = systemService.inflate(R.layout.ad_list_native_container, null) as ViewGroup
        }
        log("loadListNative() Call")
        if (!isInitialize) {
            log("is not initialize")
            listNativeAdsListener.onListNativeFail("is not initialize")
            return
        }
        if (lostNativeId.isEmpty() && testDeviceId == null) {
            log("List Native ID is Empty")
            listNativeAdsListener.onListNativeFail("List Native ID is Empty")
            return
        }
        // A negative admobListNativeLayout is treated as no layout configured, and the request is
        // rejected.
        if (admobListNativeLayout < 0) {
            log("ListNative layoutId is Empty")
            listNativeAdsListener.onListNativeFail("List Native layoutId is Empty")
            return
        }
        setAdmobListNativeModel(admobListNativeLayout)
        val activeId = when {
            testDeviceId == null || !useTestId -> {
                lostNativeId
            }
            else -> {
                adMobTestNativeId
            }
        }
        val builder = AdLoader.Builder(mActivity, activeId).apply {
            forNativeAd { ad ->
                if (listNativeDestroyed) return@forNativeAd
                mAdListNative = ad
                val systemService =
                    mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val inflate =
                    systemService.inflate(admobListNativeModel.rootLayout, null) as NativeAdView
                populateUnifiedNativeAdView(ad, inflate, admobListNativeModel)

                // Each newly delivered ad replaces the previous ad view inside the container.
                listNative?.run {
                    removeAllViews()
                    addView(inflate)
                }
            }
        }.run {
            withAdListener(object : AdListener() {
                override fun onAdClosed() {}
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    val error = getErrorMassage(adError.code)
                    log(error + "List Native failed to Load, errorCode = ")
                    listNativeAdsListener.onListNativeFail(error)
                }

                override fun onAdLoaded() {
                    // The listener always receives the same listNative instance, so a caller that
                    // has already added it to its list only sees its contents change.
                    listNative?.let { listNativeAdsListener.onListNativeLoaded(it) }
                    log("List Native is Loaded")
                }
            })
        }
        val build = builder.build()
        build.loadAd(AdRequest.Builder().build())
    }

    /**
     * Loads a native ad with the admobNativeLayout configured on the base class and places the
     * inflated ad view directly into the caller's container.
     */
    override fun loadNative(container: ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        log("loadNative() Call")
        if (!isInitialize) {
            log("is not initialize")
            listener?.onNativeFailToLoad("is not initialize")
            return
        }
        if (nativeId.isEmpty() && testDeviceId == null) {
            log("Native ID is Empty")
            listener?.onNativeFailToLoad("Native ID is Empty")
            return
        }
        // A negative admobNativeLayout counts as no layout configured, and the request is
        // rejected.
        if (admobNativeLayout < 0) {
            log("Native layoutId is Empty")
            listener?.onNativeFailToLoad("Native layoutId is Empty")
            return
        }
        setAdmobNativeModel(admobNativeLayout)
        val activeId = when {
            testDeviceId == null || !useTestId -> {
                nativeId
            }
            else -> {
                adMobTestNativeId
            }
        }
        AdLoader.Builder(mActivity, activeId).apply {
            forNativeAd { ad ->
                if (nativeDestroyed) return@forNativeAd
                this@RdAdmobOp.mAdNative = ad
                val systemService =
                    mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val inflate =
                    systemService.inflate(
                        this@RdAdmobOp.admobNativeModel.rootLayout,
                        null
                    ) as NativeAdView
                populateUnifiedNativeAdView(ad, inflate, this@RdAdmobOp.admobNativeModel)
                // Clears the container first, so only the latest ad view stays inside it.
                container.run {
                    removeAllViews()
                    addView(inflate)
                }
            }
        }.run {
            withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val error = getErrorMassage(adError.code)
                    log(error + "Native failed to Load, errorCode = ")
                    listener?.onNativeFailToLoad(error)
                }

                override fun onAdLoaded() {
                    listener?.onNativeLoaded()
                    log("Native is Loaded")
                }
            })
        }.build().loadAd(AdRequest.Builder().build())
    }

    /**
     * Destroys the banner and any held native ads, and raises the destroyed flags so that pending
     * native callbacks are discarded.
     */
    override fun onDestroy() {
        mAdBanner?.destroy()
        mAdBanner = null
        nativeDestroyed = true
        mAdNative?.run {
            destroy()
            this@RdAdmobOp.mAdNative = null
        }
        listNativeDestroyed = true
        mAdListNative?.run {
            destroy()
            this@RdAdmobOp.mAdListNative = null
        }
    }

    /**
     * Pauses only the banner; full-screen and native ads are not touched.
     */
    override fun onPause() {
        mAdBanner?.pause()
    }

    override fun onResume() {
        mAdBanner?.resume()
    }

    override fun onStop() {}

    /**
     * Creates the handler that is started when the full-screen ad shows; each call replaces the
     * previous handler.
     */
    override fun setInterstitialTimer(act: Activity, time: Int, interstitialTimerListener: InterstitialTimerListener) {
        // A time of 0 leaves any earlier handler in place and only logs.
        if (time == 0) {
            log("don't skip Interstitial")
            return
        }
        clearHandler = ClearHandler(act, time, interstitialTimerListener)
    }

    /**
     * Only the first call that sets a device id has any effect, because later calls return early
     * while testDeviceId is non-null. An empty testKey falls back to a built-in id.
     */
    override fun setTestDevice(testKey: String, useTestAds: Boolean) {
        if (testKey.isEmpty()) {
            if (testDeviceId != null) return
            testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB"
        } else {
            if (testDeviceId != null) return
            testDeviceId = testKey
        }
        // Passing false keeps the caller's real unit ids in use even with a test device set;
        // passing true never turns useTestId back on.
        if (!useTestAds) useTestId = false
        // Only logs when the wrapper is not initialized; the device id has already been stored
        // either way.
        when (isInitialize) {
            false ->{
                log("setTestDevice() call, but is not initialize")
            }
            else -> {
            }
        }
    }

    /**
     * Shows the loaded full-screen ad in mActivity and returns true only when an ad was ready and
     * the Activity is neither finishing nor destroyed.
     */
    override fun showInterstitial(): Boolean {
        log("showInterstitial() Call")
        if (!isInitialize) {
            log("is not initialize")
            return false
        }
        // Returns false without reloading when no ad is held, for example before any
        // loadInterstitial call or after an ad has already been shown.
        mAdInterstitial ?: run {
            log("call showInterstitial after loadInterstitial")
            return false
        }
        // The ad is shown only in a live Activity; the reference is then cleared, so the next show
        // needs a new load.
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            mAdInterstitial?.show(mActivity)
            // The app-open ad is single-use.
            mAdInterstitial = null
            return true
        }
        log("interstitial is not loaded")
        // Reached only when the Activity is finishing or destroyed; it starts a new load with the
        // saved arguments and still returns false.
        if (this@RdAdmobOp.interstitialId != null && this@RdAdmobOp.interstitialOption != null) {
            loadInterstitial(this@RdAdmobOp.interstitialId!!, this@RdAdmobOp.interstitialOption!!, this@RdAdmobOp.interstitialListenenr)
        }
        return false
    }
}
