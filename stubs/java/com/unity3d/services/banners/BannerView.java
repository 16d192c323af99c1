/* Stand-in for Unity Ads (not served): no network, see stubs.ads.StandInAds. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import stubs.ads.StandInAds;

/** A banner of the given size: once loaded it holds the placeholder. */
public class BannerView extends FrameLayout {
    private final UnityBannerSize size;
    private IListener listener;
    private boolean destroyed;

    /**
     * The placementId is dropped here, unlike Unity's BannerView, which loads that placement.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.size = size;
    }

    public IListener getListener() { return listener; }

    public void setListener(IListener listener) { this.listener = listener; }

    /**
     * Never calls onBannerClick or onBannerLeftApplication, which Unity raises on a tap.
     */
    public void load() {
        StandInAds.answer(StandInAds.UNITY, fills -> {
            if (destroyed || listener == null) return;
            if (!fills) { listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill")); return; }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), UnityAds.COLOR),
                    new LayoutParams((int) (size.widthDp * density), (int) (size.heightDp * density)));
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() { destroyed = true; removeAllViews(); }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
