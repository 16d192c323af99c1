/* Stand-in for Unity Ads (not served): no network, see stubs.ads.StandInAds. */
package com.unity3d.services.banners;

public class UnityBannerSize {
    final int widthDp, heightDp;

    public UnityBannerSize(int widthDp, int heightDp) { this.widthDp = widthDp; this.heightDp = heightDp; }
}
