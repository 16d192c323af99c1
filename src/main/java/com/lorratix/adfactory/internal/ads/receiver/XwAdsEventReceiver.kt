/*
 * Relays ad popup events through app broadcasts. Each companion send function puts an ad id into
 * an intent under one of five action strings, plus an error code for failures. A registered
 * receiver turns each action back into one listener call. The listener sits in the companion
 * object, so every receiver instance shares it.
 */
package com.lorratix.adfactory.internal.ads.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.lorratix.adfactory.internal.ads.handler.XwAdsListener
import com.lorratix.adfactory.internal.lib.XwMobileAds

class XwAdsEventReceiver : BroadcastReceiver() {
    /**
     * Writes the companion field, so the latest listener set through any instance is the one all
     * instances report to.
     */
    fun setXwAdsPopListener(listener: XwAdsListener) {
        m_hOnXwAdsListener = listener
    }

    fun registReceiver(context: Context) {
        val filter = IntentFilter(ACTION_POPUP_CLICKED)
        filter.addAction(ACTION_POPUP_CLOSED)
        filter.addAction(ACTION_POPUP_OPEN)
        filter.addAction(ACTION_POPUP_FAIL)
        filter.addAction(ACTION_POPUP_LOAD)

        // All five actions go into one filter, so a single registration delivers every popup
        // event. The events come from this app only, so the receiver is not exported (targetSdk 34
        // asks for the flag).
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Android throws IllegalArgumentException if this instance is not registered with that
     * context, so call this only after registReceiver.
     */
    fun unregisterReceiver(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == null) return

        // The id is read once for every action, and an intent without the extra gives -1.
        val adsId = intent.getIntExtra(EXTRA_ADS_ID, -1)
        // If no listener is set, or the action is not one of the five, the event is dropped
        // without a call.
        when (intent.action) {
            ACTION_POPUP_CLICKED -> m_hOnXwAdsListener?.onAdClicked(adsId)
            ACTION_POPUP_CLOSED -> m_hOnXwAdsListener?.onAdClosed(adsId)
            ACTION_POPUP_OPEN -> m_hOnXwAdsListener?.onAdOpened(adsId)
            ACTION_POPUP_FAIL -> {
                // Only failure intents carry an error code, which also reads -1 when absent.
                val errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1)
                m_hOnXwAdsListener?.onAdFailedToLoad(adsId, errorCode)
            }
            ACTION_POPUP_LOAD -> m_hOnXwAdsListener?.onAdLoaded(adsId)
        }
    }

    companion object {
        private var m_hOnXwAdsListener: XwAdsListener? = null

        /**
         * Each action is a fixed prefix plus XwMobileAds.PACKAGE_NAME, so senders and this
         * receiver match only while both read the same PACKAGE_NAME.
         */
        private val ACTION_POPUP_CLICKED = ".POPUP_CLICK${XwMobileAds.PACKAGE_NAME}"
        private val ACTION_POPUP_CLOSED = ".POPUP_CLOSE${XwMobileAds.PACKAGE_NAME}"
        private val ACTION_POPUP_OPEN = ".POPUP_OPEN${XwMobileAds.PACKAGE_NAME}"
        private val ACTION_POPUP_FAIL = ".POPUP_FAIL${XwMobileAds.PACKAGE_NAME}"
        private val ACTION_POPUP_LOAD = ".POPUP_LOAD${XwMobileAds.PACKAGE_NAME}"

        private val EXTRA_ADS_ID = "extra_ads_id"
        private val EXTRA_ERROR_CODE = "extra_error_code"

        /**
         * Each sender uses the matching action constant and the same extra keys, so the receiver
         * reads the id back under EXTRA_ADS_ID.
         */
        fun sendClick(context: Context, adsId: Int) {
            val intent = Intent(ACTION_POPUP_CLICKED)
            intent.putExtra(EXTRA_ADS_ID, adsId)
            context.sendBroadcast(intent)
        }

        fun sendClosed(context: Context, adsId: Int) {
            val intent = Intent(ACTION_POPUP_CLOSED)
            intent.putExtra(EXTRA_ADS_ID, adsId)
            context.sendBroadcast(intent)
        }

        fun sendOpen(context: Context, adsId: Int) {
            val intent = Intent(ACTION_POPUP_OPEN)
            intent.putExtra(EXTRA_ADS_ID, adsId)
            context.sendBroadcast(intent)
        }

        fun sendFail(context: Context, adsId: Int, errorCode: Int) {
            val intent = Intent(ACTION_POPUP_FAIL)
            intent.putExtra(EXTRA_ADS_ID, adsId)
            intent.putExtra(EXTRA_ERROR_CODE, errorCode)
            context.sendBroadcast(intent)
        }

        fun sendLoad(context: Context, adsId: Int) {
            val intent = Intent(ACTION_POPUP_LOAD)
            intent.putExtra(EXTRA_ADS_ID, adsId)
            context.sendBroadcast(intent)
        }
    }
}
