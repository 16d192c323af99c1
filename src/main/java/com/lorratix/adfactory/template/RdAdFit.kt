/*
 * Drives every ad format through the AdFit BannerAdView. Each load method replaces the held view,
 * sets its client id, attaches a listener and starts the load; banner, list native and native then
 * place the view in a container. An interstitial view is only loaded here and is later passed to
 * AdfitInterstitial by showInterstitial, which is gated by the loaded flag. The testMode flag from
 * setTestDevice is read when interstitial, list native and native views are created, so it must be
 * set before those loads. The lifecycle hooks pause, resume and destroy whichever views are held.
 */
package com.lorratix.adfactory.template

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.AdfitInterstitial
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener

class RdAdFit(private val mActivity: Activity) : Ads() {

    /**
     * False until setTestDevice changes it; also passed to every log call.
     */
    private var testMode = false
    /**
     * One flag is shared by banner, interstitial, list native and native callbacks; each load
     * clears it, so only the first result of the latest load is sent.
     */
    private var m_bSend = false
    /**
     * Last interstitial id requested; replaced on each loadInterstitial.
     */
    private var interstitialId: String = ""
    /**
     * Kept across loads and used again by showInterstitial; a later load with a null listener
     * leaves this one in place.
     */
    private var mInterstitialListener: InterstitialAdsListener? = null
    /**
     * Holds the ClearHandler built by setInterstitialTimer; replaced on each call with a non-zero
     * timer.
     */
    private var clearHandler: ClearHandler? = null
    /**
     * True only between a successful interstitial load and the next show or new load.
     */
    private var loaded = false
    private var mAdBanner: BannerAdView? = null                 /* BANNER */
    private var mAdInterstitial: BannerAdView? = null           /* INTERSTITIAL */
    private var mAdListNative: BannerAdView? = null             /* LIST_NATIVE */
    private var mAdNative: BannerAdView? = null                 /* NATIVE */
    /**
     * Container inflated on the first list native load and reused, after being emptied, on later
     * ones.
     */
    private var listNative: ViewGroup? = null                   /* LIST_NATIVE_ADS */

    override val setLog: (Boolean, String) -> Unit = super.setLog

    /**
     * Forwards every message with the current testMode through the base logger.
     */
    override val log: (String) -> Any = { setLog(testMode, it) }

    /* Banner */
    override fun loadBanner(container: ViewGroup, bannerId: String, listener: BannerAdsListener?) {
        log("loadBanner() Call")
        // An empty id fails at once and leaves the current banner in place.
        if (bannerId.length == 0) {
            log("Banner ID Is Empty")
            listener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }

        // The old banner is destroyed before a new one is made, so only one banner view is held.
        mAdBanner?.destroy()
        mAdBanner = null
        m_bSend = false
        mAdBanner = BannerAdView(mActivity)
        mAdBanner!!.setClientId(bannerId)
        mAdBanner!!.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                if (!m_bSend) {
                    m_bSend = true
                    listener?.onBannerLoaded()
                }
            }

