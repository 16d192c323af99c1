/*
 * Reads and writes typed values in the private SharedPreferences file named CONFIG, fetching it
 * again on every call. Reads return the caller's default when a key is missing, except that
 * getLong2 falls back to 0 and getString2 to an empty string. Saves use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package app.prefs

import android.content.Context

object PrefsReader
{
    fun getBoolean2(context: Context, key: String?, default: Boolean): Boolean
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sp.getBoolean(key, default)
    }

    fun getClientId(context: Context): String? = getString2(context, "ClientId1")

    // Takes the default before the key, unlike getBoolean2; saveInt likewise takes the value
    // before the key.
    @JvmStatic
    fun getInt2(context: Context, default: Int, key: String?): Int
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        return sp.getInt(key, default)
    }

    fun getLong2(context: Context, key: String?): Long
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        return sp.getLong(key, 0)
    }

    @JvmStatic
    fun getString2(context: Context, key: String?): String?
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        return sp.getString(key, "")
    }

    fun saveBoolean(context: Context, key: String?, value: Boolean)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun saveInt(context: Context, value: Int, key: String?)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun saveLong(context: Context, key: String?, value: Long)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun saveString(context: Context, key: String?, value: String?)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
    }
}
