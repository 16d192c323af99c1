package com.zensatia.ads.sdk;

/**
 * The result of an ad request; its name is the failure text the SDK's callers show.
 */
public enum WErrorCode {
    /**
     * Only SUCCESS comes with a result; every other code arrives with null.
     */
    SUCCESS,
    NO_FILL,
    NETWORK_TIMEOUT,
    UNKNOWN_ERROR,
    CANCELLED
}
