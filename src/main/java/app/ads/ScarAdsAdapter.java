package app.ads;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.internal.ads.cb_2;
import com.google.android.gms.internal.ads.tf1;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import adloader.InterstitialAdLoader;
import adloader.RewardedAdLoader;
import adquery.QueryInfoStore;
import adrequest.AdRequestInfo;

/**
 * 광고 모듈 어댑터 클래스
 */
public final class ScarAdsAdapter extends i_2 {
  public final cb_2 queryInfoCache = new cb_2(); // 쿼리 정보 저장소

  /**
   * 생성자
   */
  public ScarAdsAdapter(d_2 adapterConfig) {
    super(adapterConfig);

    // The query info store shares this same cache, so query info saved through the store is what
    // the loaders read back by placement ID.
    a = new QueryInfoStore(queryInfoCache);
  }

  @Override
  public final void a(
      Context context,
      AdRequestInfo request,
      ScarInterstitialAdHandler adHandler) {
    // If nothing is cached for the placement ID, the loader is built with whatever the cache
    // returns for an absent key.
    InterstitialAdLoader loader =
        new InterstitialAdLoader(
            context,
            (QueryInfo) queryInfoCache.b(request.placementId),
            request,
            d,
            adHandler);
    // The load runs later through tf1.d rather than inside this call; the loader is registered in
    // b only after its callback reports success.
    tf1.d(new InterstitialLoadTask(this, loader, request));
  }

  @Override
  public final void b(
      Context context,
      AdRequestInfo request,
      ScarRewardedAdHandler adHandler) {
    RewardedAdLoader loader =
        new RewardedAdLoader(
            context,
            (QueryInfo) queryInfoCache.b(request.placementId),
            request,
            d,
            adHandler);
    // Uses the same deferred pattern as the interstitial path, but with a rewarded loader.
    tf1.d(new RewardedLoadTask(this, loader, request));
  }
}
