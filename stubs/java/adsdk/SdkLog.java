/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

import android.util.Log;

public class SdkLog {
    /** level is android.util.Log's priority (5 = WARN). */
    public static void write(int level, String message) { Log.println(level, "Cauly", message); }
}
