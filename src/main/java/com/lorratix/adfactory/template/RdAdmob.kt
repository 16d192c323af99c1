/*
 * Loads and shows AdMob banner, interstitial and native ads for one Activity, behind the Ads
 * interface. Each load method checks the initialized flag and the ad unit id, and picks a test
 * unit id when a test device is set and test ids are enabled. It then hands a request to the
 * Mobile Ads SDK and reports the result to the caller's listener. For native ads, the layout is
 * scanned into an AdmobNativeModel by matching child views on resource entry name, and
 * populateUnifiedNativeAdView uses that model to bind ad assets. Loaded ads are kept in fields so
 * showInterstitial, the lifecycle methods and onDestroy can act on them later.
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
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
 * Holds at most one ad of each kind; loading again replaces the banner, interstitial or native ad
 * kept in the matching field.
 */
internal class RdAdmob(private val mActivity: Activity) : Ads() {

    // ID
    private val adMobTestBannerId = "ca-app-pub-3940256099942544/6300978111"
    /**
     * These test unit ids replace the caller's ids only while testDeviceId is set and useTestId is
     * still true; each load method makes that choice when it builds its request.
     */
    private val adMobTestInterstitialId = "ca-app-pub-3940256099942544/1033173712"
    private val adMobTestNativeId = "ca-app-pub-3940256099942544/2247696110"
    // System
    private var mAdBanner: AdView? = null
    /**
     * Set only in the interstitial onAdLoaded callback. It is cleared at the start of each new
     * load, on load failure and right after show(), so a non-null value means a loaded ad that has
     * not been shown.
     */
    private var mAdInterstitial: InterstitialAd? = null
    private var mAdNative: com.google.android.gms.ads.nativead.NativeAd? = null
    /**
     * Once true, the forNativeAd callback in loadNative drops incoming ads, and nothing here sets
     * it back to false.
     */
    private var nativeDestroyed = false
    private var mAdListNative: com.google.android.gms.ads.nativead.NativeAd? = null
    /**
     * Inflated once from ad_list_native_container and then reused. Each list native ad replaces
     * its contents, and this container is the view handed to onListNativeLoaded.
     */
    private var listNative: ViewGroup? = null
    private var listNativeDestroyed = false
    // Options
    private var testDeviceId: String? = null
    /**
     * Cleared by setTestDevice when useTest is false, and never set back to true.
     */
    private var useTestId = true

    override val setLog: (Boolean, String) -> Unit = super.setLog
    /**
     * Forwards each message to setLog with a flag that is true only once a test device id has been
     * set.
     */
    override val log: (String) -> Unit = fun(str: String) {
        setLog(testDeviceId != null, str)
    }

    /**
     * The load and show methods refuse to work while isInitialize is false; construction sets it
     * to true.
     */
    init {
        isInitialize = true
    }

