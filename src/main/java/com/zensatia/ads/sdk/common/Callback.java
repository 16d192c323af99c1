/*
 * Hands back a result together with a WErrorCode; WInterstitial treats any code but SUCCESS as a
 * failure.
 */
package com.zensatia.ads.sdk.common;

import com.zensatia.ads.sdk.WErrorCode;

public interface Callback<T> {
    void onResult(T result, WErrorCode code);
}
