package com.lorratix.adfactory.internal.lib;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The codec of the ad server's encoded fields (app_key and user_key, get_adlist's data, a click's
 * akey): Base64 of the UTF-8 text. The stand-in server encodes and decodes with this class too.
 */
public final class XwEncrypt {
    /**
     * No instances; only the static helpers are used.
     */
    private XwEncrypt() {}

    public static String encodeText(String text) {
        // Standard Base64 with padding: "ab" becomes "YWI=".
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeText(String text) {
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException; nothing
        // is caught here.
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
