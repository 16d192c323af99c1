package com.lorratix.adfactory.etc

/** The outcome of AdsMobile's initialization. */
enum class EnumAdsState {
    /**
     * Only the two outcomes; an initialization still running has no value here.
     */
    SUCCESS,
    FAIL
}
