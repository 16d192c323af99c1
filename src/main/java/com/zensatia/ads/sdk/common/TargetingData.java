package com.zensatia.ads.sdk.common;

/**
 * Targeting for an ad request; nothing in the app sets any yet.
 */
public class TargetingData {
}
