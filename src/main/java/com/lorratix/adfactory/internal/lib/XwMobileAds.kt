package com.lorratix.adfactory.internal.lib

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import com.lorratix.adfactory.etc.AdsConst
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray
import com.lorratix.adfactory.internal.system.XwJobService
import kotlin.random.Random

/**
 * The house ads' (XwAds) shared state and helpers: the app's identity for the ad server, which
 * ads may show, and the click-to-install job.
 */
object XwMobileAds {
    /** Test mode sends these (RdXwAds); APP_KEY is plain here and encoded before use. */
    var APP_KEY: String = "XWADS-TEST-APP"
    var AD_VER: Int = AdsConst.AD_VER
    var GAID: String = "00000000-0000-0000-0000-000000000000"

    /** The suffix of the popup broadcasts' actions: the app's package. */
    var PACKAGE_NAME: String = ""

    /**
     * A fixed id: scheduling again with it replaces the existing job instead of adding another.
     */
    private const val JOB_ID = 0x58570001
    private var m_bInitialized = false
    private var m_nAppVersion = 0

    interface OnXwAdsBannerListener {
        fun onFailToLoad(errorCode: Int)
        fun onLoaded(xwBanner: ViewGroup)
    }

    fun isInitialized(): Boolean = m_bInitialized

    /**
     * Stores the app's identity (appKey arrives encoded; gaid is stored encoded too, as the
     * senders decode it) and schedules XwJobService, which reports installs of clicked apps.
     */
    fun initialized(context: Context, appKey: String, adVer: Int, gaid: String, version: Int) {
        PACKAGE_NAME = context.packageName
        m_nAppVersion = version
        // The stored row holds the encoded gaid and the device's SDK level at the time of the
        // call.
        XwAppDatabase.getInstance(context).appInfoDao().insert(XwVoAppInfo(appKey, adVer, XwEncrypt.encodeText(gaid), Build.VERSION.SDK_INT))
        // Runs at the shortest period the system allows (15 minutes), and only when some network
        // is present.
        val job = JobInfo.Builder(JOB_ID, ComponentName(context, XwJobService::class.java))
            .setPeriodic(JobInfo.getMinPeriodMillis())
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build()
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
        // Set last, so isInitialized stays false if the insert or the scheduling throws.
        m_bInitialized = true
    }

    fun getXwVoAppInfo(context: Context): XwVoAppInfo = XwAppDatabase.getInstance(context).appInfoDao().getInfo()

    /**
     * The ads this device may show: its Android version and the app's version within the ad's
     * bounds, and the advertised app not installed yet.
     */
    fun divideAds(context: Context, arrAds: XwAdsArray): XwAdsArray {
        val arr = XwAdsArray()
        for (ads in arrAds) {
            // Both bounds are inclusive: an ad with min_os 21 and max_os 30 shows on 21 and on 30.
            if (Build.VERSION.SDK_INT !in ads.min_os..ads.max_os) continue
            // m_nAppVersion is 0 until initialized runs, so before then only ads whose range holds
            // 0 pass.
            if (m_nAppVersion !in ads.min_ver..ads.max_ver) continue
            // An ad for an app already on the device is skipped.
            if (checkInstallPackage(context, ads.strPackage)) continue
            arr.add(ads)
        }
        return arr
    }

    /** Heaviest first. */
    fun sortWeight(arrAds: XwAdsArray) {
        // The sort is stable, so equal weights keep their order.
        arrAds.sortByDescending { it.weight }
    }

    /** One ad, picked with a chance in proportion to its weight; null when no ad weighs anything. */
    fun getRandomWeightPopup(arrAds: XwAdsArray): XwVoAds? {
        // Negative weights count as 0 and are never picked. Weights 3, -1, 2: total 5; pick 0-2
        // gives the first ad, 3-4 the third.
        val total = arrAds.sumOf { maxOf(it.weight, 0) }
        if (total == 0) return null
        var pick = Random.nextInt(total)
        for (ads in arrAds) {
            pick -= maxOf(ads.weight, 0)
            // Pick 3: 3-3 = 0, the -1 ad subtracts 0, then 0-2 < 0 returns the third ad.
            if (pick < 0) return ads
        }
        // Not reached while total > 0, since pick is always below total.
        return null
    }

    fun openUrl(context: Context, url: String) {
        // NEW_TASK lets a context that is not an activity start the view.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The image's ConstraintLayout dimensionRatio for the ad's size_type. */
    fun parseAdsSizeType(sizeType: Int): String = when (sizeType) {
        // H makes the height follow the width at this ratio: 320:50 on a 640 px width gives 100
        // px.
        1 -> "H,320:50"
        2 -> "H,320:100"
        3 -> "H,300:250"
        else -> "H,1:1"
    }

    /**
     * Flag 0 asks for no extra details; only whether the package is found matters.
     */
    fun checkInstallPackage(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
