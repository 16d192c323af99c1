/*
 * Container view that renders one native ad from a NativeAdViewBinder layout and turns user and
 * screen events into ad events. The constructor inflates the binder's layout, binds child views by
 * id and registers a screen-state receiver. onAdLoaded then starts a NativeAdVisibilityTracker and
 * fills the child views from the response. Clicks on the layout or the call-to-action button
 * notify the owning NativeAd, fire click trackers once and open the ad link. The tracker's
 * qualifying check fires impression trackers and notifyAdShown. destroy, or the host activity's
 * ON_DESTROY when the context is an AppCompatActivity, releases the receiver and the lifecycle
 * observer.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdResponseNativeAd;
import com.zensatia.ads.sdk.common.type.AssetType;
import com.zensatia.ads.sdk.common.util.BrowserUtils;
import com.zensatia.ads.sdk.common.util.ObjectUtil;
import com.zensatia.ads.sdk.common.util.TrackerUtils;

public class NativeAdView extends FrameLayout implements LifecycleObserver {

    private static final String TAG = "NativeAdView";

    /**
     * Set only at the end of loadAdData; the click and impression handlers return early while it
     * is null.
     */
    private AdResponse                          mAd;
    /**
     * Last window visibility seen, starting from getVisibility() in the constructor and updated by
     * onWindowVisibilityChanged.
     */
    private int                                 mScreenVisibility;
    private BroadcastReceiver                   mScreenStateReceiver;
    private Context                             mContext;
    /**
     * Becomes true after the first click, so click trackers fire at most once per view, while the
     * listener call and link opening still run on every click.
     */
    private boolean                             mClicked    = false;

    private TextView                            mTitleView;
    private TextView                            mDescView;
    private TextView                            mSponsoredTextView;
    private ImageView                           mIconView;
    private MainAdView                          mImageView;
    private ImageView                           mOptoutImageView;
    private Button                              mCallToActionView;
    private NativeAdViewBinder                  mViewBinder;
    private NativeAdVisibilityTracker           mVisibilityTracker;

    private NativeAd                            mNativeAd;

    public NativeAdView(Context context, NativeAd ad) {
        super(context, null);
        mViewBinder     = ad.getViewBinder();
        mNativeAd       = ad;
        mContext        = context;
        mScreenVisibility   = getVisibility();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // The receiver is registered before the layout is inflated, so every constructed view
        // holds one until destroy or ON_DESTROY releases it.
        registerScreenStateBroadcastReceiver();
        loadLayout();
    }

    private void handleUrl(String url) {
        Log.v(TAG, "url=" + url);
        // The preference list is passed unchanged to BrowserUtils.launch, which decides how the
        // url is opened.
        String[] preferredBrowsers = {"sec", "chrome", "google"};
        BrowserUtils.launch(mContext, url, preferredBrowsers);
    }

    //
    // Most of the work to render the Ad view takes place here.
    //
    private void loadAdData(AdResponse ad) {
        AdResponseNativeAd nad = ad.nativeAd;
        // Only the asset types listed in the response are bound; views for unlisted types keep
        // whatever the layout gives them.
        for (AssetType type : nad.assetTypes) {
            // Each asset is bound inside its own try, so an exception while binding one asset,
            // such as a null view for an id absent from the layout, skips only that asset.
            try {
                switch (type) {
                    case CTA : {
                        mCallToActionView.setText(nad.cta);
                        mCallToActionView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCallToActionClicked();
                            }
                        });
                        // continue moves on to the next asset type in the loop.
                        continue;
                    }
                    case DESC : {
                        mDescView.setText(nad.desc);
                        continue;
                    }
                    case ICON_IMAGE : {
                        Glide.with(mContext).load(Uri.parse(nad.img_icon)).into(mIconView);
                        continue;
                    }
                    case MAIN_IMAGE : {
                        Glide.with(mContext).load(Uri.parse(nad.img_main)).into(mImageView);
                        continue;
                    }
                    case SPONSORED : {
                        mSponsoredTextView.setText(nad.sponsored);
                        continue;
                    }
                    case TITLE : {
                        mTitleView.setText(nad.title);
                        continue;
                    }
                }
            } catch (Exception ignore) {
            }
        }

        // The opt-out image is handled apart from assetTypes and only when optoutimg passes
        // ObjectUtil.isNotEmpty. Its click opens optouturl without notifying the listener or
        // touching click trackers.
        if (ObjectUtil.isNotEmpty(nad.optoutimg)) {
            Glide.with(mContext).load(Uri.parse(nad.optoutimg)).into(mOptoutImageView);
            mOptoutImageView.setClickable(true);
            mOptoutImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptoutImageClicked(nad.optouturl);
                }
            });
        }
        // Assigned last, so the click handlers stay inert until the bindings above have run.
        mAd = ad;
    }

    //
    // Attributes are not read; the view features come from the view binder.
    //
    private void loadAttrs(AttributeSet attrs) {
    }

    //
    // Inflates the binder's layout, makes it clickable and links the child views
    // through findViewById().
    //
    private void loadLayout() {
        // Inflating with a null parent returns the layout root itself, without applying its
        // layout_ attributes, and that root becomes the only child.
        View child = LayoutInflater.from(mContext).inflate(mViewBinder.getLayoutResId(), null);
        child.setClickable(true);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        // Clearing first keeps exactly one inflated layout in the container.
        NativeAdView.this.removeAllViews();

        // Add the Ad View to container view structure
        NativeAdView.this.addView(child);

        // Each lookup is guarded on its own. An id absent from the layout leaves the field null,
        // and a view of the wrong type throws on assignment, which is caught and also leaves the
        // field null.
        try {
            mTitleView = child.findViewById(mViewBinder.getTitleResId());
        } catch (Exception ignore) {

        }

        try {
            mDescView  = child.findViewById(mViewBinder.getDescResId());
        } catch (Exception ignore) {

        }

        try {
            mImageView = child.findViewById(mViewBinder.getMainImageResId());
        } catch (Exception ignore) {

        }

        try {
            mIconView = child.findViewById(mViewBinder.getIconImageResId());
        } catch (Exception ignore) {

        }

        try {
            mOptoutImageView = child.findViewById(mViewBinder.getOptoutResId());
        } catch (Exception ignore) {

        }

        try {
            mSponsoredTextView = child.findViewById(mViewBinder.getSponsoredResId());
        } catch (Exception ignore) {

        }

        try {
            mCallToActionView  = child.findViewById(mViewBinder.getCtaResId());
        } catch (Exception ignore) {

        }
    }

    /**
     * Handles taps anywhere on the inflated layout. For example, three taps notify the listener
     * three times and open the link three times, but fire ctrackers only on the first.
     */
    private void onAdClicked() {
        if (mAd == null) {
            return;
        }

        if (mNativeAd == null) {
            return;
        }

        mNativeAd.notifyAdClicked();
        if (!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }
        handleUrl(mAd.nativeAd.link);
        mClicked = true;
    }

    /**
     * Same sequence as onAdClicked, used for the call-to-action button; both share mClicked, so a
     * layout tap followed by a button tap still fires click trackers once.
     */
    private void onCallToActionClicked() {
        if (mAd == null) {
            return;
        }

        if (mNativeAd == null) {
            return;
        }

        mNativeAd.notifyAdClicked();
        if (!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }
        handleUrl(mAd.nativeAd.link);
        mClicked = true;
    }

    private void onOptoutImageClicked(String url) {
        if (mAd == null) {
            return;
        }

        handleUrl(url);
    }

    private void registerScreenStateBroadcastReceiver() {
        mScreenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // USER_PRESENT maps to VISIBLE and SCREEN_OFF to GONE, but only while
                // mScreenVisibility counts as visible; otherwise the broadcast is ignored.
                if (!com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(mScreenVisibility)) {
                    return;
                }

                if (intent != null) {
                    final String action = intent.getAction();
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        setAdVisibility(View.VISIBLE);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        setAdVisibility(View.GONE);
                    }
                }
            }
        };

        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // When the context is an AppCompatActivity, the view also observes its lifecycle so that
        // ON_DESTROY can unregister the receiver even if destroy is never called.
        mContext.registerReceiver(mScreenStateReceiver, filter);
        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).getLifecycle().addObserver(this);
        }
    }

    private void setAdVisibility(final int adVisibility) {
        boolean adVisible = com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(adVisibility);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        try {
            mContext.unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            // Swallow this exception. mScreenStateReceiver must not have been registered.
            Log.e(TAG, "Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    /**
     * Removing the lifecycle observer here keeps a later activity destroy from unregistering a
     * second time. The child views are removed, so the container shows nothing afterwards.
     */
    public void destroy() {
        Log.d(TAG, "Destroy() called");
        unregisterScreenStateBroadcastReceiver();
        if (mVisibilityTracker != null) {
            mVisibilityTracker.destroy();
        }
        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).getLifecycle().removeObserver(this);
        }

        removeAllViews();
    }

    public Activity getActivity() {
        // The cast throws ClassCastException when the view was built with a context that is not an
        // Activity.
        return (Activity) mContext;
    }

    //
    // Sets up impression tracking and binds the ad data to the views.
    //
    public void onAdLoaded(AdResponse adResponse) {
        // Dropping the previous tracker detaches its pre-draw listener and clears its queued
        // check, so repeated calls never leave two trackers reporting impressions.
        if (mVisibilityTracker != null) {
            mVisibilityTracker.destroy();
        }

        // Requires a visible area of at least 10 square dips held for at least 10 ms, checked by
        // the tracker's 100 ms polling.
        mVisibilityTracker = new NativeAdVisibilityTracker(mContext, NativeAdView.this, 10, 10);

        mVisibilityTracker.setNativeAdVisibilityTrackerListener(new NativeAdVisibilityTracker.NativeAdVisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged() {
                Log.v(TAG, "Native Ad is visibile now!");
                // The tracker's first check runs 100 ms after a draw, after loadAdData on the same
                // thread has normally set mAd; if mAd was never set, no impression is reported.
                if (mAd != null) {
                    TrackerUtils.fireTrackers(mAd.itrackers);
                    mNativeAd.notifyAdShown();
                }
            }
        });
        loadAdData(adResponse);
    }

    public void setWindowInsets(WindowInsets insets) {

    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Insets are forwarded only on API 28 and later, before the default handling runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWindowInsets(insets);
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Once the view is attached, getRootWindowInsets gives the current insets, so the same
            // API 28 path runs without waiting for an insets dispatch.
            setWindowInsets(getRootWindowInsets());
        }
    }

    //
    // Releases the screen state receiver and the lifecycle observer when the
    // hosting activity is destroyed.
    //
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unregisterScreenStateBroadcastReceiver();

        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //
    // When the window visibility of the Ad View is changed by System, the mScreenVisibility field
    // should be updated and process to determine the new visibility.
    //
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (com.zensatia.ads.sdk.common.util.Visibility.hasScreenVisibilityChanged(mScreenVisibility, visibility)) {
            // The stored value is what the screen receiver consults when the next broadcast
            // arrives.
            mScreenVisibility = visibility;
            setAdVisibility(visibility);
        }
    }
}
