/*
 * The login request runs on a plain thread, and its result is handed back with runOnUiThread: no
 * answer opens MainActivity at once, while an answer goes through onLogin. onLogin keeps the login
 * answer for initAds, writes the prefs and starts AppService and the hourly job. It then either
 * shows an update dialog or starts both the ad library and the catalogue download. Those two
 * report through answered(), which counts the waiting field down on the UI thread and opens the
 * home screen when it reaches zero.
 */
package com.zentatia.trot.view.activity

import android.app.DownloadManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import app.listeners.ConfirmDialogClickListener
import app.listeners.ExitDialogClickListener
import app.listeners.UpdateDialogClickListener
import app.listeners.UpdateMarketClickListener
import app.network.RemoteApi
import app.prefs.PrefsReader
import com.google.gson.GsonBuilder
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.etc.EnumAdsState
import com.lorratix.adfactory.model.XwNewAdmobInfo
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.model.netVo.LoginVo
import com.zentatia.trot.service.AppService
import com.zentatia.trot.service.JobHbService
import data.entity.GroupEntity
import data.entity.SpcEntity
import java.util.Locale
import kotlin.concurrent.thread

/**
 * The launcher: logs in, saves the settings the other screens read, offers an update, starts the
 * ads and the heartbeat, downloads the catalogue and opens the home screen once both the catalogue
 * and the ad library have answered.
 */
class SplashActivity : AppCompatActivity(), AdsMobile.OnAdsMobileInitialized {

