/*
 * Filters a list of links handed over by the application object by a typed keyword, shows the
 * matches in a list, and opens a player screen for a tapped item, sometimes after an interstitial
 * ad. onCreate moves the app's link list into allLinks. filterSearch rebuilds searchResults, which
 * the adapter displays directly. A tap checks connectivity and the ad interval, and each ad
 * failure or close callback then calls openPlayer with startPos. A bottom play bar mirrors
 * PlayService: StateReceiver looks up currentLink by the service's sequence, then refreshes the
 * bar and the play icon. Ad managers follow the activity's pause, resume and destroy.
 */
package com.zentatia.trot.view.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room

import app.binding.PlaybackControlsBinding
import app.binding.SearchLayoutBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.listeners.BackClickListener
import app.listeners.EmptyTextWatcher
import app.listeners.FavoriteObserver
import app.listeners.OpenLinkPlayClickListener
import app.listeners.PlayPauseClickListener
import app.listeners.PrevClickListener
import app.listeners.BannerVisibilityListener
import app.listeners.SearchBarClickListener
import app.listeners.SearchEditorActionListener
import app.listeners.SearchNextClickListener

import dialog.Loader

import app.player.PlaybackManager

import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import app.ui.linklist.LinkAdapter

import com.lorratix.adfactory.AdsMgr
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.Builder
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.PlayStateReceiver
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.service.PlayService

class SearchActivity : AppCompatActivity() {

    /**
     * Set in onCreate and dereferenced with !! elsewhere, so filterSearch and the other helpers
     * must not run before onCreate.
     */
    var binding: SearchLayoutBinding? = null
    /**
     * Recreated on each tap that qualifies for an ad, and destroyed and nulled after the close or
     * Cauly callback, so at most one interstitial manager is held.
     */
    var popupAdsMgr: AdsMgr? = null
    var bannerAdsMgr: AdsMgr? = null
    var playBarBinding: PlaybackControlsBinding?= null

    var loadingAnim: Animation? = null
    /**
     * Copy of the allLinks entry whose appLinkId equals the service's current sequence; it is
     * cleared only when no service exists.
     */
    @JvmField var currentLink: LinkVo? = null

    /**
     * The tapped index is kept in a field because openPlayer may run later from an ad callback
     * rather than from the tap itself.
     */
    var startPos = 0
    @JvmField var searchAdapter: LinkAdapter? = null
    lateinit var db: AppDatabase
    @JvmField val allLinks = LinkArray()
    /**
     * The same object the adapter shows, so filterSearch mutates it in place rather than replacing
     * it, and openPlayer passes it to MyApp.replaceLinks.
     */
    val searchResults = LinkArray()
    /**
     * Lazy, so the receiver is created on its first use by register in onCreate; onDestroy
     * unregisters it.
     */
    val stateReceiver by lazy { StateReceiver() }

    val popupHelper by lazy { Loader(this) }

    val editorActionListener =
        SearchEditorActionListener(this)

    /**
     * Close and Cauly callbacks store the current time as LastPopupTime, which starts the next
     * throttle window. Failure callbacks store nothing, so the next tap tries an ad again.
     */
    val interstitialListener = object : InterstitialAdsListener {
        override fun onInterstitialCauly() {
            val now = System.currentTimeMillis()
            val editor = getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
            editor.putLong("LastPopupTime", now)
            editor.apply()
            popupAdsMgr?.onDestroy()
            popupAdsMgr = null
            openPlayer()
        }

        override fun onInterstitialClose() {
            val now = System.currentTimeMillis()
            val editor = getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
            editor.putLong("LastPopupTime", now)
            editor.apply()
            popupAdsMgr?.onDestroy()
            popupAdsMgr = null
            openPlayer()
        }

        override fun onInterstitialFailToLoad(errorMessage: String) {
            popupHelper.hide()
            openPlayer()
        }

        override fun onInterstitialFailToShow(errorMessage: String) {
            popupHelper.hide()
            openPlayer()
        }

        // Loading only shows the ad; the player opens afterwards from the close callback.
        override fun onInterstitialLoaded(adsKey: String) {
            popupHelper.hide()
            popupAdsMgr?.showInterstitial()
        }

        override fun onInterstitialOpend() { }
    }

