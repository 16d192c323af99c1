/*
 * Loads and shows Audience Network ads through the Ads base class: 50-dp banners, interstitials,
 * and two native forms. The first native form is placed in a container the caller supplies. The
 * second, the list native, is handed back inside a wrapper view this class inflates. For each
 * native form, the layout id inherited from Ads is inflated and scanned for views with entry names
 * such as fa_media, fa_option or fa_headline, and the ids found are stored in a
 * FacebookNativeModel. The presence of fa_media then decides between NativeAd and NativeBannerAd,
 * and the matching inflate method binds the ad text and registers clicks. Every load destroys the
 * earlier ad object of the same slot before creating a new one, and onDestroy releases all of
 * them. Interstitial behaviour after load, display and dismissal depends on the PopUpOption and on
 * an optional ClearHandler timer.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase.NativeComponentTag
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.lorratix.adfactory.model.FacebookNativeModel

/**
 * mActivity is the context for every ad object and inflater, and its isFinishing and isDestroyed
 * state decides whether an interstitial may be shown or reloaded.
 */
class RdFacebook(private val mActivity : Activity): Ads() {
    /**
     * The banner currently owned; each loadBanner destroys it before creating the next one.
     */
    private var mAdBanner : AdView ?= null

    /**
     * Single-native slots: only one of mAdNative and mAdBanNative is filled by a given loadNative
     * call, chosen by whether the scanned layout has a media view.
     */
    private var mAdNative : NativeAd ?= null
    private var mAdBanNative : NativeBannerAd ?= null
    /**
     * List-native slots, kept apart from the single-native ones so both kinds can be live at once.
     */
    private var mAdListNative : NativeAd ?= null
    private var mAdListBanNative : NativeBannerAd ?= null
    private var mAdInterstitial : InterstitialAd?= null
    
    /**
     * Root view inflated from facebookNativeLayout, inflated again on every loadNative call. It is
     * added to the caller's container, and when an option container exists it is cast to
     * NativeAdLayout, so the root must then be of that type.
     */
    internal var nativeAdLayout : ViewGroup?= null
    /**
     * The list counterpart of nativeAdLayout; it is placed inside listNative rather than in a
     * caller container.
     */
    private var nativeListAdLayout : ViewGroup?= null

    /**
     * The fa_option container in the current layout. It is only reassigned when the model has an
     * option id, so otherwise it keeps its earlier value.
     */
    internal var optionContainer : ViewGroup?= null
    private var optionListContainer : ViewGroup?= null

    /**
     * The AdOptionsView last built for the single native; it replaces whatever the option
     * container held before.
     */
    internal var optionView : AdOptionsView ?= null
    private var optionListView : AdOptionsView ?= null

    /**
     * Ids collected by findAllChildView. It is created only while null, and each scan then updates
     * it by copy for every name that matches, so ids from an earlier scan remain unless a later
     * scan overwrites them.
     */
    private var facebookNativeModel : FacebookNativeModel ?= null
    private var facebookListNativeModel : FacebookNativeModel ?= null

    /**
     * Set only by setInterstitialTimer with a non-zero time, and started each time an interstitial
     * is displayed.
     */
    private var clearHandler: ClearHandler ?= null

    /**
     * Gates all log output through the log lambda; set by setTestDevice.
     */
    private var bTestMode = false

    /**
     * Kept after building so that onInterstitialDismissed can reload the same InterstitialAd with
     * the same listener and option.
     */
    private var interstitialBuilder : InterstitialAd.InterstitialLoadAdConfig?= null

    /**
     * interstitialId, interstitialOption and interstitialListenenr are the retry record for
     * showInterstitial. They are written only when an OPTION_AUTO_LOAD load fails, and
     * loadInterstitial clears the id at its start.
     */
    private var interstitialId : String ?= null
    private var interstitialOption : PopUpOption ?= null
    private var interstitialListenenr : InterstitialAdsListener?= null

    /**
     * Wrapper from ad_list_native_container, inflated once and reused. Each successful list load
     * swaps its single child and hands the wrapper to the listener.
     */
    private var listNative : ViewGroup ?= null

    /**
     * Passes the base implementation through unchanged, so logging is shaped only by the flag that
     * log supplies.
     */
    override val setLog: (isLog: Boolean, log: String) -> Unit = super.setLog

    /**
     * Messages reach setLog only together with bTestMode, so log output depends on setTestDevice
     * having turned test mode on.
     */
    override val log: (log: String) -> Any = { setLog(bTestMode, it) }