    // Set once the update offer is past ("later"), or when there was none.
    @JvmField var updateChecked = false
    /**
     * The last login answer. initAds reads its ad keys, so it has to run after onLogin has set it.
     */
    private var login = LoginVo()
    // The catalogue's and the ad library's answers still to come.
    private var waiting = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Opens the same "linkDB" database the other screens use, when none exists yet.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                AppDatabase.instance = Room.databaseBuilder(this, AppDatabase::class.java, "linkDB").build()
            }
        }
        val info = RemoteApi._deviceInfo.apply { load(this@SplashActivity) }
        thread {
            // Without an answer the home screen still opens, on the catalogue stored last time.
            val vo = try {
                // The call is synchronous on this thread; a null call, a thrown error or a missing
                // body all end in null.
                RemoteApi.zeroService.appRun(info.appKey, info.userKey, info.version, "", "", "", Locale.getDefault().language,
                    Locale.getDefault().country, info.os_ver, Build.MODEL, null)!!.execute().body()
            } catch (e: Exception) {
                null
            }
            // Skips navigation when the activity is already finishing.
            runOnUiThread { if (!isFinishing) if (vo == null) openMain() else onLogin(vo) }
        }
    }

    private fun onLogin(vo: LoginVo) {
        login = vo
        PrefsReader.saveString(this, "UserKey", vo.user_key)
        // Each flag is stored as true only when the server sent 1.
        PrefsReader.saveBoolean(this, "UGroup", vo.group == 1)
        PrefsReader.saveBoolean(this, "EnableReviewPopup", vo.review == 1)
        // saveInt takes the value before the key.
        PrefsReader.saveInt(this, vo.update_type, "UpdateType")
        PrefsReader.saveString(this, "MarketUrl", vo.market_url)

        startService(Intent(this, AppService::class.java).putExtra("CMD", 1).putExtra("PARAM1", "").putExtra("PARAM2", ""))
        (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
            JobInfo.Builder(1, ComponentName(this, JobHbService::class.java))
                .setPeriodic(60 * 60 * 1000L).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build())

        // Example: with min_ver_code 6 and pop_ver_code 8, version 5 must update, version 7 is
        // offered an update, and 8 and up go straight on. The min check comes first, so a required
        // update is never shown as optional.
        val version = packageManager.getPackageInfo(packageName, 0).versionCode
        when {
            // Neither dialog branch starts the ads or the download, so waiting stays at 2 here.
            version < vo.min_ver_code -> showUpdateDialog(R.string.update_required_message, UpdateMarketClickListener(this),
                R.string.update_exit_button, ExitDialogClickListener(this))
            version < vo.pop_ver_code -> showUpdateDialog(R.string.update_optional_message, UpdateDialogClickListener(this),
                R.string.update_later_button, ConfirmDialogClickListener(this))
            else -> {
                updateChecked = true
                initAds()
                requestListUpdate()
            }
        }
    }

    /**
     * Not cancelable, so only its two buttons dismiss it.
     */
    private fun showUpdateDialog(message: Int, update: DialogInterface.OnClickListener, other: Int, otherListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this).setTitle(R.string.update_title).setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.update_button, update).setNegativeButton(other, otherListener).show()
    }

    /**
     * The callback set here is this activity's onAdsMobileAdsInitializedListener.
     */
    fun initAds() {
        AdsMobile.SettingBuilder(this)
            .addAppKey(login.ad_key)
            .addUserKey(login.user_key)
            .addAppVersion(packageManager.getPackageInfo(packageName, 0).versionCode)
            .addNewAdmobKeyInfo(XwNewAdmobInfo(login.sp_am_ban1, login.sp_am_ban2, login.sp_am_pop1, login.sp_am_pop2,
                login.sp_am_nat1, login.sp_am_nat2, login.sp_am_nat3))
            .setInitializedCallback(this)
            .build()
    }

    // SUCCESS or FAIL: without ads the home screen still opens.
    override fun onAdsMobileAdsInitializedListener(ads_state: EnumAdsState, ar_permission: Set<String>?) {
        // Moves the count onto the UI thread, where the download's answer also lands, so the two
        // decrements never race.
        runOnUiThread { answered() }
    }

    private fun answered() {
        // The first answer takes waiting from 2 to 1, and the second takes it to 0 and opens the
        // home screen; any later call drops below 0 and opens nothing.
        if (--waiting == 0 && !isFinishing) openMain()
    }

    // get_list.php into the database and MyApp's lists, which the home screen takes over.
    fun requestListUpdate() {
        // Loaded again here so the request carries the user key that onLogin has just saved.
        val info = RemoteApi._deviceInfo.apply { load(this@SplashActivity) }
        val app = application as MyApp
        thread {
            try {
                // A null body throws here and is caught below, leaving the stored tables and
                // MyApp's lists as they were.
                val list = RemoteApi.zeroService.fetchList(info.appKey, info.userKey, info.version, "").execute().body()!!
                val links = columns.fromJson(list["tb_link"], Array<LinkVo>::class.java).toList()
                val groups = columns.fromJson(list["tb_group"], Array<GroupEntity>::class.java).toList()
                val ranks = columns.fromJson(list["tb_spc"], Array<SpcEntity>::class.java).toList()
                // Each table is cleared before its new rows go in, so it holds only the latest
                // answer.
                with(AppDatabase.instance!!) {
                    linkDao().clear()
                    linkDao().insert(links)
                    groupDao().clear()
                    groupDao().insert(groups)
                    spcDao().clear()
                    spcDao().insert(ranks)
                }
                // The in-memory lists are swapped only after every table write has gone through.
                app.wholeLinkArr.clear()
                app.wholeLinkArr.addAll(links)
                app.wholeGroupArr.clear()
                app.wholeGroupArr.addAll(groups)
                app.wholeSpcArr.clear()
                app.wholeSpcArr.addAll(ranks)
            } catch (e: Exception) {
            }
            // Counts as an answer whether or not the download worked.
            runOnUiThread { answered() }
        }
    }

    // Update type 2: the new version is fetched directly from the stored link.
    fun downloadUpdate() {
        val request = DownloadManager.Request(Uri.parse(PrefsReader.getString2(this, "MarketUrl")))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // The download carries on in the system's DownloadManager after this screen closes.
        finish()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack.
        finish()
    }

    /**
     * Examples: the field appLinkId (Int) maps to nAppLinkId, fav (Boolean) to bFav and groupName
     * (String) to strGroupName, while strTitle and lyricsId keep their names.
     */
    companion object {
        // get_list's rows are keyed by their tables' columns: the field's name after n (numbers),
        // b (flags) or str (texts), as Room's columns are named.
        private val columns = GsonBuilder().setFieldNamingStrategy { f ->
            val name = f.name.replaceFirstChar { it.uppercase() }
            when {
                // Checked first so that a field already named str... is not prefixed twice.
                f.name.startsWith("str") || f.name == "lyricsId" -> f.name
                // Only primitive boolean fields get b; a nullable Boolean falls through to n.
                f.type == Boolean::class.javaPrimitiveType -> "b$name"
                f.type == String::class.java -> "str$name"
                else -> "n$name"
            }
        }.create()
    }
}
