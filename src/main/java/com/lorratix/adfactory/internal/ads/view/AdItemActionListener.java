/*
 * Routes a view click by the integer passed at construction. Kind 0 hands the click, the clicked
 * view and the ad data to a native banner view. Every other kind treats the two objects as a
 * favorite-list view holder and its adapter, and reports the holder's position to that adapter's
 * favorite-click callback.
 */
package com.lorratix.adfactory.internal.ads.view;

import android.view.View;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAds;

import app.ui.linklist.FavoriteLinkAdapter;

public final class AdItemActionListener implements View.OnClickListener {
    public final int kind;
    /**
     * Target and data are untyped, and onClick casts them according to kind, so a pair that does
     * not match the kind throws ClassCastException on the first click.
     */
    public final Object target;
    public final Object data;

    public AdItemActionListener(int value, Object target, Object data) {
        this.kind = value;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // The default branch is written first but serves every kind except 0, for example 1 or -3.
        switch (this.kind) {
            default:
                FavoriteLinkAdapter.FavoriteViewHolder holder = (FavoriteLinkAdapter.FavoriteViewHolder) this.target;
                FavoriteLinkAdapter adapter = (FavoriteLinkAdapter) this.data;
                // These Kotlin intrinsics throw NullPointerException when either cast object is
                // null, before any position is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
                // -1 means the holder has no position in the adapter
                if (holder.getAdapterPosition() != -1) {
                    int position = holder.getAdapterPosition();
                    adapter.onItemFavClickListener.onItemFavClick(position);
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
