package com.lorratix.adfactory.etc

/**
 * What a template does around an interstitial: AUTO_SHOW shows it once loaded, AUTO_LOAD loads
 * again after a close or a failure, CACHING and AUTO_NONE only load.
 */
enum class PopUpOption {
    /**
     * With AUTO_NONE, showing the loaded ad is left to the caller.
     */
    OPTION_AUTO_NONE,
    OPTION_AUTO_SHOW,
    OPTION_AUTO_LOAD,
    OPTION_CACHING
}