    /**
     * A time of 0 logs and leaves any existing clearHandler in place. Any other value replaces it
     * with a new ClearHandler built from act, time and the listener; that handler only starts when
     * an interstitial reports display.
     */
    override fun setInterstitialTimer(act: Activity, time: Int, interstitialTimerListener: InterstitialTimerListener) {
        if (time == 0) {
            log("don't skip Interstitial")
        } else {
            clearHandler = ClearHandler(act, time, interstitialTimerListener)
        }
    }

    /**
     * No work on pause. onResume and onStop are empty as well, so every ad object lives until
     * onDestroy or until the next load of the same kind.
     */
    override fun onPause() {
    }

    /**
     * Each native is unregistered from its views before being destroyed, and every ad field is
     * nulled. After this, showInterstitial takes its null branch and returns false until a new
     * load.
     */
    override fun onDestroy() {
        mAdBanner?.destroy()
        mAdBanner = null

        mAdNative?.unregisterView()
        mAdNative?.destroy()
        mAdNative = null

        mAdBanNative?.unregisterView()
        mAdBanNative?.destroy()
        mAdBanNative = null

        mAdListNative?.unregisterView()
        mAdListNative?.destroy()
        mAdListNative = null

        mAdListBanNative?.unregisterView()
        mAdListBanNative?.destroy()
        mAdListBanNative = null

        mAdInterstitial?.destroy()
        mAdInterstitial = null

        nativeAdLayout = null
        optionView = null
    }

    /**
     * Passes the application context, not the activity, to the SDK initializer.
     */
    fun initialize() {
        AudienceNetworkAds.initialize(mActivity.applicationContext)
    }

    /**
     * An empty id fails at once, with no SDK call. Otherwise the previous banner is destroyed, and
     * the new AdView reaches the container only once it has loaded, replacing whatever the
     * container held.
     */
    override fun loadBanner(container: ViewGroup, bannerId: String, listener: BannerAdsListener?) {
        log("loadBanner() Call")

        if (bannerId.isEmpty()) {
            log("Banner Id is Empty")
            listener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }

        mAdBanner?.destroy()
        mAdBanner = null

        // apply makes this@apply inside the listener refer to the new AdView, so exactly that
        // instance is added on load.
        AdView(mActivity, bannerId, AdSize.BANNER_HEIGHT_50).apply {
            mAdBanner = this
            loadAd(
                buildLoadAdConfig().withAdListener(object : AdListener{
                    override fun onAdClicked(p0: Ad?) {
                    }

                    // The listener is told of the load before the view is attached, so it runs
                    // while the container still shows its old content.
                    override fun onAdLoaded(p0: Ad?) {
                        listener?.onBannerLoaded()
                        log("Banner is Loaded")
                        container.removeAllViews()
                        container.addView(this@apply)
                    }

                    override fun onError(p0: Ad?, p1: AdError?) {
                        // The container is emptied on error, so an older banner does not stay
                        // shown after a failed reload; first, as the listener may put the next
                        // network's banner in it.
                        container.removeAllViews()
                        // errorMessage may be null, and toString on a null String? gives the text
                        // "null", so the listener always receives a non-null string.
                        listener?.onBannerFailToLoad(p1?.errorMessage.toString())
                        log("Banner Failed to Load, errorCode = ${p1?.errorMessage}")
                    }

                    override fun onLoggingImpression(p0: Ad?) {
                    }
                }).build()
            )
        }
    }

    /**
     * isTest turns SDK test mode and logging on or off; testKey is ignored.
     */
    override fun setTestDevice(testKey: String, isTest: Boolean) {
        // The flag decides logging for this class only, while AdSettings.setTestMode applies the
        // mode to the SDK as a whole.
        bTestMode = isTest
        AdSettings.setTestMode(isTest)
    }

