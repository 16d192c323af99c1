/*
 * Shows a play list of links with now-playing controls and keeps them in step with the shared
 * PlayService that plays the songs. Launcher.start puts the list in MyApp and opens the screen
 * with VIEW_TYPE 1; onCreate copies that list into playLinkArr and calls startPlay. Types 2 and 3
 * instead copy the running service's list and current song. After setup, each StateReceiver
 * broadcast drives updateNowPlayingUi and then updatePlayState, which reload lyrics, rebuild the
 * selection and scroll the list. Lyrics, the expanded lyrics mode, the sleep timer text and the
 * native ad slot share layout state (panelHeight, lyricsPanelHeight, lyricsExpanded, interactive,
 * adLoaded), which toggleLyricsPanel reads and restores.
 */
package com.zentatia.trot.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import app.binding.PlayerLayoutBinding
import app.dialog.SystemCheckDialog
import app.dialog.TimerDialog
import listeners.PlayerBackClickListener
import listeners.SleepTimerClickListener
import app.listeners.EnableClickRunnable
import listeners.FavoritesObserver
import app.listeners.LinkPlayClickListener
import app.listeners.LinkPlayFinishListener
import listeners.LyricsExpandClickListener
import listeners.LyricsClickListener
import app.listeners.NextTrackClickListener
import app.listeners.RepeatClickListener
import listeners.PrevTrackClickListener
import app.listeners.ShuffleClickListener
import app.ui.linklist.PlayLinkAdapter
import app.player.PlaybackManager
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import util.Base64Codec
import app.network.RemoteApi
import com.lorratix.adfactory.AdsMgr
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.Builder
import com.lorratix.adfactory.listener.NativeAdsListener
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.PlayStateReceiver
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.model.netVo.NetResLyrics
import com.zentatia.trot.service.PlayService
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 링크 목록 재생 액티비티.
 *
 * 진입 방식:
 *  VIEW_TYPE = 1 : 전달된 목록으로 PlayService 재생 시작
 *  VIEW_TYPE = 2, 3 : 재생 중인 PlayService 목록 표시 (3은 종료 시 MainActivity로 복귀)
 */
class LinkPlayActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Both start overloads end in the Int version, which puts the list in MyApp and marks the
     * launch as VIEW_TYPE 1.
     */
    companion object Launcher {
        /**
         * Shared by every instance because it lives in the companion; UiHandler sets it back to
         * true on each message it handles.
         */
        var resumeFlag = true

        // ── Launcher ─────────────────────────────────────────────────────────────
        fun start(activity: Activity, arr: LinkArray, currentIndex: Int) {
            // The list goes through MyApp rather than the Intent, and replaceLinks runs while the
            // Intent is built, before startActivity, so onCreate's copyLinksTo can read it.
            // START_POS indexes the list as passed in, before onCreate removes rows of play types
            // 98 to 100.
            activity.startActivity(Intent(activity, LinkPlayActivity::class.java).apply {
                MyApp.replaceLinks(arr)
                putExtra("START_POS", currentIndex)
                putExtra("VIEW_TYPE", 1)
            })
        }

        /** Plays the list from the row holding that link (matched by appLinkId). */
        fun start(activity: Activity, arr: LinkArray, link: LinkVo) {
            // The start row is found by appLinkId, so the first row with that id is chosen when
            // several rows share it.
            start(activity, arr, arr.indexOfFirst { it.appLinkId == link.appLinkId })
        }
    }

    // ── 코루틴 ────────────────────────────────────────────────────────────────

    lateinit var mJob: Job
    /**
     * Coroutines launched on this activity run on the IO dispatcher under mJob. onCreate creates
     * mJob and onDestroy cancels it, so reading this context before onCreate hits an uninitialised
     * lateinit.
     */
    override val coroutineContext: CoroutineContext get() = mJob + Dispatchers.IO

    // ── 바인딩 ────────────────────────────────────────────────────────────────

    lateinit var binding: PlayerLayoutBinding
    /**
     * Holds the shared Room instance that onCreate takes from AppDatabase.instance, building it
     * there on first use.
     */
    lateinit var db: AppDatabase

    // ── 재생 데이터 ────────────────────────────────────────────────────────────

    @JvmField var currentLink: LinkVo? = null               // 현재 곡
    /**
     * This list is the one the adapter shows, not a copy of it. Deletes remove the same index here
     * and in the service's playlist, so positions passed to startPlay line up in both.
     */
    @JvmField val playLinkArr = LinkArray()                  // 재생 목록
    /**
     * Used only while a type 1 list is built: first the raw START_POS, then the same song's index
     * after filtering.
     */
    var currentIndex = 0
    /**
     * Holds the VIEW_TYPE extra. 1 starts playback from the list in MyApp, 2 and 3 mirror the
     * running service, and only 3 makes closeActivity return to MainActivity. A missing extra
     * gives 0, which builds no list.
     */
    var viewType = 0
    // ── 광고 ─────────────────────────────────────────────────────────────────

    var adsMgr: AdsMgr? = null
    /**
     * Remembered so that leaving expanded lyrics shows the ad slot again only if an ad actually
     * loaded.
     */
    var adLoaded = false
    /**
     * Sets the ad container's visibility from the load result and reports one exposure per
     * successful load. It touches binding, so it only works once onCreate has inflated the layout
     * before calling loadNative.
     */
    val nativeAdsListener = object : NativeAdsListener {
        override fun onNativeLoaded() {
            adLoaded = true
            binding.nativeAdsContainer.visibility = View.VISIBLE
            adsMgr?.sendNativeExposure()
        }
        override fun onNativeFailToLoad(errorMessage: String) {
            adLoaded = false
            binding.nativeAdsContainer.visibility = View.GONE
        }
    }

    // ── 가사 관련 ─────────────────────────────────────────────────────────────

    var lyrics: NetResLyrics? = null
    /**
     * Blocks a second lyrics request while one is in flight; both Retrofit callbacks clear it.
     */
    var lyricsLoading = false

    // ── 로딩 애니메이션 ──────────────────────────────────────────────────────
    /** 재생 로딩 동안 재생 버튼 회전. null이면 미실행. */
    var loadingAnimation: Animation? = null

    // ── 어댑터 등 ────────────────────────────────────────────────────────────

    var adapter: PlayLinkAdapter? = null

    // ── 타이머 다이얼로그 & 핸들러 ───────────────────────────────────────────

    var helper: TimerDialog? = null

    var timerDialog: TimerDialog? = null

    /**
     * Created by restoreTimer only when a future stop time is stored. onDestroy removes its
     * messages and nulls it, which stops the one-second ticks.
     */
    var timerHandler: TimerHandler? = null

    /** 예약 종료 시각 (ms). 0이면 비활성. */
    var timerEndTime = 0L

    // ── 패널 높이 ────────────────────────────────────────────────────────────

    /** 패널 높이 = 하단 뷰 높이 (onCreate에서 측정) */
    var panelHeight = 0

    /** 가사 영역 높이 (onCreate에서 측정) */
    var lyricsPanelHeight = 0

    // ── 가사 확장 상태 ────────────────────────────────────────────────────────

    var lyricsExpanded = false

    // ── 화면 잠금 ─────────────────────────────────────────────────────────────

    var interactive = true   // false 동안 목록 클릭 무시

    // ── 핸들러 ───────────────────────────────────────────────────────────────

    val uiHandler    = UiHandler()

    // ── BroadcastReceiver ────────────────────────────────────────────────────

    val stateReceiver by lazy { StateReceiver() }

    // ── Inner class: UiHandler ────────────────────────────────────────────────

    @SuppressLint("HandlerLeak")
    inner class UiHandler : Handler(Looper.getMainLooper()) {
        /**
         * Any message resets the shared resumeFlag and drops any queued what-0 messages, so
         * several delayed posts collapse into a single reset.
         */
        override fun handleMessage(msg: Message) {
            resumeFlag = true
            removeMessages(0)
        }
    }

    // ── Inner class: TimerHandler ────────────────────────────────────────────

    @SuppressLint("HandlerLeak")
    inner class TimerHandler : Handler(Looper.getMainLooper()) {
        /**
         * Each tick either ends the countdown or redraws it and queues the next tick one second
         * later. For example, with timerEndTime 90 000 ms ahead, roughly 90 ticks run before the
         * end branch hides the text.
         */
        override fun handleMessage(msg: Message) {
            val now = System.currentTimeMillis()
            // The test is <=, so a tick that lands exactly on the end time already hides the
            // timer, and updateTimerText never formats a zero remainder.
            if (timerEndTime <= now) {
                timerEndTime = 0
                timerHandler?.removeMessages(0)
                setTimerVisible(false)
                return
            }
            updateTimerText()
            timerHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    // ── Inner class: StateReceiver ────────────────────────────────────────────

    inner class StateReceiver : PlayStateReceiver() {
        /**
         * Runs for each play-state broadcast. It points currentLink at the row the service is
         * playing and then repaints the now-playing area and the play button.
         */
        override fun onStateChanged(state: Int) {
            // An empty list has no row to select, so the broadcast is ignored and the screen keeps
            // what it shows.
            if (playLinkArr.size == 0) return
            var sequence = -1
            if (PlayService.instance != null) {
                // The sequence is compared with appLinkId, so it names a song, not a list
                // position. Rebinding the progress bar on every broadcast keeps it on whatever
                // player the service holds at that moment.
                sequence = PlayService.PlayControl.getCurrentSequence()
                // 현재 ExoPlayer를 PlayerView에 연결
                PlayService.instance?.player?.player?.let { binding.playProgressBar.setPlayer(it) }
            }
            // -1 (no service) leaves currentLink unchanged. Matching rows get selected = true but
            // other rows are not cleared here; refreshPlayingState, which updatePlayState calls
            // for state 1, resets every flag.
            if (sequence != -1) {
                for (item in playLinkArr) {
                    if (item.appLinkId == sequence) {
                        currentLink = item
                        item.selected = true
                    }
                }
            }
            // updateNowPlayingUi runs before updatePlayState, so a lyrics reload triggered by
            // state 1 uses the new currentLink.
            updateNowPlayingUi()
            updatePlayState(state)
        }
    }

    // ── 클릭 리스너 ──────────────────────────────────────────────────────────

    /** RecyclerView 아이템 재생 클릭 */
    val playClickListener = object : ItemClickListener {
        // Disables the lyrics expand button and posts an EnableClickRunnable after 500 ms. It then
        // checks the network, the interactive lock and the service state before asking the service
        // to play this position of playLinkArr.
        override fun onItemClick(position: Int) {
            binding.lyricsExpansBtn.isClickable = false
            Handler(Looper.getMainLooper()).postDelayed(EnableClickRunnable(this@LinkPlayActivity), 500)

            // Wi-Fi, mobile or Ethernet being connected counts as online. An exception from the
            // connectivity service counts as offline and shows the same toast.
            val networkOk = try {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)?.isConnected == true)
            } catch (e: Exception) { false }
            if (!networkOk) {
                Toast.makeText(this@LinkPlayActivity, getString(R.string.check_internet), Toast.LENGTH_SHORT).show()
                return
            }

            // toggleLyricsPanel clears interactive while it swaps layouts and sets it again when a
            // swap finishes.
            if (!interactive) return
            // While the service reports state 1, the state updatePlayState shows with the loading
            // spinner, a new start is refused with a toast. Without a service instance, play
            // always starts.
            if (PlayService.instance == null || PlayService.instance!!.getPlayState() != 1) {
                PlayService.PlayControl.startPlay(this@LinkPlayActivity, position, this@LinkPlayActivity, playLinkArr)
            } else {
                Toast.makeText(this@LinkPlayActivity, getString(R.string.play_ready_msg), Toast.LENGTH_SHORT).show()
                return
            }
        }
    }

    /** 즐겨찾기 버튼 클릭 */
    val favClickListener = object : ItemFavClickListener {
        // The inverted flag is saved on an IO coroutine outside mJob, so closing the screen does
        // not cancel the save. link.fav itself is left unchanged here; onCreate observes
        // db.observeFavorites through FavoritesObserver.
        override fun onItemFavClick(position: Int) {
            val link = playLinkArr[position]
            val newFav = !link.fav
            CoroutineScope(Dispatchers.IO).launch { db.saveLink(link, newFav) }
        }
    }

    /** 삭제 버튼 클릭 (재생 중 곡 삭제 → 다음 곡 재생) */
    val deleteClickListener = object : ItemClickListener {
        // Uses the same 500 ms button lock and interactive check as the play listener.
        override fun onItemClick(position: Int) {
            binding.lyricsExpansBtn.isClickable = false
            Handler(Looper.getMainLooper()).postDelayed(EnableClickRunnable(this@LinkPlayActivity), 500)

            if (!interactive) return

            // Deleting is refused while the service is in state 1, matching the check that refuses
            // play clicks.
            if (PlayService.instance != null && PlayService.instance!!.getPlayState() == 1) {
                Toast.makeText(this@LinkPlayActivity, getString(R.string.play_ready_not_delete_msg), Toast.LENGTH_SHORT).show()
                return
            }

            val link = playLinkArr[position]
            // deletePos is found again by appLinkId, and the last matching row wins, so with
            // unique ids it equals position. It stays 0 if no row matches.
            var deletePos = 0
            for ((i, a) in playLinkArr.withIndex()) {
                if (a.appLinkId == link.appLinkId) deletePos = i
            }
            // Removing the same index from both lists keeps the service's playlist positions
            // aligned with playLinkArr for the startPlay calls below.
            playLinkArr.removeAt(deletePos)
            PlayService.instance?.removeFromPlaylist(deletePos)
            adapter?.notifyDataSetChanged()

            // Only deleting the current song moves playback on; any other delete just shrinks the
            // list. If lyrics are shown, loadLyrics runs, and its response turns them off because
            // lyricBtn is active.
            if (currentLink != null && currentLink!!.appLinkId == link.appLinkId) {
                if (binding.lyricBtn.isActivated) loadLyrics()
                // When the last row is gone, the now-playing widgets are blanked, the progress bar
                // loses its player, playback stops and the screen closes.
                if (playLinkArr.size == 0) {
                    currentLink = null
                    binding.thumbIv.setImageResource(R.color.gray_gray_light)
                    binding.titleTv.text = ""
                    binding.groupNameTv.text = ""
                    binding.playProgressBar.player = null
                    binding.currentTimeTv.text = "0:00"
                    binding.playTimeTv.text = "0:00"
                    PlayService.instance?.stopPlayback()
                    closeActivity()
                } else if (deletePos >= playLinkArr.size) {
                    PlayService.PlayControl.startPlay(this@LinkPlayActivity, deletePos - 1, this@LinkPlayActivity, playLinkArr)
                } else {
                    PlayService.PlayControl.startPlay(this@LinkPlayActivity, deletePos, this@LinkPlayActivity, playLinkArr)
                }
            }
        }
    }

    /** 진행도 콜백 (현재 시간 갱신) */
    val progressListener = object : PlaybackManager.PositionCallback {
        override fun onPosition(position: Long) {
            // position is formatted as whole seconds: 125 gives 2:05 and 59 gives 0:59. Minutes
            // never roll into hours, so 3725 gives 62:05.
            val text = String.format("%d:%02d", position / 60, position % 60)
            binding.currentTimeTv.setText(text)
        }
    }

    // ── 생명주기 ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // mJob must exist before anything reads coroutineContext, so it is created right after the
        // layout.
        mJob = Job()

        // ── DB 초기화 ────────────────────────────────────────────────────────
        if (AppDatabase.instance == null) {
            // Builds the shared Room database named linkDB on first use and keeps it in
            // AppDatabase.instance for later reads.
            synchronized(AppDatabase::class) {
                AppDatabase.instance = Room
                    .databaseBuilder(this, AppDatabase::class.java, "linkDB")
                    .build()
            }
        }
        db = AppDatabase.instance!!

        // A missing extra gives 0, which skips both list branches below and leaves playLinkArr and
        // the adapter empty.
        viewType = intent.getIntExtra("VIEW_TYPE", 0)

        // ── 광고 초기화 ──────────────────────────────────────────────────────
        val builder = Builder(this)
            .addXwLogMode(false)
            .addNativeLayout(
                R.layout.ad_native_admop_medium,
                R.layout.ad_native_cauly_medium,
                R.layout.ad_native_facebook_medium,
                R.layout.ad_native_wad_medium
            )
            .addAdsNativeListener(nativeAdsListener)
        // The ad manager is built with four native layouts and nativeAdsListener. loadNative then
        // fills nativeAdsContainer, and the listener sets that container's visibility.
        adsMgr = AdsMobile.getAdsMgr(builder)
        adsMgr?.loadNative(binding.nativeAdsContainer, AdsMobile.playNativeData)

        // ── Receiver 등록 ────────────────────────────────────────────────────
        stateReceiver.register(this)

        // ── playLinkArr 빌드 ─────────────────────────────────────────────────
        if (viewType == 1) {
            // Copies the list staged by Launcher.start and renumbers it. An empty list closes the
            // screen and returns before the adapter or any listener is set up.
            MyApp.copyLinksTo(playLinkArr)
            playLinkArr.renumberIndices()
            if (playLinkArr.isEmpty()) {
                closeActivity()
                return
            } else {
                // START_POS indexes the unfiltered list. currentLink is captured here so the same
                // song can be found again by appLinkId after rows are removed; for example,
                // START_POS 3 with one removed row before it becomes currentIndex 2.
                currentIndex = intent.getIntExtra("START_POS", 0)
                currentLink = playLinkArr[currentIndex]

                // 로컬 노래(playType 98~100) 제거
                val iterator = playLinkArr.iterator()
                while (iterator.hasNext()) {
                    val linkVo = iterator.next()
                    if (linkVo.playType == 98 ||
                        linkVo.playType == 99 ||
                        linkVo.playType == 100) {
                        iterator.remove()
                    }
                }

                // 로컬 노래 제거 후 appLinkId 기준으로 currentIndex 재계산
                for (i in 0 until playLinkArr.size) {
                    if (currentLink != null && currentLink!!.appLinkId == playLinkArr[i].appLinkId) {
                        currentIndex = i
                        break
                    }
                }

                updateNowPlayingUi()
                PlayService.PlayControl.startPlay(this, currentIndex, this, playLinkArr)
            }
        } else if (viewType == 2 || viewType == 3) {
            // Types 2 and 3 build the list from the running service through LinkVo.copy. With no
            // service instance the list stays empty and nothing plays.
            PlayService.instance?.let { service ->
                service.playList?.forEach { playLinkArr.add(LinkVo.copy(it)) }
                currentLink = service.currentLink?.let { LinkVo.copy(it) }
                updateNowPlayingUi()
                updatePlayState(service.getPlayState())
                refreshPlayingState()
                service.player!!.player?.let { binding.playProgressBar.setPlayer(it) }
            }
        }

        // ── RecyclerView ─────────────────────────────────────────────────────
        adapter = PlayLinkAdapter(this, playLinkArr, playClickListener, favClickListener, deleteClickListener)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.adapter = adapter
        binding.recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // ── 시작 위치 ────────────────────────────────────────────────────
        scrollToCurrent()

        // ── DB 관찰 ──────────────────────────────────────────────────────────
        db.observeFavorites().observe(this, FavoritesObserver(this))

        // ── 클릭 리스너 ──────────────────────────────────────────────────────
        binding.backBtn.setOnClickListener(PlayerBackClickListener(this))
        binding.lyricBtn.setOnClickListener(LyricsClickListener(this))
        binding.lyricsExpansBtn.setOnClickListener(LyricsExpandClickListener(this))
        binding.timerBtn.setOnClickListener(SleepTimerClickListener(this))
        binding.prevBtn.setOnClickListener(PrevTrackClickListener(this))
        binding.nextBtn.setOnClickListener(NextTrackClickListener(this))
        binding.playBtn.setOnClickListener(LinkPlayClickListener(this))
        binding.repeatBtn.setOnClickListener(RepeatClickListener(this))
        binding.shuffleBtn.setOnClickListener(ShuffleClickListener(this))

        // ── 타이머 복구 ───────────────────────────────────────────────────────
        restoreTimer()

        // ── 초기 상태 복구 ───────────────────────────────────────────────────
        // 셔플 버튼: SharedPreferences에서 저장된 셔플 상태 복구
        val shuffleOn = getSharedPreferences("CONFIG", MODE_PRIVATE).getBoolean("PlayRandom", false)
        // Shuffle and repeat icons are restored from the CONFIG preferences. Repeat defaults to 2,
        // and any value other than 1 or 2 leaves the layout's own icon.
        binding.shuffleBtn.setImageResource(if (shuffleOn) R.drawable.ic_shuffle_on else R.drawable.ic_shuffle_off)
        // 반복 버튼: SharedPreferences에서 저장된 repeat 모드 복구
        val repeatMode = getSharedPreferences("CONFIG", MODE_PRIVATE).getInt("PlayRepeat", 2)
        when (repeatMode) {
            1 -> binding.repeatBtn.setImageResource(R.drawable.ic_repeat_one)
            2 -> binding.repeatBtn.setImageResource(R.drawable.ic_repeat_all)
        }
        // ── 패널 높이 측정 ───────────────────────────────────────────────────
        binding.slidingPanel.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // On the first layout pass, the bottom view's measured height becomes the
                    // sliding panel's collapsed height; then the bottom view is hidden and the
                    // listener removed. toggleLyricsPanel compares against this panelHeight to
                    // tell the normal layout from expanded lyrics.
                    panelHeight = binding.bottomView.height
                    binding.slidingPanel.panelHeight = panelHeight
                    binding.bottomView.visibility = View.GONE
                    binding.slidingPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The lyrics area gets the song info height minus the controls and ad heights.
                    // For example, 900 px of song info, 200 px of controls and a 150 px ad give
                    // 550 px. The value is kept in lyricsPanelHeight so toggleLyricsPanel can
                    // restore it.
                    val params = binding.lyricsLl.layoutParams
                    val songInfoHeight = binding.songInfoLl.height
                    val controlsHeight = binding.controlLl.height
                    val adHeight       = binding.nativeAdsContainer.height
                    lyricsPanelHeight = songInfoHeight - (controlsHeight + adHeight)
                    params.height = lyricsPanelHeight
                    binding.lyricsLl.layoutParams = params
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * The ad manager follows the activity's resume and pause.
     */
    override fun onResume() { super.onResume(); adsMgr?.onResume() }
    override fun onPause()  { super.onPause();  adsMgr?.onPause()  }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling mJob stops coroutines launched on this scope; the favourite saves run on
        // their own scope and are not affected.
        mJob.cancel()
        adsMgr?.onDestroy()
        unregisterReceiver(stateReceiver)
        // Stops queued ticks so TimerHandler no longer updates binding after the screen is gone.
        timerHandler?.removeMessages(0)
        timerHandler = null
        // The service's player outlives this screen, so the progress callback that holds it goes.
        PlayService.instance?.player?.setPositionListener(null, "LinkPlayActivity")
    }

    /**
     * Back first collapses an expanded sliding panel. Only a later press leaves through
     * closeActivity, which also handles the return to MainActivity for type 3.
     */
    override fun onBackPressed() {
        if (binding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else {
            closeActivity()
        }
    }

    // ── 공개 메서드 ──────────────────────────────────────────────────────────

    /**
     * 저장된 예약 종료 시각을 읽어 타이머 표시를 복구한다.
     */
    fun restoreTimer() {
        // A stored stop time that is already past counts as no timer. So 0 or any past value hides
        // the text, and a future value starts one-second ticks.
        timerEndTime = getSharedPreferences("CONFIG", MODE_PRIVATE).getLong("ReservedStopTime", 0)
        if (timerEndTime < System.currentTimeMillis()) timerEndTime = 0
        if (timerEndTime > 0) {
            setTimerVisible(true)
            timerHandler = TimerHandler()
            updateTimerText()
            // The text is drawn once right away, so it does not wait a second for the first tick.
            timerHandler?.sendEmptyMessageDelayed(0, 1000)
        } else {
            setTimerVisible(false)
        }
    }

    /**
     * 타이머 남은 시간 표시/숨김.
     * @param visible true=표시, false=숨김
     */
    fun setTimerVisible(visible: Boolean) {
        if (visible) {
            binding.timerTimeTv.visibility = View.VISIBLE
        } else {
            binding.timerTimeTv.visibility = View.GONE
        }
    }

    fun closeActivity() {
        // Type 3 opens MainActivity with PENDING_EXTRA naming this screen before finishing; the
        // other types only finish.
        if (viewType == 3) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("PENDING_EXTRA", "LinkPlayActivity")
            })
            finish()
        } else {
            finish()
        }
    }

    /**
     * Clears every selected flag, then sets it on the rows whose appLinkId equals the service's
     * current sequence. Without a service the flags keep their values, but the list is still
     * redrawn.
     */
    fun refreshPlayingState() {
        if (PlayService.instance != null) {
            val playingId = PlayService.PlayControl.getCurrentSequence()
            for (a in playLinkArr) {
                a.selected = false
                if (a.appLinkId == playingId) a.selected = true
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Works as a toggle that is decided when the response arrives. If lyricBtn is active, the
     * response turns lyrics off; otherwise the lyrics are shown if the server returned non-empty
     * text. A toast refuses the call when no song is current or a request is still running.
     */
    fun loadLyrics() {
        if (currentLink == null) {
            Toast.makeText(this, getString(R.string.played_no_song_msg), Toast.LENGTH_SHORT).show()
            return
        }
        if (lyricsLoading) {
            Toast.makeText(this, getString(R.string.lyrics_ready_msg), Toast.LENGTH_SHORT).show()
            return
        }
        lyricsLoading = true

        // The request id is the current song's lyricsId passed through Base64Codec.formatId.
        val lyricsID = Base64Codec.formatId(currentLink!!.lyricsId.toString())
        RemoteApi.apply {
            _deviceInfo.load(this@LinkPlayActivity)
            // The call is enqueued, so the callbacks run later. Retrofit on Android delivers them
            // on the main thread, which lets them touch views directly.
            zeroService.getLyrics(_deviceInfo.appKey, _deviceInfo.userKey, _deviceInfo.version, lyricsID).enqueue(object : Callback<NetResLyrics> {
            override fun onResponse(call: Call<NetResLyrics>, response: Response<NetResLyrics>) {
                lyrics = response.body()
                // An empty lyrics1 is treated the same as a missing body, so the "no lyrics" toast
                // shows.
                if (lyrics?.lyrics1 != null && lyrics!!.lyrics1!!.isEmpty()) {
                    lyrics = null
                }
                lyricsLoading = false
                // Expanded lyrics are collapsed first, so hiding or replacing lyrics never leaves
                // the full-screen lyrics layout behind.
                if (binding.lyricsExpansBtn.isActivated && lyricsExpanded) {
                    toggleLyricsPanel()
                }
                if (binding.lyricBtn.isActivated) {
                    // 가사 OFF
                    binding.lyricBtn.isActivated = !binding.lyricBtn.isActivated
                    binding.lyricBtn.setTextColor(ContextCompat.getColor(this@LinkPlayActivity, R.color.black_black_087))
                    binding.lyricsLl.visibility = View.GONE
                    // 플레이어 위젯 복원
                    binding.thumbIv.visibility = View.VISIBLE
                    binding.titleTv.visibility = View.VISIBLE
                    binding.groupNameTv.visibility  = View.VISIBLE
                    binding.timeLl.visibility   = View.VISIBLE
                } else if (lyrics == null) {
                    Toast.makeText(this@LinkPlayActivity, getString(R.string.no_lyrics_data), Toast.LENGTH_SHORT).show()
                } else {
                    // 가사 ON
                    binding.lyricBtn.isActivated = !binding.lyricBtn.isActivated
                    binding.lyricBtn.setBackgroundResource(R.drawable.lyrics_btn_selector)
                    binding.lyricBtn.setTextColor(ContextCompat.getColor(this@LinkPlayActivity, R.color.secondary_background))
                    // The padding of spaces and newlines puts a blank line above and below the
                    // lyrics text.
                    binding.lyricsTv.text = " \n " + lyrics!!.lyrics1 + " \n"

                    binding.lyricsLl.visibility = View.VISIBLE

                    // INVISIBLE keeps these views' space in the layout, so the song info block
                    // keeps its size behind the lyrics area that was measured from it.
                    binding.thumbIv.visibility = View.INVISIBLE
                    binding.titleTv.visibility = View.INVISIBLE
                    binding.groupNameTv.visibility  = View.INVISIBLE
                    binding.timeLl.visibility   = View.INVISIBLE
                    // Lyrics always open in the normal, not expanded, mode.
                    binding.lyricsExpansBtn.isActivated = false
                }
            }
            override fun onFailure(call: Call<NetResLyrics>, t: Throwable) {
                lyrics = null
                lyricsLoading = false
                Toast.makeText(this@LinkPlayActivity, getString(R.string.no_lyrics_data), Toast.LENGTH_SHORT).show()
            }
            })
        }
    }

    /**
     * 플레이어 스크린 ↔ 가사 확장 스크린 전환.
     * 레이아웃 파라미터와 slidingPanel 높이를 바꿔 전환한다.
     */
    fun toggleLyricsPanel() {
        // Works only while lyrics are shown. It flips lyricsExpansBtn, locks the panel, the list
        // and interactive during the swap, and then picks a direction from the button state and
        // lyricsExpanded.
        if (!binding.lyricBtn.isActivated) return
        binding.lyricsExpansBtn.isActivated = !binding.lyricsExpansBtn.isActivated
        binding.slidingPanel.isTouchEnabled = false
        binding.slidingPanel.isEnabled = false
        binding.recyclerview.isEnabled = false
        interactive = false

        when {
            // Expand when the button has just become active and lyrics are not yet expanded; the
            // next branch collapses whenever lyricsExpanded is still true.
            binding.lyricsExpansBtn.isActivated && !lyricsExpanded -> {
                // 패널 높이가 측정된 기본 높이일 때만 전환
                if (binding.slidingPanel.panelHeight != panelHeight) return

                // 레이아웃 파라미터 교체: full 모드용
                val detailsLp   = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                val fullPlayerLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // Controls and the ad are hidden and both lyrics containers fill the parent. The
                // panel's collapsed height then drops to 0, so the list panel no longer peeks up
                // under the lyrics.
                binding.controlLl.visibility = View.GONE
                if (binding.nativeAdsContainer.visibility == View.VISIBLE) binding.nativeAdsContainer.visibility = View.GONE
                binding.lyricsLl.layoutParams = detailsLp
                binding.lyricsFl.layoutParams = fullPlayerLp
                // Expand 조건: flag 변경 전에 현재 상태 캡처
                val wasExpanded = lyricsExpanded
                // 가사 확장
                lyricsExpanded = true
                // 패널 높이를 0으로
                if (!wasExpanded) {
                    if (binding.slidingPanel.panelHeight == panelHeight) {
                        binding.slidingPanel.panelHeight = 0
                    }
                }

                binding.slidingPanel.isTouchEnabled = true
                binding.slidingPanel.isEnabled = true
                binding.recyclerview.isEnabled = true
                interactive = true
            }
            // Collapsing restores the measured lyricsPanelHeight and the controls, shows the ad
            // only if it had loaded, and gives the panel back its measured height.
            lyricsExpanded -> {
                // 패널 높이가 0일 때만 전환
                if (binding.slidingPanel.panelHeight != 0) return

                // 레이아웃 파라미터 교체: mini 모드 복원
                val detailsLp   = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lyricsPanelHeight)
                val fullPlayerLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                binding.controlLl.visibility = View.VISIBLE
                if (adLoaded) binding.nativeAdsContainer.visibility = View.VISIBLE
                binding.lyricsLl.layoutParams = detailsLp
                binding.lyricsFl.layoutParams = fullPlayerLp
                // Collapse 조건: flag 변경 전에 현재 상태 캡처
                val wasExpanded = lyricsExpanded
                // 패널 높이를 하단 뷰 높이로 복원
                lyricsExpanded = false
                if (wasExpanded) {
                    if (binding.slidingPanel.panelHeight == 0) {
                        binding.slidingPanel.panelHeight = panelHeight
                    }
                }

                binding.slidingPanel.isTouchEnabled = true
                binding.slidingPanel.isEnabled = true
                binding.recyclerview.isEnabled = true
                interactive = true
            }
        }

    }

    /**
     * Fills the title, group, duration and an 8 dp rounded thumbnail from currentLink, then
     * attaches progressListener to the service's player under the key "LinkPlayActivity", the same
     * key onDestroy uses to clear it. With no currentLink only the listener is attached.
     */
    fun updateNowPlayingUi() {
        currentLink?.let { link ->
            binding.titleTv.text = link.strTitle
            binding.groupNameTv.text = link.strGroupName
            binding.playTimeTv.text = link.strTime
            Glide.with(this)
                .load(link.strIcon)
                .transform(CenterCrop(), RoundedCorners(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()))
                .into(binding.thumbIv)
        }
        PlayService.instance?.player?.setPositionListener(progressListener, "LinkPlayActivity")
    }

    /**
     * Scrolls the last row whose appLinkId matches currentLink to the top. With no current song or
     * no match it scrolls to row 0.
     */
    fun scrollToCurrent() {
        var index = 0
        for (i in playLinkArr.indices) {
            if (currentLink != null && currentLink!!.appLinkId == playLinkArr[i].appLinkId) {
                index = i
            }
        }
        if (binding.recyclerview.layoutManager != null) {
            (binding.recyclerview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        }
    }

    fun updatePlayState(state: Int) {
        // Any earlier loading animation is cancelled first, so only state 1 leaves the button
        // spinning.
        loadingAnimation?.cancel()
        loadingAnimation = null

        // 0, 2 and 4 show the play icon and 3 shows the pause icon; values outside 0 to 5 change
        // nothing.
        when (state) {
            0, 2 -> {
                binding.playBtn.setImageResource(R.drawable.ic_play_large)
            }
            1 -> {
                // 로딩 스피너 회전 애니메이션 시작
                binding.playBtn.setImageResource(R.drawable.ic_loading_large)
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.wait_play)
                binding.playBtn.startAnimation(loadingAnimation)
                // State 1 also resets per-song views. Cached lyrics are dropped; if lyrics are
                // shown, loadLyrics runs and its response turns them off. Expanded lyrics are
                // collapsed, the list scrolls to the current row only while the panel is
                // collapsed, and the selection flags are rebuilt.
                lyrics = null
                if (binding.lyricBtn.isActivated) loadLyrics()
                if (binding.lyricsExpansBtn.isActivated && lyricsExpanded) toggleLyricsPanel()
                if (binding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) scrollToCurrent()
                refreshPlayingState()
                // Scrolls the lyrics view back to the top of lyricsFl, so the next song's lyrics
                // start from their beginning.
                val y = binding.lyricsFl.top
                binding.lyricsScrollView.scrollTo(0, y)
            }
            3 -> {
                binding.playBtn.setImageResource(R.drawable.ic_pause_large)
            }
            4 -> {
                binding.playBtn.setImageResource(R.drawable.ic_play_large)
            }
            5 -> {
                // Each state-5 broadcast shows a new SystemCheckDialog with a
                // LinkPlayFinishListener attached.
                val dialog = SystemCheckDialog(this)
                dialog.listener = LinkPlayFinishListener(this)
                dialog.show()
            }
            else -> {}
        }
    }

    /**
     * Formats the HOUR, MINUTE and SECOND entries that TimerDialog.getHmsFromMillis returns for
     * the remaining milliseconds as two-digit fields; for example, 1, 2 and 5 give 01:02:05. Once
     * the end time has passed it returns and leaves the text as it was.
     */
    fun updateTimerText() {
        val now = System.currentTimeMillis()
        if (now > timerEndTime) return
        val delta = (timerEndTime - now).toInt()
        val timerMap = TimerDialog.getHmsFromMillis(delta)
        val timeStr = String.format("%02d:%02d:%02d", timerMap["HOUR"], timerMap["MINUTE"], timerMap["SECOND"])
        binding.timerTimeTv.text = timeStr
        // 예약 중: 남은 시간 표시
        setTimerVisible(true)
    }
}
