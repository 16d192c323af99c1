package app.ads;

import adloader.InterstitialAdLoader;
import adrequest.AdLoadCallback;
import adrequest.AdRequestInfo;

/**
 * 전면광고 로드 정보 Runnable
 */
public final class InterstitialLoadTask implements Runnable {
  public final ScarAdsAdapter adapter; // 광고 어댑터
  public final InterstitialAdLoader loader; // 전면광고 로더
  public final AdRequestInfo request; // 광고 요청 정보

  public InterstitialLoadTask(ScarAdsAdapter adapter, InterstitialAdLoader loader,
      AdRequestInfo request) {
    this.adapter = adapter;
    this.loader = loader;
    this.request = request;
  }

  @Override
  public final void run() {
    // 콜백 생성 및 요청
    AdLoadCallback callback = new AdLoadCallback() {
      // The loader is put into adapter.b under the placement ID only when the load succeeds; a
      // failed load adds nothing. A second success for the same placement replaces the earlier
      // loader.
      @Override
      public final void onAdLoaded() {
        // 로드 완료 시 placement ID 로 로더 등록
        adapter.b.put(request.placementId, loader);
      }
    };
    loader.loadAd(callback);
  }
}
