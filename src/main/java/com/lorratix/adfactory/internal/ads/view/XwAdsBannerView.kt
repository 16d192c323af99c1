/*
 * Builds the pages of a rotating ad banner. setData keeps the ads of types 1 and 2 and inflates
 * the caller's text layout for type 1 or image layout for type 2. It fills in titles, descriptions
 * and Glide-loaded images, and routes each page's click to onClickAds. It then hands the page
 * count to a new ChangeHandler and posts its first message at once. It returns false on an empty
 * key or list, when no pages are built, or on any exception.
 */
package com.lorratix.adfactory.internal.ads.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.lorratix.adfactory.R
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.lib.XwMobileAds

class  XwAdsBannerView : XwAdsBaseBannerView{

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setData(lstXwAds: List<XwVoAds>, lChangeInterval: Long, iImageLayoutResourceID: Int, iTextLayoutResourceID: Int, strAdKey: String): Boolean {
        // Both checks return before any state changes, so the earlier pages and rotation keep
        // running.
        if(strAdKey.isEmpty())return false
        if(lstXwAds.isEmpty())return false

        try {
            m_strAdKey = strAdKey

            // The stored ad list is replaced rather than appended to, so it holds only the latest
            // call's ads, and only those that get a page (types 1 and 2), so that its indexes line
            // up with m_arrBannerView's.
            m_arrXwAds.clear()
            m_arrXwAds.addAll(lstXwAds.filter { it.ad_type == 1 || it.ad_type == 2 })
            // An earlier call's pages and rotation go too.
            m_arrBannerView.clear()
            m_hChanger?.removeCallbacksAndMessages(null)

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            for (ads in m_arrXwAds) {
                var layout: ViewGroup? = null

                // The filter above has already removed type 3 and every other type, so each ad
                // here takes one of the two branches below.
                if(ads.ad_type == 3) continue
                else if(ads.ad_type == 2)
                {
                    layout = inflater.inflate(iImageLayoutResourceID, null) as ViewGroup
                    // The image layout must contain both ids, because a missing one makes a later
                    // use throw, which the catch turns into false.
                    val layoutContainer = layout.findViewById<ConstraintLayout>(R.id.v_conAdsContainer)
                    val ivAd = layout.findViewById<ImageView>(R.id.v_ivXwAd)

                    val csSet = ConstraintSet()
                    csSet.clone(layoutContainer)

                    // Apply the ad's size type as the image's dimension ratio
                    csSet.getConstraint(R.id.v_ivXwAd).layout.dimensionRatio = XwMobileAds.parseAdsSizeType(ads.size_type)
                    csSet.applyTo(layoutContainer)

                    // Each loop pass captures its own ads, so a click reports the ad on the tapped
                    // page.
                    layoutContainer.setOnClickListener { onClickAds(ads) }

                    if(!ads.image_url.isNullOrEmpty())
                        Glide.with(context).load(ads.image_url).into(ivAd)
                }
                else if(ads.ad_type == 1)
                {
                    layout = inflater.inflate(iTextLayoutResourceID, null) as ViewGroup
                    val layoutContainer = layout.findViewById<ConstraintLayout>(R.id.v_conAdsContainer)
                    val ivAd = layout.findViewById<ImageView>(R.id.v_ivXwAd)
                    // The text layout also needs the icon, title and description ids.
                    val ivIcon = layout.findViewById<ImageView>(R.id.v_tvXwAdIcon)
                    val tvTitle = layout.findViewById<TextView>(R.id.v_tvXwAdTitle)
                    val tvDescription = layout.findViewById<TextView>(R.id.v_tvXwAdDescription)

                    layoutContainer.setOnClickListener { onClickAds(ads) }

                    tvTitle.text = ads.title
                    tvDescription.text = ads.stitle

                    if(!ads.image_url.isNullOrEmpty())
                        Glide.with(context).load(ads.image_url).into(ivAd)

                    if(!ads.icon_url.isNullOrEmpty())
                        Glide.with(context).load(ads.icon_url).into(ivIcon)
                }
                layout ?: continue

                m_arrBannerView.add(layout)
            }

            // Old pages and pending messages are already gone at this point, so the view is hidden
            // rather than left showing earlier ads.
            if (m_arrBannerView.size == 0) {
                this.visibility = GONE
                return false
            }

            // The interval is stored before the first message is posted, so it holds this call's
            // value when that message is handled.
            m_lChangeInterval = lChangeInterval
            m_hChanger = ChangeHandler(m_arrBannerView.size)
            m_hChanger?.sendEmptyMessageDelayed(0, 0)
        }
        catch (e: Exception) {
            // Pages built before the failure stay in m_arrBannerView, and no new handler is
            // started.
            return false
        }

        return true
    }
}
