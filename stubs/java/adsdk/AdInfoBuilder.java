/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

import java.util.HashMap;
import java.util.Map;

public class AdInfoBuilder {
    final String appCode;
    public final Map<String, Object> extras = new HashMap<>();

    public AdInfoBuilder(String appCode) { this.appCode = appCode; }

    public AdInfoBuilder effect(String effect) { extras.put("effect", effect); return this; }
}
