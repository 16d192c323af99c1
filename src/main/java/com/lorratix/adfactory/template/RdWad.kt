package com.lorratix.adfactory.template

import android.app.Activity
import android.view.ViewGroup
import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.zensatia.ads.sdk.WErrorCode
import com.zensatia.ads.sdk.banner.BannerAdView
import com.zensatia.ads.sdk.interstitial.WInterstitial
import com.zensatia.ads.sdk.nativeAd.NativeAd
import com.zensatia.ads.sdk.nativeAd.NativeAdViewBinder

class RdWad(private val mActivity: Activity) : Ads() {

    private var mAppId: String = ""
    private var mAdBanner: BannerAdView? = null
    /**
     * Shared by the banner, list native and native load paths and cleared by each of their loads,
     * so only the first loaded or failed callback of the latest load is delivered.
     */
    private var mSend: Boolean = false
    private var clearHandler: ClearHandler? = null
    private var mAdInterstitial: WInterstitial? = null
    private var mAdNative: NativeAd? = null
    private var mAdListNative: NativeAd? = null
    private var testMode: Boolean = false
    override val setLog: (Boolean, String) -> Unit = super.setLog
    override val log: (String) -> Any = {
        setLog(testMode, it)
    }

    /**
     * 광고 뷰를 생성하고
     * 아이디를 넣어 광고를 요청한다.
     *
     * @param container adView 가 들어갈 컨테이너
     * @param bannerId adView 의 광고 아이디
     * @param bannerAdsListener adView Callback 리스너
     */
    override fun loadBanner(
        container: ViewGroup,
        bannerId: String,
        bannerAdsListener: BannerAdsListener?
    ) {
        log("loadBanner() Call")

        // Banner ID 가 없을 경우 실패를 알린다.
        if (bannerId.isEmpty()) {
            log("Banner ID Is Empty")
            bannerAdsListener?.onBannerFailToLoad("Banner ID Is Empty")
            return
        }

        // AppId 가 없을 경우 로그를 남긴다.
        if (mAppId.isEmpty()) log("AppId is Empty")

        mSend = false
        val adView = BannerAdView(mActivity).apply {
            setAppId(mAppId)
            setAdUnitId(bannerId)
            setTesting(testMode)
            setBannerAdListener(object : BannerAdView.BannerAdListener {
                override fun onBannerClicked(bannerView: BannerAdView?) {
                    log("onBannerClicked: ")
                }

                override fun onBannerCollapsed(bannerView: BannerAdView?) {
                    log("onBannerCollapsed: ")
                }

                override fun onBannerExpanded(bannerView: BannerAdView?) {
                    log("onBannerExpanded: ")
                }

                override fun onBannerLoaded(bannerView: BannerAdView?) {
                    // Only the first result is delivered, and the view is swapped into the
                    // container only then; a later refresh or failure callback does not touch the
                    // container or the listener.
                    if (!mSend) {
                        log("onBannerLoaded: ")
                        mSend = true
                        // Clears the container first so a previous ad view is replaced rather than
                        // stacked.
                        container.removeAllViews()
                        container.addView(bannerView)
                        bannerAdsListener?.onBannerLoaded()
                    }
                }

                override fun onBannerFailed(bannerView: BannerAdView?, code: WErrorCode?) {
                    if (!mSend) {
                        log("onBannerFailed: ")
                        mSend = true
                        bannerAdsListener?.onBannerFailToLoad(code.toString())
                    }
                }
            })
            loadAd()
        }
        // Stored only after loadAd() has been called; onPause, onResume and onDestroy act on this
        // reference.
        mAdBanner = adView
    }

