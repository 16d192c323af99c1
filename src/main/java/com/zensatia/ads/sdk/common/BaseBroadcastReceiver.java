/*
 * Carries ad events between parts of one app over LocalBroadcastManager. broadcastAction sends an
 * action tagged with an identifier. A subclass registered through register keeps only the intents
 * whose identifier matches its own, by checking shouldConsumeBroadcast.
 */
package com.zensatia.ads.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts between an ad and its screen, told apart by the "broadcastIdentifier" extra.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private final long mBroadcastIdentifier;

    public BaseBroadcastReceiver(long broadcastIdentifier) {
        mBroadcastIdentifier = broadcastIdentifier;
    }

    /**
     * Every LocalBroadcastManager lookup here uses the application context, so sender and receiver
     * reach the same manager whatever context each one passes.
     */
    public static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public void register(Context context, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
    }

    public boolean shouldConsumeBroadcast(Intent intent) {
        // An intent without the extra reads as -1, so it matches only a receiver built with
        // identifier -1.
        return intent.getLongExtra("broadcastIdentifier", -1) == mBroadcastIdentifier;
    }
}
