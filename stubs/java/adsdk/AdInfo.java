/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

import java.util.HashMap;
import java.util.Map;

public class AdInfo {
    final String appCode;
    final Map<String, Object> extras;

    public AdInfo(AdInfoBuilder builder) {
        appCode = builder.appCode;
        extras = new HashMap<>(builder.extras);
    }
}
