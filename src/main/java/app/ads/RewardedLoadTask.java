package app.ads;

import adloader.RewardedAdLoader;
import adrequest.AdLoadCallback;
import adrequest.AdRequestInfo;

/**
 * 리워드광고 로드 정보 Runnable
 */
public final class RewardedLoadTask implements Runnable {
  public final ScarAdsAdapter adapter; // 광고 어댑터
  public final RewardedAdLoader loader; // 리워드광고 로더
  public final AdRequestInfo request; // 광고 요청 정보

  public RewardedLoadTask(ScarAdsAdapter adapter, RewardedAdLoader loader, AdRequestInfo request) {
    this.adapter = adapter;
    this.loader = loader;
    this.request = request;
  }

  @Override
  public final void run() {
    // 콜백 생성 및 요청
    AdLoadCallback callback = new AdLoadCallback() {
      // The loader is stored under the placement ID only on success, and a later success for the
      // same ID replaces it.
      @Override
      public final void onAdLoaded() {
        // 로드 완료 시 placement ID 로 로더 등록
        adapter.b.put(request.placementId, loader);
      }
    };
    loader.loadAd(callback);
  }
}
