package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text codec of the app's server protocol: Base64 of the UTF-8 text. The app decodes
 * get_sc_client's data and the drawer menu's icon urls with it, and encodes the push registration's
 * keys and the lyrics id; the stand-in server (stubs/java/stubs/server/AppBackend) shares it.
 */
public final class Base64Codec {
    private Base64Codec() {}

    public static String encode(String text) {
        // NO_WRAP gives one line without breaks, e.g. "12" becomes "MTI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        // DEFAULT also accepts text with line breaks.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** A url as the server sends it (a drawer menu icon), made plain. */
    public static String convert(String url) {
        // Only a decode, so a plain url passed in gets mangled.
        return decode(url);
    }

    /** An id as the server's requests carry it (get_lynics' ly_id). */
    public static String formatId(String id) {
        // E.g. lyrics id 7 is sent as "Nw==".
        return encode(id);
    }
}