    /**
     * Interstitial 광고를 요청한다.
     * @param interstitialId interstitial 광고 ID
     * @param interstitialAdsListener interstitial 광고 Callback 리스너
     */
    override fun loadInterstitial(
        interstitialId: String,
        option: PopUpOption,
        interstitialAdsListener: InterstitialAdsListener?
    ) {
        log("loadInterstitial() Call")
        // AppId 가 없을 경우 실패를 알린다.
        if (mAppId.isEmpty()) {
            log("AppId is Empty")
            interstitialAdsListener?.onInterstitialFailToLoad("AppId is Empty")
            return
        }
        // InterstitialID 가 없을 경우 실패를 알린다.
        if (interstitialId.isEmpty()) {
            log("Interstitial ID is Empty")
            interstitialAdsListener?.onInterstitialFailToLoad("Interstitial ID is Empty")
            return
        }
        // Releases the previous interstitial before the new one is requested; banner and native ads
        // stay.
        mAdInterstitial?.destroy()
        val interstitialAd = WInterstitial(mActivity, mAppId, interstitialId).apply {
            setTesting(testMode)
            setInterstitialAdListener(object : WInterstitial.InterstitialAdListener {
                override fun onInterstitialClicked(interstitialAd: WInterstitial?) {
                    log("onInterstitialClicked: ")
                }

                override fun onInterstitialDismissed(interstitialAd: WInterstitial?) {
                    log("onInterstitialDismissed: ")
                    interstitialAdsListener?.onInterstitialClose()
                }

                override fun onInterstitialFailed(
                    interstitialAd: WInterstitial?,
                    code: WErrorCode?
                ) {
                    log("onInterstitialFailed: ")
                    interstitialAdsListener?.onInterstitialFailToLoad(code.toString())
                }

                override fun onInterstitialLoaded(interstitialAd: WInterstitial?) {
                    log("onInterstitialLoaded: ")
                    // Reports the requested unit id back so the caller can tell which interstitial
                    // became ready.
                    interstitialAdsListener?.onInterstitialLoaded(interstitialId)
                }

                override fun onInterstitialShown(interstitialAd: WInterstitial?) {
                    log("onInterstitialShown: ")
                    interstitialAdsListener?.onInterstitialOpend()
                }

            })
            load()
        }
        mAdInterstitial = interstitialAd
    }

    /**
     * ListAdView 광고를 가져온다.<br>
     *
     * Wad 의 BannerView 를 사용한다.
     *
     * @param lostNativeId ListAdView 의 광고 ID
     *
     * @param listNativeAdsListener ListAdView 의 광고 callback 리스너
     */

    override fun loadListNative(
        lostNativeId: String,
        listNativeAdsListener: ListNativeAdsListener
    ) {
        log("loadListNative() call")
        // Native Ad ID가 없을 경우 실패를 알린다.
        if (lostNativeId.isEmpty()) {
            log("List Native ID is Empty")
            listNativeAdsListener.onListNativeFail("List Native ID is Empty")
            return
        }

        // AppId 가 없을 경우 로그를 남긴다.
        if (mAppId.isEmpty()) log("AppId is Empty")

        // 광고 뷰 객체를 생성한다.
        mSend = false
        val mNative = BannerAdView(mActivity)

        mNative.let {

            it.setAppId(mAppId)
            it.setAdUnitId(lostNativeId)
            it.setTesting(testMode)

            it.setBannerAdListener(object : BannerAdView.BannerAdListener {
                override fun onBannerClicked(bannerView: BannerAdView?) {
                    log("onNativeAdClicked: ")
                }

                override fun onBannerCollapsed(bannerView: BannerAdView?) {
                    log("onBannerCollapsed: ")
                }

                override fun onBannerExpanded(bannerView: BannerAdView?) {
                    log("onNativeAdShown: ")
                }

                override fun onBannerFailed(bannerView: BannerAdView?, code: WErrorCode?) {
                    if (!mSend) {
                        mSend = true
                        log("onNativeAdFailed: ")
                        listNativeAdsListener.onListNativeFail(code.toString())
                    }
                }

                // The loaded view is handed to the listener instead of a container; the caller
                // decides where to place it.
                override fun onBannerLoaded(bannerView: BannerAdView) {
                    if (!mSend) {
                        mSend = true
                        log("onNativeAdLoaded: ")
                        listNativeAdsListener.onListNativeLoaded(bannerView)
                    }
                }
            })
            // 광고를 로드한다.
            it.loadAd()
        }

        // Ad 객체를 저장한다.
        mAdBanner = mNative
    }