    /**
     * Created on the first layout scan from the id passed then. Later scans only update view ids
     * through copy, so the id given to a later scan never replaces the first one.
     */
    private lateinit var admobNativeModel: AdmobNativeModel
    private lateinit var admobListNativeModel: AdmobNativeModel
    /**
     * Walks the view tree depth first and records, in admobListNativeModel, the id of each leaf
     * view whose resource entry name matches one of the known ad asset names.
     */
    private fun findListAllChildView(vg: ViewGroup, id: Int) {
        if (!::admobListNativeModel.isInitialized) {
            admobListNativeModel = AdmobNativeModel(id)
        }

        for (i in 0 until vg.childCount) {
            val childAt = vg.getChildAt(i)
            // MediaView is a ViewGroup but is treated as a leaf, so it can be matched as ad_media
            // instead of being descended into.
            if (childAt is ViewGroup && childAt !is com.google.android.gms.ads.nativead.MediaView) {
                findListAllChildView(childAt, id)
                continue
            }

            // Views without an id have a non-positive id and are skipped. An id that has no
            // resource name makes getResourceEntryName throw, which ends the scan;
            // setAdmobListNativeModel catches and prints it.
            if (childAt.id > 0) {
                val resourceEntryName = mActivity.resources.getResourceEntryName(childAt.id)
                if (resourceEntryName != null) {
                    // Each match replaces the model with a copy carrying that view id, so if two
                    // views share an entry name, the one visited last wins. For example, a
                    // TextView with id ad_body sets bodyViewId; names not listed here are ignored.
                    when (resourceEntryName) {
                        "ad_headline" -> {
                            admobListNativeModel = admobListNativeModel.copy(headlineViewId = childAt.id)
                        }
                        "ad_media" -> {
                            admobListNativeModel = admobListNativeModel.copy(mediaViewId = childAt.id)
                        }
                        "ad_price" -> {
                            admobListNativeModel = admobListNativeModel.copy(priceViewId = childAt.id)
                        }
                        "ad_stars" -> {
                            admobListNativeModel = admobListNativeModel.copy(startRatingViewId = childAt.id)
                        }
                        "ad_store" -> {
                            admobListNativeModel = admobListNativeModel.copy(storeViewId = childAt.id)
                        }
                        "ad_body" -> {
                            admobListNativeModel = admobListNativeModel.copy(bodyViewId = childAt.id)
                        }
                        "ad_call_to_action" -> {
                            admobListNativeModel = admobListNativeModel.copy(callToActionViewId = childAt.id)
                        }
                        "ad_choice" -> {
                            admobListNativeModel = admobListNativeModel.copy(adChoiceViewId = childAt.id)
                        }
                        "ad_app_icon" -> {
                            admobListNativeModel = admobListNativeModel.copy(iconViewId = childAt.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as findListAllChildView, but it fills admobNativeModel, the model used by
     * loadNative, so the single and list native formats keep separate models.
     */
    private fun findAllChildView(vg: ViewGroup, id: Int) {
        if (!::admobNativeModel.isInitialized) {
            admobNativeModel = AdmobNativeModel(id)
        }

        for (i in 0 until vg.childCount) {
            val childAt = vg.getChildAt(i)
            if (childAt is ViewGroup && childAt !is com.google.android.gms.ads.nativead.MediaView) {
                findAllChildView(childAt, id)
                continue
            }

            if (childAt.id > 0) {
                val resourceEntryName = mActivity.resources.getResourceEntryName(childAt.id)
                if (resourceEntryName != null) {
                    when (resourceEntryName) {
                        "ad_headline" -> {
                            admobNativeModel = admobNativeModel.copy(headlineViewId = childAt.id)
                        }
                        "ad_media" -> {
                            admobNativeModel = admobNativeModel.copy(mediaViewId = childAt.id)
                        }
                        "ad_price" -> {
                            admobNativeModel = admobNativeModel.copy(priceViewId = childAt.id)
                        }
                        "ad_stars" -> {
                            admobNativeModel = admobNativeModel.copy(startRatingViewId = childAt.id)
                        }
                        "ad_store" -> {
                            admobNativeModel = admobNativeModel.copy(storeViewId = childAt.id)
                        }
                        "ad_body" -> {
                            admobNativeModel = admobNativeModel.copy(bodyViewId = childAt.id)
                        }
                        "ad_call_to_action" -> {
                            admobNativeModel = admobNativeModel.copy(callToActionViewId = childAt.id)
                        }
                        "ad_choice" -> {
                            admobNativeModel = admobNativeModel.copy(adChoiceViewId = childAt.id)
                        }
                        "ad_app_icon" -> {
                            admobNativeModel = admobNativeModel.copy(iconViewId = childAt.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. A container
     * not yet laid out reports width 0, so the display width is used instead; for example, 1080 px
     * at density 2.75 gives 392 dp after truncation.
     */
    private fun getAdSize(activity: Activity, adContainerView: ViewGroup): AdSize {
        var adWidthPixels = adContainerView.width
        if (adWidthPixels == 0) {
            val outMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(outMetrics)
            adWidthPixels = outMetrics.widthPixels
        }

        val density = activity.resources.displayMetrics.density
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Maps an SDK error code to readable text for logs and listener callbacks; any code other than
     * the five handled here yields Unknown ErrorCode.
     */
    fun getErrorMassage(code: Int): String {
        return when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Something happened internally; for instance, an invalid response was received from the ad server."
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "The ad request was invalid; for instance, the ad unit ID was incorrect."
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "The ad request was unsuccessful due to network connectivity."
            AdRequest.ERROR_CODE_NO_FILL -> "The ad request was successful, but no ad was returned due to lack of ad inventory."
            AdRequest.ERROR_CODE_APP_ID_MISSING -> "The ad request was not made due to a missing app ID."
            else -> "Unknown ErrorCode"
        }
    }

    /**
     * For each view id the model holds, registers that view with the NativeAdView and fills it
     * from the ad, hiding it when the asset is missing. Ids the model lacks are skipped entirely.
     */
    private fun populateUnifiedNativeAdView(
        ad: com.google.android.gms.ads.nativead.NativeAd, adView: com.google.android.gms.ads.nativead.NativeAdView, model: AdmobNativeModel) {

        // The layout must use matching widget types: the headline, body, call to action, price and
        // store views are cast to TextView, the icon to ImageView and the stars to RatingBar, and
        // a mismatch throws ClassCastException.
        model.mediaViewId?.let { adView.setMediaView(adView.findViewById(it)) }

        model.headlineViewId?.let {
            adView.setHeadlineView(adView.findViewById(it))
            (adView.headlineView as TextView).text = ad.headline
        }

        model.bodyViewId?.let {
            adView.setBodyView(adView.findViewById(it))
            if (ad.body.isNullOrEmpty()) {
                adView.bodyView?.visibility = View.GONE
            } else {
                adView.bodyView?.let {
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                    (it as TextView).text = ad.body
                }
            }
        }

        model.callToActionViewId?.let {
            adView.setCallToActionView(adView.findViewById(it))
            // The call to action is hidden only when null, so an empty string is still shown;
            // body, price and store are hidden when null or empty.
            if (ad.callToAction == null) {
                adView.callToActionView?.visibility = View.GONE
            } else {
                adView.callToActionView?.let {
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                    (it as TextView).text = ad.callToAction
                }
            }
        }

        model.iconViewId?.let {
            adView.setIconView(adView.findViewById(it))
            if (ad.icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                adView.iconView?.let {
                    (it as ImageView).setImageDrawable(ad.icon?.drawable)
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                }
            }
        }

        model.priceViewId?.let {
            adView.setPriceView(adView.findViewById(it))
            if (ad.price.isNullOrEmpty()) {
                adView.priceView?.visibility = View.GONE
            } else {
                adView.priceView?.let {
                    (it as TextView).text = ad.price
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                }
            }
        }

        model.startRatingViewId?.let {
            adView.setStarRatingView(adView.findViewById(it))
            if (ad.starRating == null) {
                adView.starRatingView?.visibility = View.GONE
            } else {
                adView.starRatingView?.let {
                    (it as RatingBar).rating = ad.starRating!!.toFloat()
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                    // A rating of zero or less is still set and then hidden, so 0.0 leaves the
                    // view GONE while 3.5 stays visible.
                    if (ad.starRating!!.toFloat() <= 0.0f) it.visibility = View.GONE
                }
            }
        }

        model.storeViewId?.let {
            adView.setStoreView(adView.findViewById(it))
            if (ad.store.isNullOrEmpty()) {
                adView.storeView?.visibility = View.GONE
            } else {
                adView.storeView?.let {
                    (it as TextView).text = ad.store
                    if (it.visibility == View.VISIBLE) it.visibility = View.VISIBLE
                }
            }
        }

        // Called after every asset view is registered, so the SDK ties the ad to the views set
        // above.
        adView.setNativeAd(ad)
    }

    /**
     * Inflates the layout without a parent only to read its view ids; the inflated views are then
     * discarded. Any exception from inflating or scanning, including a root that is not a
     * ViewGroup, is caught and printed rather than thrown.
     */
    private fun setAdmobListNativeModel(layoutId: Int): AdmobNativeModel {
        try {
            val vg = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(layoutId, null) as ViewGroup
            findListAllChildView(vg, layoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return admobListNativeModel
    }

    /**
     * Same as setAdmobListNativeModel, but it fills and returns admobNativeModel for loadNative.
     */
    private fun setAdmobNativeModel(layoutId: Int): AdmobNativeModel {
        try {
            val vg = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(layoutId, null) as ViewGroup
            findAllChildView(vg, layoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return admobNativeModel
    }

    /**
     * Builds a fresh adaptive AdView, puts it in the container and starts loading. The outcome is
     * reported through onBannerLoaded or onBannerFailToLoad.
     */
    override fun loadBanner(container: ViewGroup, bannerId: String, listener: BannerAdsListener?) {
        log("loadBanner() Call")
        if (!isInitialize) {
            log("is not initialize")
            listener?.onBannerFailToLoad("is not initialize")
            return
        }
        // An empty id is allowed once a test device is set, since test mode can supply the test
        // banner id.
        if (bannerId.isEmpty() && testDeviceId == null) {
            log("Banner Id is Empty")
            listener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }

        // The previous AdView is destroyed before a new one is built, so only one banner is held
        // at a time.
        mAdBanner?.destroy()
        mAdBanner = null

        val adRequest = AdRequest.Builder().build()
        if (testDeviceId != null) {
            adRequest.isTestDevice(mActivity)
        }

        // With setTestDevice("key", true), the test unit id is used. After a call with useTest
        // false, the caller's bannerId is sent even on a test device.
        val id = if (testDeviceId != null && useTestId) adMobTestBannerId else bannerId

        mAdBanner = AdView(mActivity)
        mAdBanner?.apply {
            // The size and unit id are set before loadAd, as the SDK requires. The size follows
            // the container's width at this moment.
            adSize = getAdSize(mActivity, container)
            adUnitId = id
            adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    val errorMassage = getErrorMassage(p0.code)
                    log("Banner Failed to Load, errorCode = $errorMassage")
                    listener?.onBannerFailToLoad(errorMassage)
                }

                override fun onAdLoaded() {
                    listener?.onBannerLoaded()
                    log("Banner is Loaded")
                }
            }
            loadAd(adRequest)
        }

        // The banner goes into the container right away, before loading finishes. Success or
        // failure arrives later through the AdListener above.
        container.removeAllViews()
        container.addView(mAdBanner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Starts an interstitial load and keeps the loaded ad for showInterstitial. Listener callbacks
     * report load, open, close and failure.
     */
    override fun loadInterstitial(interstitialId: String, option: PopUpOption, interstitialAdsListener: InterstitialAdsListener?) {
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

        // Dropping the held ad first makes showInterstitial return false until this load succeeds.
        // The id, option and listener are kept so showInterstitial can reload with them.
        mAdInterstitial = null
        this.interstitialId = interstitialId
        interstitialOption = option
        interstitialListenenr = interstitialAdsListener

        val adRequest = AdRequest.Builder().build()
        if (testDeviceId != null) {
            adRequest.isTestDevice(mActivity)
        }

        val id = if (testDeviceId != null && useTestId) adMobTestInterstitialId else interstitialId

        // Attached to the ad only once it has loaded. A failure to show is reported through
        // onInterstitialFailToLoad, with text from getErrorMassage.
        val fullScreenCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAdsListener?.onInterstitialClose()
                log("Interstitial is Closed")
            }
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                val errorMassage = getErrorMassage(p0.code)
                log("Interstitial failed to Load, errorCode = $errorMassage")
                interstitialAdsListener?.onInterstitialFailToLoad(errorMassage)
            }
            override fun onAdImpression() {
                Log.d("fullScreen", "onAdImpression")
            }
            override fun onAdShowedFullScreenContent() {
                // Starts the timer created by setInterstitialTimer, if one was set with a non-zero
                // time.
                clearHandler?.startTime()
                log("interstitial is Open")
                interstitialAdsListener?.onInterstitialOpend()
            }
        }

        val adLoadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mAdInterstitial = interstitialAd
                interstitialAd.fullScreenContentCallback = fullScreenCallback
                interstitialAdsListener?.onInterstitialLoaded(interstitialId)
                log("Interstitial is Loaded")
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                mAdInterstitial = null
                val errorMassage = getErrorMassage(error.code)
                log("Interstitial failed to Load, errorCode = $errorMassage")
                interstitialAdsListener?.onInterstitialFailToLoad(errorMassage)
            }
        }

        InterstitialAd.load(mActivity, id, adRequest, adLoadCallback)
    }

    /**
     * Works like loadNative, but it places the ad in the shared listNative container and passes
     * that container to the listener. The container is inflated before the checks, so it exists
     * even when the load is refused.
     */
    override fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) {
        if (listNative == null) {
            listNative = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.ad_list_native_container, null) as ViewGroup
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

        // A negative layout id means no list native layout was given, so there is nothing to scan
        // or inflate.
        if (admobListNativeLayout < 0) {
            log("ListNative layoutId is Empty")
            listNativeAdsListener.onListNativeFail("List Native layoutId is Empty")
            return
        }

        // Fills admobListNativeModel before the loader runs, because the forNativeAd callback
        // reads its rootLayout and view ids.
        setAdmobListNativeModel(admobListNativeLayout)

        val id = if (testDeviceId != null && useTestId) adMobTestNativeId else lostNativeId
        val builder = AdLoader.Builder(mActivity, id)

        // For each ad, inflates a fresh view from the model's root layout, binds it and swaps it
        // in as the only child of listNative. The root of that layout must be a NativeAdView, or
        // the cast throws.
        builder.forNativeAd {
            if (listNativeDestroyed) {
                return@forNativeAd
            }
            mAdListNative = it
            val adView = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(admobListNativeModel.rootLayout, null) as com.google.android.gms.ads.nativead.NativeAdView
            populateUnifiedNativeAdView(it, adView, admobListNativeModel)

            listNative?.removeAllViews()
            listNative?.addView(adView)
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                val errorMassage = getErrorMassage(p0.code)
                log("List Native failed to Load, errorCode = $errorMassage")
                listNativeAdsListener.onListNativeFail(errorMassage)
            }

            override fun onAdLoaded() {
                // Reports the shared container, not the ad view itself. It is non-null here
                // because it is inflated at the top of this method.
                listNative?.let { listNativeAdsListener.onListNativeLoaded(it) }
                log("List Native is Loaded")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Scans admobNativeLayout into admobNativeModel, then loads one native ad and shows it in the
     * caller's container. The outcome is reported through onNativeLoaded or onNativeFailToLoad.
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

        // A negative layout id means no native layout was given, so the load stops before any
        // request is made.
        if (admobNativeLayout < 0) {
            log("Native layoutId is Empty")
            listener?.onNativeFailToLoad("Native layoutId is Empty")
            return
        }

        setAdmobNativeModel(admobNativeLayout)

        val id = if (testDeviceId != null && useTestId) adMobTestNativeId else nativeId
        val builder = AdLoader.Builder(mActivity, id)

        // Replaces the container's content with a newly inflated view built from admobNativeModel.
        // The root of that layout must be a NativeAdView, or the cast throws.
        builder.forNativeAd {
            if (nativeDestroyed) {
                return@forNativeAd
            }
            mAdNative = it
            val adView = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(admobNativeModel.rootLayout, null) as com.google.android.gms.ads.nativead.NativeAdView
            populateUnifiedNativeAdView(it, adView, admobNativeModel)

            container.removeAllViews()
            container.addView(adView)
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                val errorMassage = getErrorMassage(p0.code)
                log("Native failed to Load, errorCode = $errorMassage")
                listener?.onNativeFailToLoad(errorMassage)
            }

            override fun onAdLoaded() {
                listener?.onNativeLoaded()
                log("Native is Loaded")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Releases the banner and both native ads. A held interstitial is left as it is.
     */
    override fun onDestroy() {
        mAdBanner?.destroy()
        mAdBanner = null

        // The destroyed flags are set even when no ad arrived yet, so a later one is dropped.
        nativeDestroyed = true
        mAdNative?.let {
            it.destroy()
            mAdNative = null
        }

        listNativeDestroyed = true
        mAdListNative?.let {
            it.destroy()
            mAdListNative = null
        }
    }

    override fun onPause() {
        // Only the banner has pause and resume handling; interstitial and native ads are not
        // touched by these lifecycle calls.
        mAdBanner?.pause()
    }

    override fun onResume() {
        mAdBanner?.resume()
    }

    override fun onStop() {
    }

    private var clearHandler: ClearHandler? = null
    /**
     * A time of 0 leaves any earlier ClearHandler in place. Any other value replaces it with a new
     * one for act and time, which is started when an interstitial opens.
     */
    override fun setInterstitialTimer(act: Activity, time: Int, interstitialTimerListener: InterstitialTimerListener) {
        if (time == 0) {
            log("don't skip Interstitial")
            return
        }
        clearHandler = ClearHandler(act, time, interstitialTimerListener)
    }

    /**
     * Only the first call that sets testDeviceId takes effect. Later calls return before reaching
     * useTest, so the test-id choice cannot be changed afterwards. An empty key falls back to a
     * built-in device id.
     */
    override fun setTestDevice(testKey: String, useTest: Boolean) {
        if (testKey.isEmpty()) {
            if (testDeviceId != null) return
            this.testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB"
        }
        else {
            if (testDeviceId != null) return
            testDeviceId = testKey
        }

        // useTest false turns test unit ids off for good; true leaves the current setting as it
        // is.
        if (!useTest) useTestId = false

        if (!isInitialize) {
            log("setTestDevice() call, but is not initialize")
        }
    }

    private var interstitialId: String? = null
    private var interstitialOption: PopUpOption? = null
    private var interstitialListenenr: InterstitialAdsListener? = null
    /**
     * Returns false when not initialized, when no loaded ad is held, or when the activity is
     * finishing or destroyed. In that last case, a new load starts with the saved id, option and
     * listener, which also drops the held ad.
     */
    override fun showInterstitial(): Boolean {
        log("showInterstitial() Call")
        if (!isInitialize) {
            log("is not initialize")
            return false
        }

        mAdInterstitial?.let {
            if (mActivity.isFinishing || mActivity.isDestroyed) {
                log("activity is finishing")
                interstitialId?.let { id ->
                    interstitialOption?.let { option ->
                        loadInterstitial(id, option, interstitialListenenr)
                    }
                }
                return false
            }
            // A true result means show() was called, not that the ad was displayed. Display
            // failures arrive through onAdFailedToShowFullScreenContent. The ad is single-use.
            it.show(mActivity)
            mAdInterstitial = null
        } ?: run {
            log("call showInterstitial after loadInterstitial")
            return false
        }

        return true
    }
}
