package com.zentatia.trot.view.activity

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.network.RemoteApi
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

/**
 * The stand-in's catalogue put into linkDB row by row (its JSON keys are the columns), as SplashActivity leaves it;
 * load() answers the song titles in the app's order (score down, then appLinkId).
 */
object Catalogue {
    /**
     * Retrofit answers on the main thread only on a "Dalvik" VM, as on a device; the test classes are given a sandbox
     * with retrofit2 instrumented (as PlayServiceTest), where Retrofit is first loaded here, after the name is set.
     */
    fun answerOnMainThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // The old name is put back right away, so only Retrofit's first load sees "Dalvik".
        Retrofit.Builder()
        System.setProperty("java.vm.name", vm)
    }

    fun load(): List<String> {
        val context = RuntimeEnvironment.getApplication()
        val info = RemoteApi._deviceInfo.apply { load(context) }
        val body = RemoteApi.zeroService.fetchList(info.appKey, info.userKey, info.version, "").execute().body()!!
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "linkDB").build()
        // Sets the app's instance to this database, so the screens read the rows inserted here.
        AppDatabase.instance = db
        // Rows go in as plain SQL by column name; CONFLICT_REPLACE lets a second load overwrite
        // the same keys instead of failing.
        for (table in listOf("tb_link", "tb_group", "tb_spc")) for (row in body.getAsJsonArray(table)) {
            val values = ContentValues()
            for ((key, value) in row.asJsonObject.entrySet()) value.asJsonPrimitive.let {
                // Numbers are stored as Int, and asInt drops any fraction.
                when { it.isBoolean -> values.put(key, it.asBoolean); it.isNumber -> values.put(key, it.asInt); else -> values.put(key, it.asString) }
            }
            db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
        }
        return body.getAsJsonArray("tb_link").map { it.asJsonObject }
            .sortedWith(compareBy({ -it["nScore"].asInt }, { it["nAppLinkId"].asInt })).map { it["strTitle"].asString }
    }

    /** The titles of a list's link rows as drawn (a row without a title, such as a separator, is left out). */
    fun rows(list: RecyclerView): List<String> {
        // Only bound rows are children; measuring and laying out at 1080 × 4000 px binds more rows
        // than a screen would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.link_title_tv)?.text?.toString() }
    }

    /** Runs the main looper until the condition holds (work on Dispatchers.IO posts back to it). */
    fun waitFor(condition: () -> Boolean) {
        // At most 200 turns of 20 ms of looper time and a 20 ms sleep, about 4 s, before it fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }
}
