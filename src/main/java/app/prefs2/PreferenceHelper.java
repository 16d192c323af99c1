/*
 * Stores and reads strings, booleans, ints, longs, string maps and string lists in one private
 * SharedPreferences file named "Default". Every setter commits synchronously before it returns.
 * Maps are kept as JSON object text and lists as JSON array text, so a key must be written and
 * read with the matching pair of methods. Missing keys read as an empty string, an empty
 * collection or the caller's default.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class PreferenceHelper {

    public static void putStringPref(Context context, String key, String value){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBooleanPref(Context context, String key, boolean value){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putIntPref(Context context, String key, int value){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * This setter takes the value before the key, unlike the other setters; getLongPref likewise
     * takes its default before the key.
     */
    public static void putLongPref(Context context, long value, String key){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static String getStringPref(Context context, String key){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        // A missing key reads as "", so callers cannot tell an absent value from a stored empty
        // string.
        final String out = sharedPreferences.getString(key, "");
        return out;
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final boolean out = sharedPreferences.getBoolean(key, defaultValue);
        return out;
    }

    public static long getLongPref(Context context,long defaultVal, String key){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final long out = sharedPreferences.getLong(key, defaultVal);
        return out;
    }
    public static HashMap getStringMapPref(Context context, String key) {
        HashMap<String, String> out = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);

        if(sharedPreferences != null) {
            try {
                // An absent key falls back to the text of an empty JSON object, which parses to no
                // keys and yields an empty map.
                String jsonString = sharedPreferences.getString(key, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext()) {
                    String k = keysItr.next();
                    // The cast fails for any value that is not a string, such as a stored number;
                    // the catch below then ends the loop and returns only the entries added before
                    // it.
                    String v = (String) jsonObject.get(k);
                    out.put(k, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public static void putStringMapPref(Context context, String key, HashMap inputMap) {
        SharedPreferences pSharedPref = context.getSharedPreferences("Default", Context.MODE_PRIVATE);;
        if (pSharedPref != null){
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            // The old value is removed and committed first, and the new JSON text is written and
            // committed in a second step, so the replacement happens in two separate writes.
            editor.remove(key).commit();
            editor.putString(key, jsonString);
            editor.commit();
        }
    }

    public static void putStringListPref(Context context, String key, ArrayList<String> or){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray array = new JSONArray();
        // Items keep their list order in the JSON array, and getStringListPref reads them back by
        // index.
        for(int i=0;i<or.size();i++){
            array.put(or.get(i));
        }
        editor.putString(key, array.toString());
        editor.commit();
    }

    public static ArrayList<String> getStringListPref(Context context, String key){
        ArrayList<String> out = new ArrayList<String>();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Default", Context.MODE_PRIVATE);
        // The null default marks a missing key, which returns an empty list without any parsing.
        String items = sharedPreferences.getString(key, null);
        if(items!=null) {
            try {
                // Text that is not a JSON array fails here before any item is added, so the result
                // is an empty list.
                JSONArray array = new JSONArray(items);
                for (int i = 0; i < array.length(); i++) {
                    out.add(array.optString(i));
                }
            } catch (JSONException e) {
                //ignored
            }
        }
        return out;
    }
}
