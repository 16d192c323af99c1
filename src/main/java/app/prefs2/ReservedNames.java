package app.prefs2;

import android.util.Base64;

import com.google.android.gms.internal.measurement.nc;
import com.google.android.gms.internal.measurement.oc;

import supply.Registry;
import supply.Supplier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import random.Random;
import ranges.IntRange;

public final class ReservedNames implements Supplier {
    public static final ReservedNames INSTANCE = new ReservedNames();
    /**
     * Both arrays hold 15 entries. "_sno" and "_sid" each appear twice in the parameter list.
     */
    public static final String[] RESERVED_EVENT_NAMES = new String[]{"firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id"};
    public static final String[] RESERVED_PARAM_NAMES = new String[]{"_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid"};

    /**
     * Data is Base64-decoded and then AES-decrypted with a key fixed in code. A wrong key or
     * corrupt input throws BadPaddingException or IllegalBlockSizeException.
     */
    public static String decryptString(String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The masked string is turned into hex digits, whose bytes are doubled to form the AES key.
        String pepper = "y0k9t1p7^9^8$1$6q0f7r6z5p4s3e2g1".replaceAll("[~#$^&\\*\\[\\]\\+\\\\',\\{\\}]", "2").replaceAll("[a-z]", "3");
        String key = new String(hexToBytes(pepper));

        // AES accepts only 16, 24 or 32 key bytes, so any other length makes init throw
        // InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec((key + key).getBytes(), "AES");

        Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // 2 is Cipher.DECRYPT_MODE.
        localCipher.init(2, keySpec);


        return new String(localCipher.doFinal(Base64.decode(data.getBytes(), 0)));
    }

    /**
     * Returns null for null or empty input. An odd trailing digit is dropped, and a non-hex pair
     * throws NumberFormatException. For example, "0aff" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex != null && hex.length() != 0) {
            byte[] bytes = new byte[hex.length() / 2];

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }

            return bytes;
        } else {
            return null;
        }
    }

    /**
     * Returns a value in first..last inclusive. For example, 3..5 calls nextIntBetween(3, 6). The
     * branches avoid computing last + 1 when last is Integer.MAX_VALUE, and the full int range
     * falls back to nextInt.
     */
    public static final int nextIntInRange(Random.Default random, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        } else {
            int first = range.first;
            int last = range.last;
            if (last < Integer.MAX_VALUE) {
                return random.nextIntBetween(first, last + 1);
            } else {
                return first > Integer.MIN_VALUE ? random.nextIntBetween(first - 1, last) + 1 : random.nextInt();
            }
        }
    }

    @Override
    public Object get() {
        List entries = Registry.entries;
        return ((oc) nc.b.a.zza()).zzb();
    }
}
