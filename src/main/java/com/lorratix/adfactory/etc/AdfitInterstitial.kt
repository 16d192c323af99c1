/*
 * Shows an already loaded banner ad as a full-screen interstitial activity. The companion fields
 * are shared state: openInterstitial starts this activity and stores the banner, listener and
 * timeout handler. onCreate then reads them to attach the banner, report the opening and start the
 * timer. Pause and resume are passed on to the banner. onDestroy destroys it, runs reload and
 * clears the shared fields, so the next launch starts empty.
 */
package com.lorratix.adfactory.etc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.kakao.adfit.ads.ba.BannerAdView
import com.lorratix.adfactory.R
import com.lorratix.adfactory.listener.InterstitialAdsListener

class AdfitInterstitial: AppCompatActivity() {
    companion object {
        var banner: BannerAdView? = null
        var myListener: InterstitialAdsListener? = null
        /**
         * Called from onDestroy after the banner is destroyed; by default it does nothing.
         */
        var reload: () -> Unit = {}
        var clearHandler: ClearHandler? = null
        const val EXTRA_ACTIVITY = "EXTRA_ACTIVITY"

        /**
         * Both transition resources are 0, so the launch has no animation. The caller's class goes
         * in the intent extra under EXTRA_ACTIVITY.
         */
        val openInterstitial: (Activity, BannerAdView, InterstitialAdsListener?, ClearHandler?) -> Unit =  { activity, ad, listener, handler ->
            val intent = Intent(activity, AdfitInterstitial::class.java)
            intent.putExtra(EXTRA_ACTIVITY, activity.javaClass)

            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)

            banner = ad
            myListener = listener
            clearHandler = handler
        }
    }
    private val container: LinearLayout by lazy {
        findViewById(R.id.Interstital_Fl)
    }
    private val closeBtn by lazy {
        findViewById<LinearLayout>(R.id.adfit_interstitial_close_ll)
    }

    /**
     * Back and the close button both finish the activity and then report the close to the
     * listener.
     */
    override fun onBackPressed() {
        finish()
        myListener?.onInterstitialClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adfit_interstitial)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        banner?.let {
            // Detach the banner from any previous parent before re-adding it here
            (it.parent as ViewGroup?)?.removeAllViews()
            container.addView(it)
        }
        println("XwAds_AdFit : interstitial is Open")
        myListener?.onInterstitialOpend()
        clearHandler?.startTime()


        closeBtn.setOnClickListener {
            finish()
            println("Xwads_Adfit : Interstitial is Closed")
            myListener?.onInterstitialClose()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
        reload()
        banner = null
        myListener = null
        clearHandler = null
    }

    override fun onPause() {
        super.onPause()
        banner?.pause()
    }

    override fun onResume() {
        super.onResume()
        banner?.resume()
    }
    
}