    /**
     * The option decides the behaviour after events. OPTION_AUTO_SHOW shows the ad once it loads.
     * OPTION_AUTO_LOAD loads again after a dismissal, and it also remembers the request on error
     * so showInterstitial can retry; a new load forgets it.
     */
    override fun loadInterstitial(interstitialId: String, option: PopUpOption, interstitialAdsListener: InterstitialAdsListener?) {
        log("loadInterstitial() Call")

        // An empty id is reported through the listener with no SDK call, and the earlier
        // interstitial and retry record are left untouched.
        if (interstitialId.isEmpty()) {
            log("Interstitial ID is Empty")
            interstitialAdsListener?.onInterstitialFailToLoad("Interstitial ID is Empty")
            return
        }

        // The old interstitial is destroyed and the retry id cleared before creating the new one.
        // A retry started by showInterstitial therefore cannot keep retrying unless this new load
        // also fails.
        mAdInterstitial?.destroy()
        mAdInterstitial = null
        this.interstitialId = null

        mAdInterstitial = InterstitialAd(mActivity, interstitialId)

        // The config is stored in interstitialBuilder for later reloads. CacheFlag.ALL asks the
        // SDK to precache every asset before reporting a load.
        interstitialBuilder = mAdInterstitial?.buildLoadAdConfig()!!
            .withAdListener(object : InterstitialAdListener {
                override fun onError(p0: Ad?, p1: AdError?) {
                    log("interstitial Failed to Load errorCode = ${p1?.errorCode}, errorMsg = ${p1?.errorMessage}")
                    interstitialAdsListener?.onInterstitialFailToLoad(p1?.errorMessage.toString())
                    if (option == PopUpOption.OPTION_AUTO_LOAD) {
                        // Example: a load with OPTION_AUTO_LOAD fails, so the id, option and
                        // listener are stored. A later showInterstitial finds no loaded ad and
                        // calls loadInterstitial with them again.
                        this@RdFacebook.interstitialId = interstitialId
                        interstitialOption = option
                        interstitialListenenr = interstitialAdsListener
                    }
                }

                override fun onAdLoaded(p0: Ad?) {
                    log("Interstitial is Loaded")
                    interstitialAdsListener?.onInterstitialLoaded(interstitialId)

                    // OPTION_AUTO_SHOW shows the ad as soon as it loads, but only while the
                    // activity is neither finishing nor destroyed; otherwise the loaded ad waits
                    // for showInterstitial.
                    if (option == PopUpOption.OPTION_AUTO_SHOW){

                        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                            mAdInterstitial?.show()
                            interstitialAdsListener?.onInterstitialOpend()
                        }
                    }
                }

                override fun onAdClicked(p0: Ad?) {
                }

                override fun onLoggingImpression(p0: Ad?) {
                }

                override fun onInterstitialDisplayed(p0: Ad?) {
                    interstitialAdsListener?.onInterstitialOpend()
                    log("interstitial is Open")
                    // The timer starts on every display, so each shown interstitial restarts the
                    // ClearHandler set by setInterstitialTimer.
                    if (clearHandler != null) {
                        clearHandler!!.startTime()
                    }
                }

                override fun onInterstitialDismissed(p0: Ad?) {
                    log("Interstitial is Closed")
                    // OPTION_AUTO_LOAD reloads the same InterstitialAd with the stored config, so
                    // the next ad is ready for the next showInterstitial. With other options, a
                    // new loadInterstitial call is needed.
                    if (option == PopUpOption.OPTION_AUTO_LOAD) {
                        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                            mAdInterstitial?.loadAd(interstitialBuilder)
                        }
                    }

                    // onInterstitialClose is sent whatever the option, after any reload has been
                    // requested.
                    interstitialAdsListener?.onInterstitialClose()
                }
            }).withCacheFlags(CacheFlag.ALL).build()

        mAdInterstitial?.loadAd(interstitialBuilder)
    }

    /**
     * Returns true only when an ad is loaded and the activity is alive. Otherwise it returns false
     * and, if a failed OPTION_AUTO_LOAD request was recorded, starts that load again; the result
     * arrives through the stored listener.
     */
    override fun showInterstitial(): Boolean {
        log("showInterstitial() Call")
        return if (mAdInterstitial != null) {
            if (mAdInterstitial!!.isAdLoaded && !mActivity.isFinishing && !mActivity.isDestroyed) {
                mAdInterstitial?.show()
                true
            } else {
                log("interstitial is not loaded")
                if (interstitialId != null) {
                    if (interstitialOption != null) {
                        // loadInterstitial clears interstitialId first, so this call triggers at
                        // most one new load per showInterstitial.
                        loadInterstitial(interstitialId!!, interstitialOption!!, interstitialListenenr)
                    }
                }
                false
            }
        } else {
            log("interstitial is not loaded")
            false
        }
    }

    /**
     * The flow is: ensure the wrapper exists, check the layout id and the ad id, inflate and scan
     * the list layout, then pick NativeBannerAd or NativeAd. On load, the wrapper gets the freshly
     * inflated layout, the options view is added, the assets are bound, and the wrapper is passed
     * to onListNativeLoaded.
     */
    override fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) {
        log("loadListNative() Call")

        // The wrapper is inflated before the input checks, so it exists after the first call even
        // when that call fails.
        if (listNative == null){
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            listNative = inflater.inflate(R.layout.ad_list_native_container, null) as ViewGroup
        }

        // A negative facebookListNativeLayout means no layout was set, and the call fails through
        // the listener.
        if (facebookListNativeLayout < 0) {

            log("List Native layoutId is Empty")

            listNativeAdsListener.onListNativeFail("List Native layoutId is Empty")

            return

        }

        if (lostNativeId.isEmpty()) {

            log("List Native ID is Empty")

            listNativeAdsListener.onListNativeFail("List Native ID is Empty")

            return


        }

        // The layout is inflated again on every call, so each list ad binds to new views, while
        // facebookListNativeModel keeps earlier ids that this scan does not replace.
        setFacebookListNativeModel(facebookListNativeLayout)

        // Without an fa_media view, the lighter NativeBannerAd is used and bound by banInflateAd;
        // with one, NativeAd is used and bound by inflateAd.
        if (facebookListNativeModel!!.mediaViewId == null) {

            // The previous list banner ad is released before being replaced, so its views stop
            // reporting clicks.
            mAdListBanNative?.unregisterView()
            mAdListBanNative?.destroy()
            mAdListBanNative = null

            mAdListBanNative = NativeBannerAd(mActivity, lostNativeId)

            mAdListBanNative!!.loadAd(

                mAdListBanNative!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(p0: Ad?) {
                        }

                        override fun onError(p0: Ad?, p1: AdError?) {

                            log("List Native failed to Load, errorMsg = ${p1?.errorMessage}")

                            listNativeAdsListener.onListNativeFail(p1?.errorMessage.toString())

                        }

                        override fun onAdLoaded(p0: Ad?) {

                            // The wrapper takes the new layout before the identity check, so it is
                            // swapped even if the callback turns out to be stale.
                            listNative?.removeAllViews()
                            listNative?.addView(nativeListAdLayout)

                            // The callback's ad must be the instance currently held. A load for an
                            // ad that a later call has already replaced, or that onDestroy
                            // cleared, stops here.
                            if (mAdListBanNative == null || mAdListBanNative != p0) {
                                return
                            }
                            if (nativeListAdLayout == null) {

                                return
                            }

                            // Unregister last ad
                            mAdListBanNative?.unregisterView()

                            // Create native UI using the ad metadata.

                            if (facebookListNativeModel!!.optionViewId != null) {
                                // The id came from scanning this same layout, so the option
                                // container is looked up within the current inflation.
                                optionListContainer = nativeListAdLayout?.findViewById(facebookListNativeModel!!.optionViewId!!)

                            }
                            optionListContainer?.let {

                                // The banner form builds a horizontal options view with a size
                                // argument of 20. The cast needs the layout root to be a
                                // NativeAdLayout.
                                optionListView = AdOptionsView(mActivity, mAdListBanNative, nativeListAdLayout!! as NativeAdLayout, AdOptionsView.Orientation.HORIZONTAL, 20)
                                it.removeAllViews()
                                it.addView(optionListView)

                            }

                            // The same root is passed both as the view to search and as the
                            // container to register, so the whole layout becomes the ad's
                            // interaction area.
                            banInflateAd(mAdListBanNative!!, nativeListAdLayout!!, facebookListNativeModel!!, nativeListAdLayout!!)

                            // The listener receives the wrapper, not the inner layout, and is
                            // skipped only if the wrapper is null.
                            listNative?.let { listNativeAdsListener.onListNativeLoaded(it) }
                            log("List Native is Loaded")

                        }

                        override fun onAdClicked(p0: Ad?) {
                        }

                        override fun onLoggingImpression(p0: Ad?) {
                        }
                    }).build()

            )

        } else {

            // The full-native branch mirrors the banner branch above, using mAdListNative and
            // inflateAd.
            mAdListNative?.unregisterView()
            mAdListNative?.destroy()
            mAdListNative = null

            mAdListNative = NativeAd(mActivity, lostNativeId)

            mAdListNative!!.loadAd(

                mAdListNative!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(p0: Ad?) {
                        }

                        override fun onError(p0: Ad?, p1: AdError?) {

                            log("List Native failed to Load, errorMsg = ${p1?.errorMessage}")

                            listNativeAdsListener.onListNativeFail(p1?.errorMessage.toString())

                        }

                        override fun onAdLoaded(p0: Ad?) {

                            listNative?.removeAllViews()
                            listNative?.addView(nativeListAdLayout)

                            // The same stale-callback guard as the banner branch, comparing
                            // against mAdListNative.
                            if (mAdListNative == null || mAdListNative != p0) {


                                return
                            }
                            if (nativeListAdLayout == null) {

                                return
                            }

                            // Unregister last ad
                            mAdListNative?.unregisterView()

                            // Create native UI using the ad metadata.

                            if (facebookListNativeModel!!.optionViewId != null) {
                                optionListContainer = nativeListAdLayout?.findViewById(facebookListNativeModel!!.optionViewId!!)
                            }
                            optionListContainer?.let {

                                // The full native uses the AdOptionsView constructor without an
                                // orientation or size, so the SDK defaults apply.
                                optionListView = AdOptionsView(mActivity, mAdListNative, nativeListAdLayout!! as NativeAdLayout)
                                it.removeAllViews()
                                it.addView(optionListView)

                            }

                            inflateAd(mAdListNative!!, nativeListAdLayout!!, facebookListNativeModel!!, nativeListAdLayout!!)

                            listNative?.let { listNativeAdsListener.onListNativeLoaded(it) }

                            log("List Native is Loaded")

                        }

                        override fun onAdClicked(p0: Ad?) {
                        }

                        override fun onLoggingImpression(p0: Ad?) {
                        }
                    }).build()

            )

        }
    }

    /**
     * Same flow as loadListNative, except that the ad id is checked before the layout id, the
     * loaded layout goes straight into the caller's container, and the listener gets no view.
     */
    override fun loadNative(container: ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        log("loadNative() Call")

        if (nativeId.isEmpty()) {
            log("Native ID is Empty")
            listener?.onNativeFailToLoad("Native ID is Empty")
            return
        }

        // A negative facebookNativeLayout means no layout was configured.
        if (facebookNativeLayout < 0) {
            log("Native layoutId is Empty")
            listener?.onNativeFailToLoad("Native layoutId is Empty")
            return
        }

        // Inflates a fresh nativeAdLayout and scans it; the scan result decides which ad type is
        // created next.
        setFacebookNativeModel(facebookNativeLayout)

        // Example: a layout with fa_app_icon, fa_headline and fa_call_to_action but no fa_media
        // takes this branch and creates a NativeBannerAd.
        if (facebookNativeModel!!.mediaViewId == null) {

            mAdBanNative?.unregisterView()
            mAdBanNative?.destroy()
            mAdBanNative = null

            mAdBanNative = NativeBannerAd(mActivity, nativeId)

            mAdBanNative!!.loadAd(

                mAdBanNative!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(p0: Ad?) {
                        }

                        override fun onError(p0: Ad?, p1: AdError?) {
                            log("Native failed to Load, errorMsg = ${p1?.errorMessage}")
                            listener?.onNativeFailToLoad(p1?.errorMessage.toString())
                        }

                        override fun onAdLoaded(p0: Ad?) {

                            // The caller's container is emptied and given the new layout before
                            // the stale check.
                            container.removeAllViews()
                            container.addView(nativeAdLayout)

                            // Ignores callbacks from an ad that a newer loadNative or onDestroy
                            // has already replaced.
                            if (mAdBanNative == null || mAdBanNative != p0) {


                                return
                            }
                            if (nativeAdLayout == null) {

                                return
                            }

                            // Unregister last ad
                            mAdBanNative?.unregisterView()

                            // Create native UI using the ad metadata.

                            if (facebookNativeModel!!.optionViewId != null) {
                                optionContainer = nativeAdLayout?.findViewById(facebookNativeModel!!.optionViewId!!)

                            }
                            optionContainer?.let {

                                // A horizontal options view of size 20 for the banner form; the
                                // root must be a NativeAdLayout for the cast.
                                optionView = AdOptionsView(mActivity, mAdBanNative, nativeAdLayout!! as NativeAdLayout, AdOptionsView.Orientation.HORIZONTAL, 20)
                                it.removeAllViews()
                                it.addView(optionView)

                            }

                            // banInflateAd registers only the icon view as the ad image, matching
                            // a layout that has no media view.
                            banInflateAd(mAdBanNative!!, nativeAdLayout!!, facebookNativeModel!!, nativeAdLayout!!)

                            listener?.onNativeLoaded()
                            log("Native is Loaded")

                        }

                        override fun onAdClicked(p0: Ad?) {
                        }

                        override fun onLoggingImpression(p0: Ad?) {
                        }
                    }).build()
            )

        } else {

            // Any earlier full native is unregistered and destroyed before a new one is created
            // for the same slot.
            mAdNative?.unregisterView()
            mAdNative?.destroy()
            mAdNative = null

            mAdNative = NativeAd(mActivity, nativeId)

            mAdNative!!.loadAd(

                mAdNative!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(p0: Ad?) {
                        }

                        override fun onError(p0: Ad?, p1: AdError?) {

                            log("Native failed to Load, errorMsg = ${p1?.errorMessage}")

                            listener?.onNativeFailToLoad(p1?.errorMessage.toString())

                        }

                        override fun onAdLoaded(p0: Ad?) {

                            container.removeAllViews()
                            container.addView(nativeAdLayout)

                            // The same stale-callback guard, using mAdNative.
                            if (mAdNative == null || mAdNative != p0) {


                                return
                            }
                            if (nativeAdLayout == null) {

                                return
                            }

                            // Unregister last ad
                            mAdNative?.unregisterView()

                            // Create native UI using the ad metadata.

                            if (facebookNativeModel!!.optionViewId != null) {
                                optionContainer = nativeAdLayout?.findViewById(facebookNativeModel!!.optionViewId!!)

                            }
                            optionContainer?.let {

                                // Uses the default AdOptionsView constructor, like the full list
                                // native.
                                optionView = AdOptionsView(mActivity, mAdNative, nativeAdLayout!! as NativeAdLayout)
                                it.removeAllViews()
                                it.addView(optionView)

                            }

                            // inflateAd registers both the media view and the icon view, so both
                            // must be MediaView instances in the layout.
                            inflateAd(mAdNative!!, nativeAdLayout!!, facebookNativeModel!!, nativeAdLayout!!)

                            listener?.onNativeLoaded()

                            log("Native is Loaded")

                        }

                        override fun onAdClicked(p0: Ad?) {
                        }

                        override fun onLoggingImpression(p0: Ad?) {
                        }
                    }).build()
            )

        }
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    //**FaceBook Native**//

    private fun findAllChildView(viewGroup: ViewGroup, layoutId: Int) {
        // The model is created only once; later scans refine it by copy and never reset it.
        if (facebookNativeModel == null) {
            facebookNativeModel = FacebookNativeModel(layoutId)
        }
        // Walks the direct children, so ids anywhere in the tree are reached through the recursion
        // below.
        val loopCount = viewGroup.childCount
        for (i in 0 until loopCount) {
            val child = viewGroup.getChildAt(i)
            // A ViewGroup other than a MediaView is checked only for the name fa_option and then
            // searched further. Example: a LinearLayout named fa_media would not be recorded as
            // the media view, while a MediaView named fa_media would be, and is not descended
            // into.
            if (child is ViewGroup && child !is MediaView) {
                // Only views with a positive id are checked; views without an id are skipped.
                if (child.id > 0) {
                    // The id's resource entry name, such as fa_option, is what identifies a slot;
                    // the view class plays no part in the match.
                    val checkName = mActivity.resources.getResourceEntryName(child.id)
                    if (checkName == "fa_option") {
                        facebookNativeModel = facebookNativeModel!!.copy(optionViewId = child.id)                    }
                }
                findAllChildView(child, layoutId)
            } else {
                if (child.id > 0) {
                    val checkName2 = mActivity.resources.getResourceEntryName(child.id)
                    if (checkName2 != null) {
                        // Each name maps to one model field. A later match with the same name
                        // overwrites an earlier one, so the last such view in traversal order
                        // wins.
                        when (checkName2) {
                            "fa_app_icon" -> facebookNativeModel = facebookNativeModel!!.copy(iconViewId = child.id)
                            "fa_headline" -> facebookNativeModel = facebookNativeModel!!.copy(headlineViewId = child.id)
                            "fa_subtitle" -> facebookNativeModel = facebookNativeModel!!.copy(subtitleViewId = child.id)
                            "fa_body" -> facebookNativeModel = facebookNativeModel!!.copy(bodyViewId = child.id)
                            "fa_call_to_action" -> facebookNativeModel = facebookNativeModel!!.copy(callToActionId = child.id)
                            "fa_media" -> facebookNativeModel = facebookNativeModel!!.copy(mediaViewId = child.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout into nativeAdLayout and scans it. Any exception is printed and
     * swallowed, so the caller's next step relies on the model that already exists.
     */
    private fun setFacebookNativeModel(layoutId : Int) {
        try {
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            nativeAdLayout = inflater.inflate(layoutId, null) as ViewGroup

            findAllChildView(nativeAdLayout!!, layoutId)

        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each view whose id is in the model, tags it with the matching NativeComponentTag,
     * fills its text from the ad, and registers the views with the SDK. Clickable views are the
     * icon, the call to action and the media view.
     */
    internal fun inflateAd(nativeAd: NativeAd, adView : View, inflateModel : FacebookNativeModel, container: ViewGroup) {

        var iconView: View?
        var headlineView: View?
        var bodyView: View?
        var subTitleView: View?
        var callToActionView: View?
        var mediaView: View?
        val clickableViews: MutableList<View> = ArrayList()



        // When an id is present, the view must be found, because the lookup result is asserted
        // non-null before being added to the clickable views.
        if (inflateModel.iconViewId != null) {
            iconView = adView.findViewById(inflateModel.iconViewId!!)
            clickableViews.add(iconView!!)
            NativeComponentTag.tagView(
                iconView, NativeComponentTag.AD_ICON)
        } else {
            iconView = null
        }

        // The headline and body are tagged but not added to the clickable views, so taps on them
        // rely on the container registration.
        if (inflateModel.headlineViewId != null) {
            headlineView = adView.findViewById(inflateModel.headlineViewId!!)
            NativeComponentTag.tagView(
                headlineView, NativeComponentTag.AD_TITLE)
        } else {
            headlineView = null
        }

        if (inflateModel.bodyViewId != null) {
            bodyView = adView.findViewById(inflateModel.bodyViewId!!)
            NativeComponentTag.tagView(
                bodyView, NativeComponentTag.AD_BODY)
        } else {
            bodyView = null
        }

        if (inflateModel.subtitleViewId != null) {
            subTitleView = adView.findViewById(inflateModel.subtitleViewId!!)
            NativeComponentTag.tagView(
                subTitleView, NativeComponentTag.AD_SOCIAL_CONTEXT)
        } else {
            subTitleView = null
        }

        // The call-to-action view is treated as a Button below, so its text and visibility are set
        // only for that type.
        if (inflateModel.callToActionId != null) {
            callToActionView = adView.findViewById(inflateModel.callToActionId!!)
            clickableViews.add(callToActionView!!)
            NativeComponentTag.tagView(
                callToActionView, NativeComponentTag.AD_CALL_TO_ACTION)
        } else {
            callToActionView = null
        }

        // The media view is only clickable here; it is handed to the SDK below as the media slot.
        if (inflateModel.mediaViewId != null) {
            mediaView = adView.findViewById(inflateModel.mediaViewId!!)
            clickableViews.add(mediaView!!)
        } else {
            mediaView = null
        }

        (subTitleView as TextView?)?.text = nativeAd.adSocialContext

        (callToActionView as Button?)?.text = nativeAd.adCallToAction
        (callToActionView as Button?)?.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        (headlineView as TextView?)?.text = nativeAd.advertiserName
        (bodyView as TextView?)?.text = nativeAd.adBodyText
        // Without a media view the icon takes its place
        if (mediaView == null) {
            mediaView = iconView
            // In this case the icon must exist, or the assertion throws.
            clickableViews.add(iconView!!)
        }

        // Both views are cast to MediaView, so the layout's icon and media views must be MediaView
        // instances. Passing the container registers the whole layout as the ad view.
        nativeAd.registerViewForInteraction(container, mediaView as MediaView?, iconView as MediaView?, clickableViews)

    }

    /**
     * Binds a NativeBannerAd in the same way as inflateAd, except that the SDK receives only the
     * icon slot; a media view found by id only adds to the clickable views.
     */
    internal fun banInflateAd(nativeBanAd: NativeBannerAd, adView : View, inflateModel : FacebookNativeModel, container: ViewGroup) {

        // Create native UI using the ad metadata.

        var iconView: View?
        var headlineView: View?
        var bodyView: View?
        var subTitleView: View?
        var callToActionView: View?
        var mediaView: View?
        val clickableViews: MutableList<View> = ArrayList()



        // The icon is needed further down as well, because registration passes it as the ad image.
        if (inflateModel.iconViewId != null) {
            iconView = adView.findViewById(inflateModel.iconViewId!!)
            clickableViews.add(iconView!!)
            NativeComponentTag.tagView(
                iconView,
                NativeComponentTag.AD_ICON
            )
        } else {
            iconView = null
        }

        if (inflateModel.headlineViewId != null) {
            headlineView = adView.findViewById(inflateModel.headlineViewId!!)
            NativeComponentTag.tagView(
                headlineView,
                NativeComponentTag.AD_TITLE
            )
        } else {
            headlineView = null
        }

        if (inflateModel.bodyViewId != null) {
            bodyView = adView.findViewById(inflateModel.bodyViewId!!)
            NativeComponentTag.tagView(
                bodyView,
                NativeComponentTag.AD_BODY
            )
        } else {
            bodyView = null
        }

        if (inflateModel.subtitleViewId != null) {
            subTitleView = adView.findViewById(inflateModel.subtitleViewId!!)
            NativeComponentTag.tagView(
                subTitleView,
                NativeComponentTag.AD_SOCIAL_CONTEXT
            )
        } else {
            subTitleView = null
        }

        if (inflateModel.callToActionId != null) {
            callToActionView = adView.findViewById(inflateModel.callToActionId!!)
            clickableViews.add(callToActionView!!)
            NativeComponentTag.tagView(
                callToActionView,
                NativeComponentTag.AD_CALL_TO_ACTION
            )
        } else {
            callToActionView = null
        }

        if (inflateModel.mediaViewId != null) {
            mediaView = adView.findViewById(inflateModel.mediaViewId!!)
            clickableViews.add(mediaView!!)
        } else {
            mediaView = null
        }

        (subTitleView as TextView?)?.text = nativeBanAd.adSocialContext

        (callToActionView as Button?)?.text = nativeBanAd.adCallToAction
        (callToActionView as Button?)?.visibility = if (nativeBanAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        (headlineView as TextView?)?.text = nativeBanAd.advertiserName
        (bodyView as TextView?)?.text = nativeBanAd.adBodyText
        // With no media view, the icon is also added to the clickable views, so an icon view is
        // required here.
        if (mediaView == null) {
            clickableViews.add(iconView!!)
        }

        // The icon is cast to MediaView, so in the banner layout fa_app_icon must be a MediaView.
        nativeBanAd.registerViewForInteraction(container, iconView as MediaView?, clickableViews)

    }

    //**FaceBook ListNative**//

    private fun findListAllChildView(viewGroup: ViewGroup, layoutId: Int) {
        // The list model is created once and refined by copy, just as in findAllChildView.
        if (facebookListNativeModel == null) {
            facebookListNativeModel = FacebookNativeModel(layoutId)
        }
        val loopCount = viewGroup.childCount
        for (i in 0 until loopCount) {
            val child = viewGroup.getChildAt(i)
            // Same rule as findAllChildView: non-MediaView groups are checked only for fa_option
            // and searched further, while leaves and MediaViews are matched by name.
            if (child is ViewGroup && child !is MediaView) {
                if (child.id > 0) {
                    val checkName = mActivity.resources.getResourceEntryName(child.id)
                    if (checkName == "fa_option") {
                        facebookListNativeModel = facebookListNativeModel!!.copy(optionViewId = child.id)                    }
                }
                findListAllChildView(child, layoutId)
            } else {
                if (child.id > 0) {
                    val checkName2 = mActivity.resources.getResourceEntryName(child.id)
                    if (checkName2 != null) {
                        // The last matching view for each name sets the id in
                        // facebookListNativeModel.
                        when (checkName2) {
                            "fa_app_icon" -> facebookListNativeModel = facebookListNativeModel!!.copy(iconViewId = child.id)
                            "fa_headline" -> facebookListNativeModel = facebookListNativeModel!!.copy(headlineViewId = child.id)
                            "fa_subtitle" -> facebookListNativeModel = facebookListNativeModel!!.copy(subtitleViewId = child.id)
                            "fa_body" -> facebookListNativeModel = facebookListNativeModel!!.copy(bodyViewId = child.id)
                            "fa_call_to_action" -> facebookListNativeModel = facebookListNativeModel!!.copy(callToActionId = child.id)
                            "fa_media" -> facebookListNativeModel = facebookListNativeModel!!.copy(mediaViewId = child.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the list layout into nativeListAdLayout and scans it. Exceptions are printed and
     * not rethrown.
     */
    private fun setFacebookListNativeModel(layoutId : Int) {
        try {
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            nativeListAdLayout = inflater.inflate(layoutId, null) as ViewGroup

            // The scan runs on the newly inflated root, so the ids it finds belong to the views
            // this load will bind.
            findListAllChildView(nativeListAdLayout!!, layoutId)

        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

}