    override fun loadNative(
        container: ViewGroup,
        nativeId: String,
        nativeAdsListener: NativeAdsListener?
    ) {
        log("loadNative() Call")
        if (nativeId.isEmpty()) {
            log("Native ID is Empty")
            nativeAdsListener?.onNativeFailToLoad("Native ID is Empty")
            return
        }

        // The binder maps the layout's view ids to the ad fields; every id listed must exist in
        // the layout returned by wadNativeLayout.
        val nativeViewBinder = NativeAdViewBinder.Builder(wadNativeLayout)
            .titleResId(R.id.native_ad_title)
            .descResId(R.id.native_ad_description)
            .mainImageResId(R.id.native_ad_main)
            .iconImageResId(R.id.native_ad_icon)
            .ctaResId(R.id.native_ad_cta)
            .optoutResId(R.id.native_optout)
            .build()
        // Only the previous native ad is released here; other held ads stay alive.
        mAdNative?.destroy()
        mAdNative = null
        mSend = false
        // Test mode is not set on native requests, unlike banner and interstitial.
        val nativeAd = NativeAd(mActivity, nativeViewBinder).apply {
            setAppId(mAppId)
            setUnitId(nativeId)
            setAdListener(object : NativeAd.AdListener {
                override fun onNativeAdClicked(nativeAd: NativeAd?) {
                    log("onNativeAdClicked: ")
                }

                override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                    if (!mSend) {
                        log("onNativeAdLoaded: ")
                        // The container is only changed when the SDK passes a non-null ad, but the
                        // listener is still told loading succeeded.
                        nativeAd?.let {
                            container.removeAllViews()
                            container.addView(nativeAd.adView)
                        }
                        // Set after attaching the view, so a listener callback that starts another
                        // load sees the flag already set.
                        mSend = true
                        nativeAdsListener?.onNativeLoaded()
                    }
                }

                override fun onNativeAdFailed(
                    nativeAd: NativeAd?,
                    code: WErrorCode?
                ) {
                    if (!mSend) {
                        log("onNativeAdFailed: ")
                        mSend = true
                        nativeAdsListener?.onNativeFailToLoad(code.toString())
                    }
                }

                override fun onNativeAdShown(nativeAd: NativeAd?) {
                    log("onNativeAdShown: ")
                }
            })
            loadAd()
        }
        mAdNative = nativeAd
    }

    /**
     * 광고의 자원을 해제한다.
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

    override fun onStop() { }

    /**
     * 광고의 sdk를 pause 해 준다.
     */
    override fun onPause() {
        // Native ads are not paused or resumed here; only banner and interstitial receive
        // lifecycle calls.
        mAdBanner?.pause()
        mAdInterstitial?.pause()
    }

    /**
     * 광고의 sdk를 resume 해 준다.
     */
    override fun onResume() {
        mAdBanner?.resume()
        mAdInterstitial?.resume()
    }

    /**
     * 앱 아이디를 설정한다.
     * @param appId app Id
     */
    fun setAppId(appId: String) {
        if (appId.isEmpty()) {
            setLog(true, "AppId is Empty")
        } else if (appId.isNotEmpty()) {
            // Only the first non-empty app id is kept; later calls with a different id leave
            // mAppId unchanged.
            if (mAppId.isEmpty()) mAppId = appId
        }
    }

    /**
     * Ads 의 인터스셜을 얼마 후에 넘길 것인지 설정한다.
     * @param act 화면전환을 해 줄 activity
     * @param timer 타이머 값, 0 이면 설정하지 않는다.
     * @param interstitialTimerListener 타이머 리스너
     */
    override fun setInterstitialTimer(
        act: Activity, timer: Int,
        interstitialTimerListener: InterstitialTimerListener
    ) {
        // A timer of 0 leaves any ClearHandler created by an earlier call in place.
        if (timer == 0) {
            log("don't skip Interstitial")
        } else {
            // Each non-zero call replaces the stored ClearHandler with a new one for the given
            // activity and timer.
            clearHandler = ClearHandler(act, timer, interstitialTimerListener)
        }
    }

    /**
     * @param testKey 테스트 될 디바이스 키 FIXME("현재 적용 안되어 있음")
     */
    override fun setTestDevice(testKey: String, isTesting: Boolean) {
        // isTesting sets test mode for later banner, list native and interstitial requests;
        // testKey is ignored.
        testMode = isTesting
    }

    /**
     * Interstitial 광고를 보여준다.
     */
    override fun showInterstitial(): Boolean {
        log("showInterstitial() Call")
        // Returns false when nothing was requested or the ad has not finished loading, so the
        // caller can fall back to its next step.
        if (mAdInterstitial != null) {
            if (mAdInterstitial?.isReady == true) {
                mAdInterstitial?.show()
                return true
            }
        }
        log("Interstitial is Not loading")
        return false
    }

}