    val playClickListener = object : ItemClickListener {
        override fun onItemClick(pos: Int) {
            // Any connected Wi-Fi, mobile or Ethernet network counts as online
            val hasInternet = try {
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val ethernetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                (wifiInfo?.isConnected == true || mobileInfo?.isConnected == true || ethernetInfo?.isConnected == true)
            } catch (_: Exception) { false }
            // A failed connectivity lookup counts as offline, so the tap ends with the toast and
            // nothing opens.
            if (!hasInternet) {
                Toast.makeText(
                    this@SearchActivity,
                    getString(R.string.check_internet),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // An interstitial is shown at most once per configured interval
            val popupInterval = AdsMobile.spInterval * 1000L
            // Example: spInterval 60 gives 60000 ms. With no stored time the default 0 makes
            // enablePop true. An ad shown 30000 ms ago makes it false, and the player opens
            // directly.
            val lastPopupTime = getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getLong("LastPopupTime", 0)
            val enablePop = System.currentTimeMillis() - lastPopupTime >= popupInterval
            // Stored before branching so that both the direct open and the delayed open after an
            // ad use this position.
            startPos = pos
            when {
                // A zero or negative interval turns the ad step off entirely.
                popupInterval <= 0 -> openPlayer()
                enablePop -> {
                    popupHelper.show()
                    // Any earlier manager is released before a new one replaces it.
                    popupAdsMgr?.onDestroy()
                    popupAdsMgr = null
                    popupAdsMgr = AdsMobile.getAdsMgr(
                        Builder(this@SearchActivity)
                            .addXwLogMode(false)
                            .addAdsPopupListener(interstitialListener)
                    )
                    // Without an ad manager the load fails at once, which opens the player.
                    popupAdsMgr?.loadInterstitial(AdsMobile.playPopupData)
                        ?: interstitialListener.onInterstitialFailToLoad("no ads manager")
                }
                else -> openPlayer()
            }
        }
    }

    val onItemFavClickListener = object : ItemFavClickListener {
        override fun onItemFavClick(pos: Int) {
            // The row's fav flag is not flipped here; only the negated value is written, so the
            // list changes only through whatever the favorites observer in onCreate does.
            val vo = searchResults[pos]
            val fav = !vo.fav
            // The database write runs on the IO dispatcher, off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                    db.saveLink(vo, fav)
            }
        }
    }

    val progressListener = object : PlaybackManager.PositionCallback {
        override fun onPosition(pos: Long) {
            // pos is formatted as seconds: 125 gives 125/60 = 2 and 125%60 = 5, shown as "2:05".
            playBarBinding?.currentTimeText?.text = String.format("%d:%02d", pos / 60, pos % 60)
        }
    }

    /**
     * Replaces the app-wide link list with the current results before starting LinkPlayActivity,
     * which receives the start index and view type 1 as extras.
     */
    fun openPlayer() {
        val pos = startPos
        val list = searchResults
        Intent(this@SearchActivity, LinkPlayActivity::class.java).apply {
            MyApp.replaceLinks(list)
            putExtra("START_POS", pos)
            putExtra("VIEW_TYPE", 1)
        }.also {
            startActivity(it)
        }
    }

    fun filterSearch() {
        // Only the keyword is lowercased; titles are compared through strLowerTitle, while
        // strGroupName is used as stored.
        val keyword = binding!!.searchInput.text.toString().lowercase()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            binding!!.searchInput.windowToken, 0
        )
        // An empty keyword yields no results, not the full list.
        if (keyword == "") {
            searchResults.clear()
        } else {
            searchResults.clear()
            for (link in allLinks) {
                // Spaces are removed from both sides, and the keyword is checked against
                // title+group and group+title. Example: keyword "song ab" becomes "songab", and
                // title "night song" with group "ab" gives "nightsongab", which matches. A keyword
                // that starts in the group name and ends in the title matches through the second
                // order.
                if ((link.strLowerTitle + link.strGroupName).replace(" ", "")
                        .contains(keyword.replace(" ", ""))
                    || (link.strGroupName + link.strLowerTitle).replace(" ", "")
                        .contains(keyword.replace(" ", ""))
                ) {
                    searchResults.add(link)
                }
            }
        }

        if (searchResults.isEmpty()) {
            binding!!.emptyText.visibility = View.VISIBLE
        } else {
            binding!!.emptyText.visibility = View.GONE
        }

        // Indices are renumbered after each rebuild, before the adapter refreshes the whole list.
        searchResults.renumberIndices()
        searchAdapter?.notifyDataSetChanged()
    }

    /**
     * Without a service the bar shows the guide text. With a service but no currentLink the bar's
     * views are left as they were.
     */
    fun updatePlayBar() {
        val service = PlayService.instance
        when (service) {
            null -> {
                currentLink = null
                playBarBinding?.progressLayout?.visibility = View.GONE
                playBarBinding?.groupNameText?.visibility = View.GONE
                playBarBinding?.titleText?.text = getString(R.string.play_guide)
            }
            else -> {
                val link = currentLink
                if (link != null) {
                    playBarBinding?.progressLayout?.visibility = View.VISIBLE
                    playBarBinding?.groupNameText?.visibility = View.VISIBLE
                    playBarBinding?.titleText?.text = link.strTitle
                    playBarBinding?.groupNameText?.text = link.strGroupName
                    playBarBinding?.playTimeText?.text = link.strTime
                }
            }
        }
        // Registered on every refresh while a service and player exist, under the tag
        // "GroupLinkActivity".
        PlayService.instance?.player?.setPositionListener(progressListener, "GroupLinkActivity")
    }

