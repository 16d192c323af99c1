/*
 * Guard checks that throw an unchecked exception with no message: IllegalStateException for a
 * false state and NullPointerException for null.
 */
package com.zensatia.ads.sdk.common;

public class Preconditions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
