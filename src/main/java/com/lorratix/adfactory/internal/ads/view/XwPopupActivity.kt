/*
 * Shows one image ad full-screen in portrait. Taps on it open a URL, and the first accepted tap
 * also sends a click report to the server and stores a click row locally. openPopupActivity packs
 * the ad, a background color and the key into the intent, and onCreate reads them back, sends the
 * open event, loads the image and sizes it by the ad's size type. Container taps are debounced and
 * run on m_scope, with the lookup and network call off the main thread and the URL opened on it.
 * The close label, back key and onDestroy all go through closeActivity, so the closed event is
 * sent once.
 */
package com.lorratix.adfactory.internal.ads.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.lorratix.adfactory.R
import com.lorratix.adfactory.internal.ads.receiver.XwAdsEventReceiver
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.dao.DaoClick
import com.lorratix.adfactory.internal.db.data.net.NetResponse
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.net.NetRetrofit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class XwPopupActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_POPUP_BACKGROUND = "extra_popup_background"
        const val EXTRA_POPUP_DATA = "extra_popup_data"
        const val EXTRA_ADS_KEY = "extra_ads_key"

        /**
         * The ad travels as a Parcelable extra. REORDER_TO_FRONT brings a running popup in this
         * task forward instead of starting a second one; its onCreate does not run again, so it
         * keeps showing its earlier ad.
         */
        fun openPopupActivity(context: Context, strColor: String, vo: XwVoAds, strAdsKey: String) {
            val intent = Intent(context, XwPopupActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.putExtra(EXTRA_POPUP_BACKGROUND, strColor)
            intent.putExtra(EXTRA_POPUP_DATA, vo)
            intent.putExtra(EXTRA_ADS_KEY, strAdsKey)

            context.startActivity(intent)
        }
    }

    private var m_strBackGroundColor: String? = null
    /**
     * Set once the popup is closing; it makes closeActivity act only once and makes later
     * container taps do nothing.
     */
    private var m_bCloseActivity: Boolean = false
    private var m_adsVo: XwVoAds? = null

    private val m_scope = CoroutineScope(Dispatchers.Main)

    /**
     * Time in milliseconds of the latest container tap, whether or not the tap was accepted.
     */
    private var m_lPrevClickTime: Long = 0L

    lateinit var m_daoClick: DaoClick

    /**
     * Stays true until the first accepted tap reports its click; later taps only open the URL.
     */
    var m_bClickFirst: Boolean = true
    var m_strAdsKey : String = ""

    /**
     * Example: a close tap sends the closed event, finishes and sets the flag, so the onDestroy
     * that follows sends nothing more.
     */
    private fun closeActivity() {
        if(m_bCloseActivity == false) {
            XwAdsEventReceiver.sendClosed(this, m_adsVo!!.ad_seq)
            finish()

            m_bCloseActivity = true
        }
    }

    override fun onBackPressed() {
        closeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val appDB = XwAppDatabase.getInstance(this)
        m_daoClick = appDB.clickDao()
        val v_tvClose = findViewById<TextView>(R.id.v_tvXwPopupClose)
        v_tvClose.setOnClickListener { closeActivity() }

        val v_clContainer = findViewById<ConstraintLayout>(R.id.v_clXwPopupContainer)
        v_clContainer.setOnClickListener {
            if(m_bCloseActivity == true) {
                return@setOnClickListener
            }

            val lCurrentClickTime = System.currentTimeMillis()

            // A tap within one second of the previous tap is ignored. The time is stored first, so
            // each ignored tap restarts the window: taps at 0, 800 and 1700 ms leave only the
            // first accepted, and a tap at 2800 ms passes.
            val lInterval = lCurrentClickTime - m_lPrevClickTime

            m_lPrevClickTime = lCurrentClickTime

            if(lInterval <= 1000) {
                return@setOnClickListener
            }

            m_adsVo?.let{ adsVo ->
                m_scope.launch {
                    // The DAO lookup runs on Dispatchers.Default, off the main thread. The
                    // click_seq stored by an earlier click for the same package goes with the
                    // report, or null if there is none.
                    withContext(Dispatchers.Default) {
                        if(m_bClickFirst == true) {
                            val voClick = m_daoClick.getClickSeq(adsVo!!.strPackage)

                            NetRetrofit.sendClick(this@XwPopupActivity, m_strAdsKey, adsVo.ad_seq, voClick?.click_seq, object : Callback<NetResponse> {
                                override fun onResponse(call: Call<NetResponse>, response: Response<NetResponse>) {
                                    val nRet = response.body()

                                    nRet?.let {
                                        // The insert gets its own thread because Retrofit calls
                                        // onResponse on the main thread on Android. Only a
                                        // response with a body stores the returned click_id.
                                        Thread(Runnable {
                                            m_daoClick.insert(XwVoAdsClick(adsVo, m_strAdsKey, nRet.click_id))
                                        }).start()
                                    }
                                }

                                override fun onFailure(call: Call<NetResponse>, t: Throwable) {
                                }
                            })
                        }
                    }

                    // This runs once the report has been queued, not once it answers. The URL
                    // opens on every accepted tap, but the click event and flag change happen only
                    // the first time.
                    withContext(Dispatchers.Main) {
                        XwMobileAds.openUrl(this@XwPopupActivity, adsVo!!.click_url)
                        if(m_bClickFirst == true) {
                            XwAdsEventReceiver.sendClick(this@XwPopupActivity, adsVo!!.ad_seq)
                            m_bClickFirst = false
                        }
                    }
                }
            }
        }

        // If the ad extra is present but fails to unparcel, setup stops here, leaving no image and
        // no background color. If the extra is absent, m_adsVo stays null and container taps do
        // nothing.
        if(intent.hasExtra(EXTRA_POPUP_DATA) == true) {
            m_adsVo = intent.getParcelableExtra(EXTRA_POPUP_DATA)
            if(m_adsVo == null) {
                return
            }
        }

        if(intent.hasExtra(EXTRA_POPUP_BACKGROUND) == true) {
            m_strBackGroundColor = intent.getStringExtra(EXTRA_POPUP_BACKGROUND)
        }

        if(intent.hasExtra(EXTRA_ADS_KEY) == true) {
            m_strAdsKey = intent.getStringExtra(EXTRA_ADS_KEY) ?: ""
        }

        m_adsVo?.apply {
            // The caller (XwAdsPopup) hears that its popup is open, as it hears of the close.
            XwAdsEventReceiver.sendOpen(this@XwPopupActivity, ad_seq)
            val v_ivAds = findViewById<ImageView>(R.id.v_ivXwPopup)
            Glide.with(this@XwPopupActivity).load(image_url).into(v_ivAds)

            // The image's dimensionRatio is changed on a clone of the container's constraints,
            // which is then applied back, leaving the other constraints untouched.
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.v_clXwPopupContainer))
            constraintSet.getConstraint(R.id.v_ivXwPopup).layout.dimensionRatio = XwMobileAds.parseAdsSizeType(this.size_type)
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.v_clXwPopupContainer))
        }

        m_strBackGroundColor?.let {
            if(it.isEmpty() == false) {
                // The string must be a form Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB, or it throws. Null or empty keeps the layout's background.
                v_clContainer.setBackgroundColor(Color.parseColor(it))
            }
        }
    }

    override fun onDestroy() {
        // This also covers exits that skip the close label and back key, such as the system
        // destroying the activity.
        closeActivity()
        super.onDestroy()
    }

}
