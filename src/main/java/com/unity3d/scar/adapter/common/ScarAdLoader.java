package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import adrequest.AdRequestInfo;

/**
 * Loads one ad per call; results are delivered through the given handler, not returned.
 */
public interface ScarAdLoader {

    void loadInterstitial(
            Context context,
            AdRequestInfo adRequestInfo,
            ScarInterstitialAdHandler scarInterstitialAdHandler);

    void loadRewarded(
            Context context, AdRequestInfo adRequestInfo, ScarRewardedAdHandler scarRewardedAdHandler);
}
