/*
 * Handles clicks with two behaviours, picked by the integer given to the constructor. Kind 0
 * passes the click, the view and the ad data to a native banner view. Any other kind reads the two
 * objects as a group-list view holder and its adapter, and calls the adapter's item-click callback
 * with the holder's position.
 */
package com.lorratix.adfactory.internal.ads.view;

import android.view.View;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAds;

import app.ui.linklist.GroupAdapter;

public final class AdItemSelectListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * The objects are untyped; onClick casts them by kind, so a pair that does not fit the kind
     * raises ClassCastException on click.
     */
    public final Object data;

    public AdItemSelectListener(int value, Object target, Object data) {
        this.kind = value;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0, for example 2, falls into the default group-list branch.
        switch (this.kind) {
            default:
                GroupAdapter.GroupViewHolder holder = (GroupAdapter.GroupViewHolder) this.target;
                GroupAdapter adapter = (GroupAdapter) this.data;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
                // -1 means the holder has no position in the adapter
                if (holder.getAdapterPosition() != -1) {
                    int position = holder.getAdapterPosition();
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
