/*
 * Runs the main screen: a navigation drawer, a tab pager of link-list fragments, a banner, exit
 * and review dialogs, and interstitial ads that may play before a chosen link. onCreate sets up
 * the shared database, ads, tabs and receiver, and requests the drawer menu and client id over
 * RemoteApi; populateNavigationMenu later turns menuItems into drawer entries. onResume loads the
 * link list on the IO dispatcher while wholeLinkArr is empty. A link choice goes through
 * showInterstitialThenSelect, which plays it at once through selectTab or leaves that to
 * interstitialListener, using requestedIndex and the "CONFIG" preference LastPopupTime.
 */
package com.zentatia.trot.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.network.RemoteApi
import arrays.GroupArray
import arrays.SpcArray
import callback.MenuClickCallback
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.lorratix.adfactory.AdsMgr
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.Builder
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.PlayStateReceiver
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.MenuVo
import app.binding.DrawerBinding
import app.dialog.ExitDialog
import app.dialog.ExitDialogAdsListener
import dialog.Loader
import app.dialog.ReviewDialog
import app.popular.BaseFragment
import app.popular.FavoriteFragment
import app.popular.GroupFragment
import app.popular.PopularFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.listeners.BannerVisibilityListenerTwo
import app.listeners.ClientIdCallback
import app.listeners.DrawerToggleClickListener
import app.listeners.loadList
import app.listeners.MainExitDialogListener
import app.listeners.MainReviewDialogListener
import app.listeners.MainTabConfigurator
import app.listeners.MenuCallback
import app.listeners.NavItemSelectedListener
import app.listeners.SearchButtonClickListener
import app.listeners.TwoTabConfigurator
import app.prefs.PrefsReader
import util.Base64Codec

class MainActivity : AppCompatActivity(), CoroutineScope {

    private var _binding: DrawerBinding? = null
    /**
     * Throws if read before onCreate inflates the layout.
     */
    val binding get() = _binding!!
    lateinit var db: AppDatabase
    private lateinit var mJob: CompletableJob
    /**
     * Coroutines launched from this activity run on the IO dispatcher under mJob, so cancelling
     * mJob in onDestroy stops them; mJob is set in onCreate, before any launch in onResume.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.IO

    val wholeGroupArr = GroupArray()
    val wholeSpcArr = SpcArray()

    val wholeLinkArr = LinkArray()
    var menuItems: List<MenuVo>? = null
    /**
     * Index in this list equals the pager position; onCreate fills it with two or three fragments
     * to match tabCount.
     */
    val tabFragments by lazy { mutableListOf<BaseFragment>() }

    private val stateReceiver by lazy { StateReceiver() }
    val loader by lazy { Loader(this@MainActivity) }

    var reviewPending = false
    var pendingIndex = 0
    /**
     * Link index the user asked for, kept while an interstitial is on screen so the listener can
     * play it afterwards.
     */
    var requestedIndex = 0
    
    var exitDialog: ExitDialog? = null
    var reviewDialog: ReviewDialog? = null
    var interstitialAds: AdsMgr? = null

    private val interstitialListener = object : InterstitialAdsListener {
        override fun onInterstitialOpend() {
        }

        // Treated the same as a close: records the popup time, releases the ad manager and plays
        // the requested link.
        override fun onInterstitialCauly() {
            val now = System.currentTimeMillis()
            // LastPopupTime is written only when an ad was actually shown and closed, so
            // showInterstitialThenSelect's interval counts from the last shown ad.
            getSharedPreferences("CONFIG", MODE_PRIVATE).edit {
                putLong("LastPopupTime", now)
            }
            interstitialAds?.onDestroy()
            interstitialAds = null
            if (pendingIndex >= 0) {
                selectTab(requestedIndex)
            }
        }

        override fun onInterstitialClose() {
            val now = System.currentTimeMillis()
            getSharedPreferences("CONFIG", MODE_PRIVATE).edit {
                putLong("LastPopupTime", now)
            }
            interstitialAds?.onDestroy()
            interstitialAds = null
            if (pendingIndex >= 0) {
                selectTab(requestedIndex)
            }
        }
        // A failed load or show hides the loader and still plays the link, but leaves
        // LastPopupTime unchanged, so the next choice tries another ad.
        override fun onInterstitialFailToLoad(errorMessage: String) {
            loader.hide()
            if (pendingIndex >= 0) {
                selectTab(requestedIndex)
            }
        }

        override fun onInterstitialFailToShow(errorMessage: String) {
            loader.hide()
            if (pendingIndex >= 0) {
                selectTab(requestedIndex)
            }
        }

        // The ad is shown as soon as it loads; the link plays only from the close callbacks above.
        override fun onInterstitialLoaded(adsKey: String) {
            loader.hide()
            interstitialAds?.showInterstitial()
        }
    }

