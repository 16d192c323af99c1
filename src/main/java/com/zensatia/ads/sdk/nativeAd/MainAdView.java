/*
 * Image view class for the native ad's main image: NativeAdView finds it by the binder's main
 * image id and loads the picture into it with Glide.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MainAdView extends AppCompatImageView {
    public MainAdView(Context context) {
        super(context);
    }

    public MainAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
