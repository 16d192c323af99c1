/*
 * Builds the ad screen in onCreate. It reads the AdResponse from the "adResponse" extra, stacks
 * the subclass's view and a close button in a FrameLayout, and reads its broadcast identifier from
 * the launching intent.
 */
package com.zensatia.ads.sdk.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zensatia.ads.sdk.common.type.AdResponse;

/**
 * A full-screen ad: the subclass's ad view with a close button over it.
 */
public abstract class BaseInterstitialActivity extends Activity {
    protected AdResponse mAd;

    /**
     * Called in onCreate after mAd has been read, so a subclass can build its view from the ad.
     */
    public abstract View getAdView();

    public long getBroadcastIdentifier() {
        // Returns -1 when the launching intent has no identifier extra.
        return getIntent().getLongExtra("broadcastIdentifier", -1);
    }

    public void onVisibilityChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = (AdResponse) getIntent().getSerializableExtra("adResponse");

        FrameLayout layout = new FrameLayout(this);
        layout.addView(getAdView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button is added after the ad view, so it is drawn on top in the top end corner; its
        // only action is finish().
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
    }
}
