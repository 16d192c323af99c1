/*
 * Shows a help page in a portrait-locked WebView with no title bar. onCreate inflates
 * WebViewBinding, sets up the WebView and loads the page, then binds a BackButtonListener to the
 * layout's image.
 */
package com.zentatia.trot.view.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.BackButtonListener
import app.binding.WebViewBinding

class GuideActivity : AppCompatActivity() {

    var webView: WebView? = null
    private lateinit var binding: WebViewBinding

    /**
     * The back key closes the activity instead of stepping back through the WebView's page
     * history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before setContentView, because Android throws once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webView = binding.webView
        webView?.let {
            with(it){
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.cacheMode
                // Pinch zoom works, while the next line hides the on-screen zoom buttons.
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                settings.saveFormData = true
                webChromeClient = WebChromeClient()
                setInitialScale(1)
                setHorizontalScrollBarEnabled(false)
                setVerticalScrollBarEnabled(false)
                loadUrl("https://guide.example/help/help_kr_4.html")
            }
        }

        binding.image.setOnClickListener(BackButtonListener(this))
    }

}
