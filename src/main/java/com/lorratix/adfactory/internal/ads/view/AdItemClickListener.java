/*
 * Routes a view click by the integer passed at construction. Kind 0 forwards the click, the view
 * and the ad data to a native banner view. Any other kind casts the two objects to a favorite-list
 * view holder and its adapter, and passes the holder's current position to the adapter's
 * item-click callback.
 */
package com.lorratix.adfactory.internal.ads.view;

import android.view.View;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAds;

import app.ui.linklist.FavoriteLinkAdapter;

public final class AdItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Both objects are stored untyped, so the kind alone decides which casts onClick makes; a
     * mismatched pair fails with ClassCastException when the user clicks.
     */
    public final Object data;

    public AdItemClickListener(int value, Object target, Object data) {
        this.kind = value;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the banner case; values such as 1 or 7 all take the default branch.
        switch (this.kind) {
            default:
                FavoriteLinkAdapter.FavoriteViewHolder holder = (FavoriteLinkAdapter.FavoriteViewHolder) this.target;
                FavoriteLinkAdapter adapter = (FavoriteLinkAdapter) this.data;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
                // -1 means the holder has no position in the adapter
                if (holder.getAdapterPosition() != -1) {
                    int position = holder.getAdapterPosition();
                    // The position is read again after the -1 check, and that second value is the
                    // one passed on.
                    adapter.onItemClickListener.onItemClick(position);
                }
                return;
            case 0:
                XwAdsNativeBannerView bannerView = (XwAdsNativeBannerView) this.target;
                XwVoAds adsData = (XwVoAds) this.data;
                XwAdsNativeBannerView.forwardAdClick(bannerView, adsData, view);
                return;
        }
    }
}
