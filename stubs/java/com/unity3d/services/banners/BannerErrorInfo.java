/* Stand-in for Unity Ads (not served): no network, see stubs.ads.StandInAds. */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    BannerErrorInfo(String errorMessage) { this.errorMessage = errorMessage; }
}
