package com.lorratix.adfactory.listener

/** Told by ClearHandler when an interstitial's skip time has passed. */
interface InterstitialTimerListener {
    /**
     * Carries no time; the listener learns only that the skip time is over.
     */
    fun onInterstitialTimeOut()
}