    fun updatePlayIcon(state: Int) {
        // Cancelled first so a spinner from an earlier loading state stops. States outside 0 to 4
        // change no icon but still stop the spinner.
        loadingAnim?.cancel()
        loadingAnim = null
        // State 1 shows the loading spinner, 3 the pause icon, 0, 2 and 4 the play icon
        when (state) {
            1 -> {
                playBarBinding?.playButton?.run {
                    setImageResource(R.drawable.ic_loading_playbar)
                    loadingAnim = AnimationUtils.loadAnimation(this@SearchActivity, R.anim.wait_play).also {
                        startAnimation(it)
                    }
                }
            }
            3 -> playBarBinding?.playButton?.setImageResource(R.drawable.ic_pause_playbar)
            0, 2, 4 -> playBarBinding?.playButton?.setImageResource(R.drawable.ic_play_playbar)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchBinding = SearchLayoutBinding.inflate(layoutInflater)
        binding = searchBinding
        setContentView(searchBinding.root)
        playBarBinding = binding!!.playerBinding

        // Registered before the rest of the setup so that play-state broadcasts can update the
        // bar.
        stateReceiver.register(this)

        // The database is built once and shared through AppDatabase.instance; later activities
        // reuse it.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                AppDatabase.instance = Room.databaseBuilder(
                    this, AppDatabase::class.java, "linkDB"
                ).build()
            }
        }
        db = AppDatabase.instance!!

        val bannerLayout = binding!!.bannerLayout
        // getAdsMgr can return null, and a banner loads only when a manager is returned.
        bannerAdsMgr = AdsMobile.getAdsMgr(
            Builder(this)
                .addXwLogMode(false)
                .addAdsBannerListener(BannerVisibilityListener(bannerLayout))
        )?.also {
            it.loadBanner(bannerLayout, AdsMobile.ETCBannerData)
        }

        binding!!.backCl.setOnClickListener(BackClickListener(this))
        binding!!.searchGoCl.setOnClickListener(SearchBarClickListener(this))
        playBarBinding?.run {
            playButton.setOnClickListener(PlayPauseClickListener(this@SearchActivity))
            prevButton.setOnClickListener(PrevClickListener(this@SearchActivity))
            nextButton.setOnClickListener(SearchNextClickListener(this@SearchActivity))
        }
        playBarBinding?.root?.setOnClickListener(OpenLinkPlayClickListener(this@SearchActivity))

        // Focus goes to the input, but the keyboard is hidden, so it appears only when the user
        // taps the input.
        binding!!.searchInput.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            binding!!.searchInput.windowToken, 0
        )
        binding!!.searchInput.setOnEditorActionListener(editorActionListener)
        binding!!.searchInput.addTextChangedListener(EmptyTextWatcher())
        // The adapter is bound to searchResults, which is still empty here, so the list stays
        // blank until the first search.
        searchAdapter = LinkAdapter(this, searchResults, playClickListener, onItemFavClickListener)
        binding!!.recycler.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        binding!!.recycler.adapter = searchAdapter

        binding!!.recycler.adapter?.notifyDataSetChanged()

        db.observeFavorites().observe(this, FavoriteObserver(this))

        // The app's list is copied and then cleared, so each handoff is used only once; openPlayer
        // later fills it again through replaceLinks.
        allLinks.clear()
        val app = application as MyApp
        for (link in app.linkList) {
            allLinks.add(link)
        }
        app.linkList.clear()
        allLinks.renumberIndices()

        // When playback is already running, the progress bar is attached to the player, the
        // current link is found and the icon matches the service's state.
        val service = PlayService.instance
        if (service != null) {
            service.player?.player?.let { exoPlayer ->
                playBarBinding?.progressBar?.player = exoPlayer
            }
            val seq = PlayService.PlayControl.getCurrentSequence()
            // The loop does not stop at the first hit, so with duplicate appLinkIds the last match
            // is used.
            for (link in allLinks) {
                if (link.appLinkId == seq) {
                    currentLink = LinkVo.copy(link)
                }
            }
            updatePlayIcon(PlayService.instance!!.getPlayState())
        }
        updatePlayBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAdsMgr?.onDestroy()
        popupAdsMgr?.onDestroy()
        // Pairs with the register call in onCreate.
        unregisterReceiver(stateReceiver)
    }

    override fun onPause() {
        super.onPause()
        bannerAdsMgr?.onPause()
        popupAdsMgr?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdsMgr?.onResume()
        popupAdsMgr?.onResume()
    }

    /**
     * Repeats the lookup from onCreate on each broadcast, then refreshes the bar before the icon.
     */
    inner class StateReceiver: PlayStateReceiver() {
        override fun onStateChanged(playState: Int) {
            val service = PlayService.instance
            if (service != null) {
                service.player?.player?.let { exoPlayer ->
                    playBarBinding?.progressBar?.player = exoPlayer
                }
                val seq = PlayService.PlayControl.getCurrentSequence()
                for (link in allLinks) {
                    if (link.appLinkId == seq) {
                        currentLink = LinkVo.copy(link)
                    }
                }
            }
            updatePlayBar()
            updatePlayIcon(playState)
        }
    }
}