    private var bannerAds: AdsMgr? = null
    var tabCount = 3

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun populateNavigationMenu(activity: MainActivity) {
            // One slot per menu item, in the same order, so bitmaps[index] below matches the item
            // at index.
            val bitmaps = arrayListOf<Bitmap?>()
            val menuItems = activity.menuItems
            if(!menuItems.isNullOrEmpty()) {
                try {
                    menuItems.forEach { vo ->
                        val bitmap = Glide.with(activity).asBitmap().load(Base64Codec.convert(vo.iconUrl)).submit().get()
                        bitmaps.add(bitmap)
                    }
                }catch (_:Exception) {
                    return
                }

                // The icons load above off the main thread (Glide's get() refuses the main thread); the menu is built on it.
                activity.runOnUiThread {
                val menu = activity.binding.navigationView.menu
                activity.menuItems?.forEachIndexed { index, it ->
                    val pkg = it.packageName
                    // 패키지 설치 여부 확인
                    val isInstalled = if(pkg != null){
                        // An app counts as installed only when it has a launch intent; only
                        // entries whose app is not installed are added to the drawer.
                        try { activity.packageManager.getLaunchIntentForPackage(pkg) != null } catch (_: Exception){ false }
                    } else {
                        false
                    }

                    if (!isInstalled) {
                        var availableId = it.menuId

                        // Look for an unused item id, trying at most 100 following ids
                        val generatedMenu = activity.binding.navigationView.menu
                        var attempts = 0
                        // Example: menuId 5 with ids 5 and 6 already in the menu gives id 7. After
                        // 100 steps the loop stops and the last id tried is used whether or not it
                        // is free.
                        while (generatedMenu.findItem(availableId) != null && attempts < 100) {
                            availableId++
                            attempts++
                        }

                        if (availableId != it.menuId)
                            // The menu entry is updated to the id actually used for its drawer
                            // item.
                            it.menuId = availableId

                        val menuItem = menu.add(Menu.FIRST, availableId, 0, it.menuName)

                        val bitmap = bitmaps[index]
                        if (bitmap != null) {
                            val drawable = BitmapDrawable(bitmap)
                            menuItem.icon = drawable
                            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                        }

                        val callback = MenuClickCallback()
                        // Device keys are loaded once per added item and reused by that item's
                        // click report.
                        val deviceInfo = RemoteApi._deviceInfo
                        deviceInfo.load(activity)

                        // A click report is sent when the item is tapped; returning false lets the
                        // navigation listener open it.
                        menuItem.setOnMenuItemClickListener { _ ->
                            val call = RemoteApi.zeroService.drawerHit(deviceInfo.appKey, deviceInfo.userKey, deviceInfo.version, it.seq)
                            call.enqueue(callback)
                            false
                        }
                    }
                }
                }
            }
        }

