/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized, appMuted;
    static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) { initialized = true; }

    public static void setAppMuted(boolean muted) { appMuted = muted; }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }
}
