/*
 * Builds one page view per native ad for a rotating banner, then starts the rotation. setData
 * keeps only ads of type 1 or 2. Each type 1 ad gets a page with title, description, icon and
 * image. Each type 2 ad gets an image-only page. Every click target on a page goes to onClickAds.
 * Pages enter m_arrBannerView in the same order as m_arrXwAds, and then a new ChangeHandler sized
 * to the page count replaces any earlier one.
 */
package com.lorratix.adfactory.internal.ads.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.lorratix.adfactory.R
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.lib.XwMobileAds

class XwAdsNativeBannerView: XwAdsBaseBannerView {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    /**
     * Returns true only when at least one page was built and the first handler message queued.
     * Returns false on an empty key, an empty list, no ad of type 1 or 2, or any exception. An
     * empty key or list returns before anything is touched. A later false return still leaves the
     * old pages and pending messages cleared.
     */
    override fun setData(arrAds: List<XwVoAds>, lInterval: Long, layoutRes: Int, layoutResLand: Int, strAdKey: String) : Boolean {
        if(strAdKey.isEmpty()) {
            return false
        }
        if(arrAds.isNullOrEmpty()) {
            return false
        }

        try {
            m_strAdKey = strAdKey

            // Only the ads that get a page (types 1 and 2), so that the indexes line up with
            // m_arrBannerView's.
            m_arrXwAds.clear()
            m_arrXwAds.addAll(arrAds.filter { it.ad_type == 1 || it.ad_type == 2 })
            // An earlier call's pages and rotation go too.
            m_arrBannerView.clear()
            // Messages already queued on the old handler are dropped, so they are not delivered
            // for pages that no longer exist.
            m_hChanger?.removeCallbacksAndMessages(null)

            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            for(xwVoAds in m_arrXwAds) {
                var view: ViewGroup? = null

                // ad type 3 is not shown in this banner
                if (xwVoAds.ad_type == 3) {
                    continue
                }

                if(xwVoAds.ad_type == 2) {
                    // Type 2 uses layoutRes and shows only the image, with the visit button and
                    // container both reporting the click.
                    view = layoutInflater.inflate(layoutRes, null) as ViewGroup

                    val v_clAdsContainer = view.findViewById<ConstraintLayout>(R.id.v_conAdsContainer)
                    val v_ivAds = view.findViewById<ImageView>(R.id.v_ivXwAd)
                    val v_btnAdsLink = view.findViewById<Button>(R.id.v_btnXwAdVisit)

                    v_btnAdsLink.setOnClickListener { onClickAds(xwVoAds) }

                    // Cloning the container's current constraints and changing only the image's
                    // dimensionRatio keeps the layout file's other constraints as they are. The
                    // ratio string comes from XwMobileAds.parseAdsSizeType for the ad's size_type.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(v_clAdsContainer)
                    constraintSet.getConstraint(R.id.v_ivXwAd).layout.dimensionRatio = XwMobileAds.parseAdsSizeType(xwVoAds.size_type)
                    constraintSet.applyTo(v_clAdsContainer)

                    v_clAdsContainer.setOnClickListener { onClickAds(xwVoAds) }

                    // With a null or empty URL, Glide is not called and the image view keeps what
                    // the layout gave it.
                    if(xwVoAds.image_url.isNullOrEmpty() == false) {
                        Glide.with(context).load(xwVoAds.image_url).into(v_ivAds)
                    }
                }
                else if(xwVoAds.ad_type == 1) {
                    // Type 1 uses layoutResLand, which also carries the title, the subtitle
                    // (stitle) and an icon.
                    view = layoutInflater.inflate(layoutResLand, null) as ViewGroup

                    val v_clAdsContainer = view.findViewById<ConstraintLayout>(R.id.v_conAdsContainer)
                    val v_ivAds = view.findViewById<ImageView>(R.id.v_ivXwAd)
                    val v_ivAdsIcon = view.findViewById<ImageView>(R.id.v_tvXwAdIcon)
                    val v_tvTitle = view.findViewById<TextView>(R.id.v_tvXwAdTitle)
                    val v_tvDescription = view.findViewById<TextView>(R.id.v_tvXwAdDescription)
                    val v_btnVisit = view.findViewById<Button>(R.id.v_btnXwAdVisit)

                    v_clAdsContainer.setOnClickListener { onClickAds(xwVoAds) }
                    v_btnVisit.setOnClickListener { onClickAds(xwVoAds) }

                    v_tvTitle.text = xwVoAds.title
                    v_tvDescription.text = xwVoAds.stitle

                    if(xwVoAds.image_url.isNullOrEmpty() == false) {
                        Glide.with(context).load(xwVoAds.image_url).into(v_ivAds)
                    }

                    if(xwVoAds.icon_url.isNullOrEmpty() == false) {
                        Glide.with(context).load(xwVoAds.icon_url).into(v_ivAdsIcon)
                    }
                }

                if(view == null) {
                    continue
                }

                m_arrBannerView.add(view)
            }
            // Reached when no ad had type 1 or 2, so the whole banner is hidden rather than
            // rotating nothing.
            if(m_arrBannerView.size == 0) {
                this.visibility = View.GONE
                return false
            }

            m_lChangeInterval = lInterval

            // The handler is built only after all pages exist because it takes their count; for
            // example, three pages give ChangeHandler(3), and its first message is queued with no
            // delay.
            m_hChanger = ChangeHandler(m_arrBannerView.size)
            m_hChanger?.sendEmptyMessageDelayed(0, 0)
        }
        catch(e: java.lang.Exception) {
            return false
        }

        return true
    }

    companion object {
        // The house-ad branch (kind 0) of the AdItem*Listener row click handlers.
        @JvmStatic fun forwardAdClick(view: XwAdsNativeBannerView, ads: XwVoAds, v: View) = view.onClickAds(ads)
    }
}