        @JvmStatic
        fun openPlayStore(activity: MainActivity) {
            // Builds a market details URL for this app's package and opens it in a new task; if no
            // app can handle it, the exception is printed and nothing else happens.
            val url: String = String.format(
                "market://details?id=%s",
                "com.zentatia.trot"
            )

            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The first activity builds the Room database and stores it in AppDatabase.instance; later
        // runs reuse that instance.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                AppDatabase.instance = Room.databaseBuilder(this, AppDatabase::class.java, "linkDB").build()
            }
        }
        db = AppDatabase.instance!!
        mJob = SupervisorJob()

        val exDialog = ExitDialog(this)
        exitDialog = exDialog
        val exitBuilder = Builder(exDialog.activity)
            .addXwLogMode(false)
                .addNativeLayout(
                    R.layout.ad_native_admob_large,
                    R.layout.ad_native_cauly_large,
                    R.layout.ad_native_facebook_large,
                    R.layout.ad_native_wad_large )
            .addAdsNativeListener(ExitDialogAdsListener(exDialog))

        val exitAds = AdsMobile.getAdsMgr(exitBuilder).also {
            exDialog.adsMgr = it
        }

        // The exit dialog's native ad is loaded now so it can be ready when back is pressed;
        // onBackPressed checks adsLoaded to decide whether to show its container.
        exitAds?.loadNative(exDialog.binding.exitAdsContainer, AdsMobile.exitNativeData)

        stateReceiver.register(this)

        with(binding.appBarHome.contentHome) {
            viewpager.adapter = TabPagerAdapter(viewpager.context as FragmentActivity)
            // UGroup picks the layout: true gives Popular, Group, Favorite (three tabs), false
            // gives Popular, Favorite (two tabs), each with its own tab configurator.
            val withGroup = getSharedPreferences("CONFIG", MODE_PRIVATE)
                .getBoolean("UGroup", false)

            if(withGroup) {
                tabCount = 3
                tabFragments.add(PopularFragment())
                tabFragments.add(GroupFragment())
                tabFragments.add(FavoriteFragment())
                TabLayoutMediator(tabLayout, viewpager, MainTabConfigurator(this@MainActivity)).attach()

            } else {
                tabCount = 2
                tabFragments.add(PopularFragment())
                tabFragments.add(FavoriteFragment())
                TabLayoutMediator(tabLayout, viewpager, TwoTabConfigurator(this@MainActivity)).attach()
            }
            // A recreated activity shows the fragments the pager restored (tagged "f" + position),
            // so those take the places of the new ones.
            supportFragmentManager.fragments.forEach { f ->
                f.tag?.removePrefix("f")?.toIntOrNull()?.let { if (f is BaseFragment && it < tabCount) tabFragments[it] = f }
            }
        }

        val bannerBuilder = Builder(this)
            .addXwLogMode(false)
            .addAdsBannerListener(BannerVisibilityListenerTwo(binding.appBarHome.contentHome.bannerLayout))

        val bannerAds = AdsMobile.getAdsMgr(bannerBuilder).also {
            this.bannerAds = it
        }

        bannerAds?.loadBanner(binding.appBarHome.contentHome.bannerLayout, AdsMobile.mainBannerData )

        with(binding.appBarHome) {

            openDrawerCl.setOnClickListener(DrawerToggleClickListener(this@MainActivity))
            searchBtn.setOnClickListener(SearchButtonClickListener(this@MainActivity))

        }

        binding.navigationView.setNavigationItemSelectedListener(NavItemSelectedListener(this@MainActivity))

        // The loader is shown while the drawer menu request is in flight; MenuCallback receives
        // the reply.
        loader.show()
        val deviceInfo = RemoteApi._deviceInfo
        deviceInfo.load(this)
        RemoteApi.zeroService.drawerMenu(deviceInfo.appKey, deviceInfo.userKey, deviceInfo.version)
            .enqueue(MenuCallback(this@MainActivity))

        val lastSavedClientId = PrefsReader.getLong2(this, "TimeToSavedClientId")
        val clientId = PrefsReader.getClientId(this)
        val clientId2 = PrefsReader.getString2(this, "ClientId2")
        val currentTime = System.currentTimeMillis()
        // Refresh the client id hourly, or sooner when both stored ids are empty
        if (
            (currentTime - lastSavedClientId) >= 1000 * 60 * 60 ||
            ( clientId != null && clientId.isEmpty() ) &&
            ( clientId2 != null && clientId2.isEmpty())
        ) {
            loader.show()
            RemoteApi.fetchScClient(this, ClientIdCallback(this))
        }

        // BLUETOOTH_CONNECT is a runtime permission from Android 12 (API S); request code 101 is
        // not handled further, since onRequestPermissionsResult only calls super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ( ContextCompat.checkSelfPermission( this, Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED )
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 101)
        }
    }

    override fun onDestroy() {
        // Ads are released and the receiver unregistered before the job is cancelled, which also
        // stops any loadList still running.
        interstitialAds?.onDestroy()
        bannerAds?.onDestroy()
        stateReceiver.unregister(context = this)
        mJob.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        interstitialAds?.onPause()
        bannerAds?.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        bannerAds?.onResume()
        interstitialAds?.onResume()

        // Each resume while the link list is still empty shows the loader and starts another load.
        if (wholeLinkArr.isEmpty()) {
            loader.show()
            launch { loadList() }
        }

        if(reviewPending)
            reviewPending = false

        super.onResume()
    }

    /**
     * Returns true only when the drawer was open and is now closing, which lets onBackPressed stop
     * there.
     */
    fun closeDrawer(): Boolean {
        val drawer = binding.drawer
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            with(binding.drawer) {
                closeDrawer(GravityCompat.START)
                return true
            }
        }
        return false
    }

    /**
     * position is a link index within the fragment on the current pager page, not a tab index; the
     * guard returns early unless pendingIndex lies in 0 until tabCount.
     */
    fun selectTab(position: Int) {
        if (pendingIndex < 0 || pendingIndex >= tabCount)
            return

        val currentItem = binding.appBarHome.contentHome.viewpager.currentItem
        tabFragments[currentItem].playLinkAt(position)
    }

    fun showInterstitialThenSelect(position: Int) {
        requestedIndex = position
        // spInterval is in seconds. Example: spInterval 60 gives 60,000 ms; if the last ad closed
        // 30 s ago the link plays at once, after 60 s or more an ad is loaded first. An interval
        // of 0 or less turns the ads off.
        val interval = AdsMobile.spInterval * 1000
        val prefs = getSharedPreferences("CONFIG", MODE_PRIVATE)
        val lastPopupTime = prefs.getLong("LastPopupTime", 0L)

        val intervalCheck = (System.currentTimeMillis() - lastPopupTime) >= interval
        if (interval <= 0)
            selectTab(position)
        else if (intervalCheck) {

            loader.show()
            // Any previous ad manager is released before a new one is built, so only one
            // interstitial is loaded at a time.
            interstitialAds?.onDestroy()
            interstitialAds = null
            val builder = Builder(this)
                .addXwLogMode(false)
                .addAdsPopupListener(interstitialListener)

            interstitialAds = AdsMobile.getAdsMgr(builder)
            // The chosen link is played from interstitialListener once the ad closes or fails,
            // using requestedIndex set above; without an ad manager it fails at once.
            interstitialAds?.loadInterstitial(AdsMobile.playPopupData)
                ?: interstitialListener.onInterstitialFailToLoad("no ads manager")

        } else {
            selectTab(position)
        }
    }

    override fun onBackPressed() {
        // Back with the drawer open only closes it.
        if (closeDrawer()) return

        // The review popup comes before the exit dialog only when it is enabled, has not been
        // clicked, and was last shown at least 604,800,000 ms (seven days) ago.
        val reviewEnabled = PrefsReader.getBoolean2(this, "EnableReviewPopup", false)
        val clicked = PrefsReader.getBoolean2(this, "ReviewClicked", false)

        if (reviewEnabled && !clicked) {

            val lastReviewPopupTime = PrefsReader.getLong2(this, "LastReviewPopupTime")
            val reviewDue = (System.currentTimeMillis() - lastReviewPopupTime) >= 1000 * 60 * 60 * 24 * 7
            if (reviewDue) {

                // An earlier review dialog is cancelled before a new one replaces it.
                reviewDialog?.let {
                    try { it.cancel() }catch (_:Exception) {}
                    reviewDialog = null
                }

                val dialog = ReviewDialog(this).also { reviewDialog = it }

                dialog.listener = MainReviewDialogListener(this)
                dialog.show()

                // The time is recorded when the dialog is shown, so the next back press within
                // seven days goes to the exit dialog.
                getSharedPreferences("CONFIG", MODE_PRIVATE).edit {
                    putLong("LastReviewPopupTime", System.currentTimeMillis())
                }
                return
            }
        }

        val listener = MainExitDialogListener(this)
        exitDialog?.let {
            it.listener = listener

            // The native ad container is shown, and an exposure is reported, only when the exit ad
            // has loaded; otherwise it is hidden so the dialog opens without it.
            if(it.adsLoaded) {
                it.binding.exitAdsContainer.visibility = View.VISIBLE
                it.adsMgr?.sendNativeExposure()
            }
            else if(!it.adsLoaded) {
                it.binding.exitAdsContainer.visibility = View.GONE
            }
            it.show()
        }
    }

    inner class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        /**
         * Page count follows tabCount, which onCreate sets to match the fragments in tabFragments.
         */
        override fun getItemCount(): Int = tabCount

        /**
         * The same fragment instances are returned every time; fragments restored from saved
         * state are put into tabFragments in onCreate and not created again.
         */
        override fun createFragment(position: Int): Fragment = tabFragments[position]
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; each play state change is passed to
     * every tab fragment, whether or not it is on screen.
     */
    inner class StateReceiver : PlayStateReceiver() {
        override fun onStateChanged(state: Int) {
            tabFragments.forEach {
                it.onPlayStateChanged(state)
            }
        }
    }

}
