/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

public enum BannerHeight {
    Fixed;

    public static BannerHeight of(String name) { return valueOf(name); }

    public static Object toValue(BannerHeight height) { return height.name(); }
}
