/*
 * The ad format; WInterstitial sets INTERSTITIAL on its AdViewController before fetching.
 */
package com.zensatia.ads.sdk.common.type;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
