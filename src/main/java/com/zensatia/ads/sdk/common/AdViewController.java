/*
 * Builds the query for one ad from the values set earlier plus WSdk's ad id and location setting,
 * sends it with HttpHandler, and parses the body with Gson. The setters only store values, so they
 * must all run before fetchAd. setAdType is required, because fetchAd reads the ad type's name.
 */
package com.zensatia.ads.sdk.common;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.type.AssetType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the SSP for one ad (GET {API}/ad) and hands back its AdResponse. A code other than SUCCESS
 * comes with no response; a body that is not an AdResponse is UNKNOWN_ERROR.
 */
public class AdViewController {
    private String m_adUnitId;
    private String m_appId;
    private AdType m_adType;
    private String m_userAgent;
    private TargetingData m_targetingData;
    private List<AssetType> m_desiredAssets;
    private boolean m_testing;

    public AdViewController(Context context) {
    }

    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }

    public void setAppId(String appId) { m_appId = appId; }

    public void setAdType(AdType adType) { m_adType = adType; }

    public void setUserAgent(String userAgent) { m_userAgent = userAgent; }

    public void setTargetingData(TargetingData targetingData) { m_targetingData = targetingData; }

    public void setDesiredAssets(List<AssetType> desiredAssets) { m_desiredAssets = desiredAssets; }

    public void setTesting(boolean testing) { m_testing = testing; }

    public void fetchAd(final Callback<AdResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_id", m_appId);
        params.put("unit_id", m_adUnitId);
        // The ad type is sent by its enum name; for example, AdType.BANNER is sent as BANNER.
        params.put("ad_type", m_adType.name());
        params.put("ua", m_userAgent);
        params.put("adid", WSdk.getAdId());
        params.put("assets", m_desiredAssets);
        // The test key is sent only in testing mode; otherwise it is left out entirely rather than
        // sent as 0.
        if (m_testing) params.put("test", "1");
        // Latitude and longitude are added only when WSdk allows location and LocationTracker
        // returns a location. If either is missing, both keys are left out.
        Location location = WSdk.isLocationEnabled() ? LocationTracker.getSharedLocation() : null;
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lon", String.valueOf(location.getLongitude()));
        }

        HttpHandler handler = new HttpHandler(Config.getAPIBaseURL() + "/ad");
        handler.setParams(params);
        handler.request(new Callback<String>() {
            @Override
            public void onResult(String body, WErrorCode code) {
                if (code != WErrorCode.SUCCESS) {
                    callback.onResult(null, code);
                    return;
                }
                AdResponse response;
                // A body Gson cannot parse, or an empty body that Gson turns into null, ends as
                // UNKNOWN_ERROR with a null response.
                try {
                    response = new Gson().fromJson(body, AdResponse.class);
                } catch (Exception e) {
                    response = null;
                }
                callback.onResult(response, response == null ? WErrorCode.UNKNOWN_ERROR : WErrorCode.SUCCESS);
            }
        });
    }
}
