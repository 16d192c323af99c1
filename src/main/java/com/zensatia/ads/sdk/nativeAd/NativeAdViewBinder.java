/*
 * An immutable description of an app's native ad layout, built through Builder: the layout
 * resource plus view ids for the title, description, images, call to action and opt-out.
 * getDesiredAssets turns the non-zero ids into the asset list to request, and createView builds a
 * NativeAdView for a loaded ad.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;

import com.zensatia.ads.sdk.common.type.AssetType;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native layout and the ids of the views each asset goes into; an id left 0 asks for no
 * such asset.
 */
public class NativeAdViewBinder {
    private final int layoutResId;
    private final int titleResId;
    private final int descResId;
    private final int mainImageResId;
    private final int iconImageResId;
    private final int ctaResId;
    private final int optoutResId;

    /**
     * Copies every id out of the builder, so later builder calls do not change a binder that is
     * already built.
     */
    private NativeAdViewBinder(Builder builder) {
        layoutResId = builder.layoutResId;
        titleResId = builder.titleResId;
        descResId = builder.descResId;
        mainImageResId = builder.mainImageResId;
        iconImageResId = builder.iconImageResId;
        ctaResId = builder.ctaResId;
        optoutResId = builder.optoutResId;
    }

    public int getLayoutResId() { return layoutResId; }
    public int getTitleResId() { return titleResId; }
    public int getDescResId() { return descResId; }
    public int getMainImageResId() { return mainImageResId; }
    public int getIconImageResId() { return iconImageResId; }
    public int getCtaResId() { return ctaResId; }
    public int getOptoutResId() { return optoutResId; }
    /** No layout of the app has a sponsored text. */
    public int getSponsoredResId() { return 0; }

    /**
     * The order is fixed whatever order the builder was called in; for example, setting only
     * ctaResId and titleResId gives [TITLE, CTA]. The opt-out id never becomes an asset, and
     * SPONSORED is never requested.
     */
    public List<AssetType> getDesiredAssets() {
        List<AssetType> assets = new ArrayList<AssetType>();
        if (titleResId != 0) assets.add(AssetType.TITLE);
        if (descResId != 0) assets.add(AssetType.DESC);
        if (ctaResId != 0) assets.add(AssetType.CTA);
        if (iconImageResId != 0) assets.add(AssetType.ICON_IMAGE);
        if (mainImageResId != 0) assets.add(AssetType.MAIN_IMAGE);
        return assets;
    }

    public NativeAdView createView(Context context, NativeAd ad) {
        return new NativeAdView(context, ad);
    }

    /**
     * Only the layout id is required; any id left unset stays 0, the Java default for an int
     * field.
     */
    public static class Builder {
        private final int layoutResId;
        private int titleResId;
        private int descResId;
        private int mainImageResId;
        private int iconImageResId;
        private int ctaResId;
        private int optoutResId;

        public Builder(int layoutResId) { this.layoutResId = layoutResId; }

        public Builder titleResId(int id) { titleResId = id; return this; }
        public Builder descResId(int id) { descResId = id; return this; }
        public Builder mainImageResId(int id) { mainImageResId = id; return this; }
        public Builder iconImageResId(int id) { iconImageResId = id; return this; }
        public Builder ctaResId(int id) { ctaResId = id; return this; }
        public Builder optoutResId(int id) { optoutResId = id; return this; }

        public NativeAdViewBinder build() { return new NativeAdViewBinder(this); }
    }
}
