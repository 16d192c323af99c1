package com.zensatia.ads.sdk.common.util;

import com.zensatia.ads.sdk.common.HttpHandler;

import java.util.List;

public class TrackerUtils {
    /**
     * One GET per tracker url; nobody waits for the answers.
     */
    public static void fireTrackers(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            // Null and empty urls are skipped; a null list fires nothing.
            if (ObjectUtil.isNotEmpty(url)) {
                new HttpHandler(url).request();
            }
        }
    }
}
