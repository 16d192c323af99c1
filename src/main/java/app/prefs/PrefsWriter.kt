/*
 * Saves strings and ints into the same private CONFIG preferences that PrefsReader uses, so its
 * values can be read there; each save is applied asynchronously.
 */
package app.prefs

import android.content.Context

object PrefsWriter
{
    fun saveString(context: Context, key: String?, value: String)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun saveInt(context: Context, value: Int, key: String?)
    {
        val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }
}