            override fun onAdClicked() {}
            override fun onAdFailed(i: Int) {
                if (!m_bSend) {
                    m_bSend = true
                    val txt  = getErrorMessage(i)
                    log("banner Failed to Load, " + txt)
                    listener?.onBannerFailToLoad(txt)
                }
            }
        })

        // Loading starts before the view is attached; clearing the container first leaves this
        // banner as its only child.
        mAdBanner!!.loadAd()
        container.removeAllViews()
        container.addView(mAdBanner)
    }
    /* Banner */

    /* Interstitial */
    override fun loadInterstitial(interstitialId: String, option: PopUpOption, listener: InterstitialAdsListener?) {
        log("loadInterstitial() Call")
        if (interstitialId.isEmpty()) {
            log("Interstitial ID is Empty")
            listener?.onInterstitialFailToLoad("Interstitial ID is Empty")
            return
        }

        // Only a non-null listener replaces the stored one, so callers can reload without passing
        // it again.
        if (listener != null) {
            mInterstitialListener = listener
        }

        this@RdAdFit.interstitialId = interstitialId

        // Destroying the old view and clearing loaded makes showInterstitial return false until
        // this new view loads.
        mAdInterstitial?.destroy()
        mAdInterstitial = null
        m_bSend = false
        loaded = false
        mAdInterstitial = BannerAdView(mActivity)
        mAdInterstitial!!.setTestMode(testMode)
        mAdInterstitial!!.setClientId(interstitialId)
        mAdInterstitial!!.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                // Report a load only once; loaded marks the interstitial as ready for
                // showInterstitial.
                if (m_bSend) return else m_bSend = true
                loaded = true
                log("Interstitial is Loaded")
                mInterstitialListener?.onInterstitialLoaded(interstitialId)
            }

            // Unlike onAdLoaded, this path does not check the flag, so each failure is forwarded.
            override fun onAdFailed(i: Int) {
                val txt = getErrorMessage(i)
                log("Interstitial Failed to Load, " + txt)
                mInterstitialListener?.onInterstitialFailToLoad(txt)
                // Clear the flag after a failure so that a later load can report again.
                m_bSend = false
            }

            override fun onAdClicked() {}
        })

        mAdInterstitial!!.loadAd()
    }

    override fun showInterstitial(): Boolean {
        log("showInterstitial() Call")

        // Needs a loaded view and an activity that is neither finishing nor destroyed; otherwise
        // nothing opens.
        if (loaded && mAdInterstitial != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
            AdfitInterstitial.openInterstitial(
                mActivity, mAdInterstitial!!, mInterstitialListener, null
            )
            // Cleared after opening, so one load gives one show; a new loadInterstitial is needed
            // before the next.
            loaded = false

            return true
        }
        log("interstitial is not loaded")

        return false
    }
    /* Interstitial */

    /* List_Native */
    @SuppressLint("InflateParams")
    override fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) {
        log("loadListNative() Call")

        // Runs before the id check, so even a call with an empty id empties the reused container;
        // inflating with a null parent is why InflateParams is suppressed.
        if (listNative == null) listNative = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }
            .inflate(R.layout.ad_list_native_container, null) as ViewGroup else listNative?.let { it.removeAllViews() }
        if (lostNativeId.isEmpty()) {
            log("List Native Id is Empty")
            listNativeAdsListener.onListNativeFail("list Native Id is Empty")
            return
        }

        // Reset so the first callback of this list native load is reported.
        m_bSend = false
        mAdListNative = BannerAdView(mActivity).also {
            it.setTestMode(testMode)
            it.setClientId(lostNativeId)
            it.setAdListener(object : AdListener {
                override fun onAdLoaded() {
                    if (m_bSend) return else {
                        log("List Native is Loaded")
                        m_bSend = true
                        // The listener receives the inflated container holding the ad view, not
                        // the BannerAdView itself.
                        listNative?.let { listNativeAdsListener.onListNativeLoaded(it) }
                    }
                }

                // A failure also sets the shared flag, so later callbacks are ignored until
                // the next load clears it.
                override fun onAdFailed(i: Int) {
                    if (m_bSend) return else {
                        val txt = getErrorMessage(i)
                        log("List Native Failed to Load, " + txt)
                        m_bSend = true
                        listNativeAdsListener.onListNativeFail(txt)
                    }
                }

                override fun onAdClicked() {}
            })

            it.loadAd()
            // The container is emptied again before the new ad view is added, so it ends up
            // holding one view.
            listNative?.let { container -> container.removeAllViews() }
            listNative?.let { container -> container.addView(it) }
        }
    }
    /* List_Native */

    /* Native */
    override fun loadNative(container: ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        log("loadNative() Call")
        if (nativeId.isEmpty()) {
            log("nativeId is Empty")
            listener?.onNativeFailToLoad("nativeId is Empty")
            return
        }

        // Reset so the first callback of this native load is reported.
        m_bSend = false
        mAdNative = BannerAdView(mActivity).also {
            it.setTestMode(testMode)
            it.setClientId(nativeId)
            it.setAdListener(object : AdListener {
                override fun onAdLoaded() {
                    if (m_bSend) return else {
                        log("Native is Loaded")
                        m_bSend = true
                        listener?.onNativeLoaded()
                    }
                }

                override fun onAdFailed(i: Int) {
                    if (m_bSend) return else {
                        val txt = getErrorMessage(i)
                        log("Native Failed to Load, " + txt)
                        m_bSend = true
                        listener?.onNativeFailToLoad(txt)
                    }
                }

                override fun onAdClicked() {}
            })

            it.loadAd()
            // Loading begins before the view replaces the container's children.
            container.removeAllViews()
            container.addView(it)
        }
    }
    /* Native */

    /* Ad Inherited Function */
    override fun setInterstitialTimer(act: Activity, timer: Int, interstitialTimerListener: InterstitialTimerListener) {
        // A timer of 0 logs and returns without creating a handler, leaving any earlier one in
        // place.
        if (timer == 0) { log("don't skip Interstitial"); return }
        clearHandler = ClearHandler(act, timer, interstitialTimerListener)
    }

    /**
     * Only the mode is stored; it applies to views created by later loads.
     */
    override fun setTestDevice(testKey: String, testMode: Boolean) {
        this@RdAdFit.testMode = testMode
    }

    /**
     * Destroys and drops all four held views; the list native container is kept.
     */
    override fun onDestroy() {
        mAdBanner?.destroy()
        mAdBanner = null
        mAdInterstitial?.destroy()
        mAdInterstitial = null
        mAdNative?.destroy()
        mAdNative = null
        mAdListNative?.destroy()
        mAdListNative = null
    }

    /**
     * Pauses the banner, interstitial and native views; the list native view is not paused here.
     */
    override fun onPause() {
        mAdBanner?.pause()
        mAdInterstitial?.pause()
        mAdNative?.pause()
    }

    override fun onResume() {
        mAdBanner?.resume()
        mAdInterstitial?.resume()
        mAdNative?.resume()
    }

    /**
     * Empty; stopping leaves the views as they are, and onPause handles pausing.
     */
    override fun onStop() {
    }
    /* Ad Inherited Function */

    fun getErrorMessage(code: Int): String {
        // Maps AdFit error codes to text; a code not listed, such as 999, gives "Unknown ERROR".
        return when (code) {
            601 -> "ADFIT SDK ERROR"
            301 -> "Error that occurs when you receive an invalid ad response"
            302 -> "NO_AD ERROR"
            202 -> "network error"
            501 -> "AD load Fail ERROR"
            else -> "Unknown ERROR"
        }
    }

}
