package com.zensatia.ads.sdk.common;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GooglePlayHelper {
    public static class AdvertisingInfo {
        public final String advertisingId;
        public final boolean limitAdTracking;

        /**
         * Package-private, so only fetchAdvertisingInfoSync builds one.
         */
        AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }
    }

    /**
     * Blocks while Play Services answers, so it must run off the main thread; throws when the id
     * can't be had.
     */
    public static AdvertisingInfo fetchAdvertisingInfoSync(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // limitAdTracking true means the user asked not to be tracked by this id.
        return new AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
