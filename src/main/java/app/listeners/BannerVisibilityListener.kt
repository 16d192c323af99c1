/*
 * Shows the banner's LinearLayout when the ad loads, and sets it to GONE so it takes no space when
 * loading fails.
 */
package app.listeners

import android.view.View
import android.widget.LinearLayout
import com.lorratix.adfactory.listener.BannerAdsListener

class BannerVisibilityListener(private val layout: LinearLayout) :
	BannerAdsListener {
	override fun onBannerFailToLoad(errorMessage: String) {
		this.layout.visibility = View.GONE
	}

	override fun onBannerLoaded() {
		this.layout.visibility = View.VISIBLE
	}
}
