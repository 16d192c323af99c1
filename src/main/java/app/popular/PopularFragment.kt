/*
 * Shows a list of links taken from the host activity's wholeLinkArr, capped at the first 100, with
 * a bottom playback bar and a native list ad. onCreateView must run first because it sets the
 * lateinit binding that loadLinks uses. loadLinks copies the links, installs a new adapter,
 * observes favorite changes, wires the bar buttons, restores the playing link from PlayService and
 * requests ads. onPlayStateChanged re-runs the restore step and refreshes the bar and play button.
 */
package app.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.Builder
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.LinkPlayActivity

import app.binding.ListBinding
import app.binding.PlaybackControlsBinding
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import app.player.PlaybackManager
import app.ui.linklist.LinkAdapter
import data.entity.FavoriteEntity

import kotlinx.coroutines.launch

class PopularFragment : BaseFragment() {
    private lateinit var binding: ListBinding
    private var bottomBinding: PlaybackControlsBinding? = null
    var adapter: LinkAdapter? = null
    /**
     * visibleLinks and allLinks hold copies made with LinkVo.copy, so edits to them do not reach
     * wholeLinkArr.
     */
    val visibleLinks = LinkArray()
    /**
     * Holds a copy of every link, not just the displayed ones, so the playing link can be found by
     * appLinkId even past the first 100.
     */
    private val allLinks = LinkArray()
    /**
     * Copy of the link whose appLinkId matches PlayService's current sequence; updateBottomBar
     * clears it when no service instance exists.
     */
    var currentLink: LinkVo? = null
    /**
     * Kept so updatePlayButton can cancel a running loading animation before it sets a new icon.
     */
    private var playAnimation: Animation? = null
    /**
     * Kept so the next loadLinks can remove its observers before observing again, which stops
     * observers from piling up across calls.
     */
    private var favorites: LiveData<List<FavoriteEntity>>? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val itemClickListener = object : ItemClickListener {
        override fun onItemClick(i: Int) {  // i는 LinkArray 인덱스
            requireMainActivity().showInterstitialThenSelect(i)
        }
    }

    private val favClickListener = object : ItemFavClickListener {
        override fun onItemFavClick(i: Int) {  // i는 LinkArray 인덱스
            visibleLinks[i].let { vo ->
                val isFav = !vo.fav
                requireMainActivity().launch {
                    requireMainActivity().db.updateFavorite(vo, isFav)
                }
            }
        }
    }

    override fun playLinkAt(i: Int) {
        // i indexes visibleLinks, the same array the adapter displays.
        LinkPlayActivity.start(requireMainActivity(), visibleLinks, i)
    }

    override fun loadLinks() {
        // Both arrays are cleared first, so repeated calls rebuild the lists instead of appending
        // duplicates.
        visibleLinks.clear()
        allLinks.clear()

        // allLinks 먼저 설정
        requireMainActivity().wholeLinkArr.forEach { link ->
            allLinks.add(LinkVo.copy(link))
        }

        // 100개 미만이면 그대로, 100개 이상이면 상위 100개만 표시
        if (requireMainActivity().wholeLinkArr.size < 100) {
            // 100개 미만: 전체 표시
            requireMainActivity().wholeLinkArr.forEachIndexed { i, link ->
                visibleLinks.add(LinkVo.copy(link))
            }
        } else {
            // 100개 이상: 상위만 표시
            for (i in INITIAL_INDEX until INITIAL_INDEX + 100) {
                // With INITIAL_INDEX 0 this copies indices 0 to 99; for example, 250 links give
                // 100 rows, while 60 links take the branch above and show all 60.
                visibleLinks.add(LinkVo.copy(requireMainActivity().wholeLinkArr[i]))
            }
        }

        // A fresh adapter is built on every call, bound to visibleLinks and both click listeners.
        adapter = LinkAdapter(requireMainActivity(), visibleLinks, itemClickListener, favClickListener)
        binding.recycler.layoutManager = LinearLayoutManager(requireMainActivity(), RecyclerView.VERTICAL, false)
        binding.recycler.adapter = adapter
        binding.recycler.adapter?.notifyDataSetChanged()

        // 데이터 변경 관찰
        favorites?.removeObservers(requireMainActivity())
        favorites = requireMainActivity().db.dataChanges()
        // The activity is the lifecycle owner, so the observer lives as long as the activity, not
        // this fragment's view.
        favorites!!.observe(requireMainActivity(), PlayerStateObserver(this))

        // bottomBinding is set only in onCreateView, so these listeners are attached only after
        // the view exists.
        bottomBinding?.let { b ->
            b.playButton.setOnClickListener(PlayToggleListener(this))
            b.prevButton.setOnClickListener(PrevClickListener(this))
            b.nextButton.setOnClickListener(NextClickListener(this))
        }

        // 바텀바 클릭 리스너
        bottomBinding?.root?.setOnClickListener(BarClickListener(this))

        // 재생 중이면 progressBar에 플레이어 연결
        PlayService.instance?.let { service ->
            service.player?.player?.let { player ->
                bottomBinding?.progressBar?.setPlayer(player)
            }
            // 플레이 링크 복원
            val playingSeq = PlayService.PlayControl.getCurrentSequence()
            // If several links share the id, the last match wins; if none match, currentLink keeps
            // its previous value.
            allLinks.forEach { if (it.appLinkId == playingSeq) currentLink = LinkVo.copy(it) }
            // 재생 버튼 상태 설정
            updatePlayButton(PlayService.instance!!.getPlayState())
        }

        // 바텀바 초기 상태 설정
        updateBottomBar()
        // 리스트 네이티브 광고
        AdsMobile.getAdsMgr(
            Builder(requireMainActivity()).addXwLogMode(false)
                .addNativeLayout(
                    R.layout.ad_native_admop_medium,
                    R.layout.ad_native_cauly_medium,
                    R.layout.ad_native_facebook_medium,
                    R.layout.ad_native_wad_medium)
                .addAdsListNativeListener(
                   //광고 콜백
                    object : ListNativeAdsListener {
                        // On ad failure, ads are switched off in the adapter and the list is
                        // redrawn without them.
                        override fun onListNativeFail(errorMsg: String) {
                            adapter?.let {
                                it.isAdEnabled = false
                                it.notifyDataSetChanged()
                            }
                        }
                        override fun onListNativeLoaded(ads: ViewGroup) {
                            adapter?.let { adapter ->
                                visibleLinks.insertHeaderSeparator()
                                adapter.adView = ads
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                )
        )?.loadListNative(AdsMobile.listNativeData)
        // 리스트 끝 광고 구분자
        visibleLinks.insertFooterSeparator()
        // 목록 갱신
        adapter?.notifyDataSetChanged()
    }

    /**
     * Repeats the player hookup and link restore from loadLinks, so the bar follows a new state
     * without a full reload.
     */
    override fun onPlayStateChanged(state: Int) {
        // 재생 중이면 progressBar에 플레이어 연결
        PlayService.instance?.let { service ->
            service.player?.player?.let { player ->
                bottomBinding?.progressBar?.setPlayer(player)
            }

            // 플레이 링크 복원
            val playingSeq = PlayService.PlayControl.getCurrentSequence()
            allLinks.forEach { if (it.appLinkId == playingSeq) currentLink = LinkVo.copy(it) }
        }
        // 바텀바 플레이 버튼 표시
        updateBottomBar()
        updatePlayButton(state)
    }

    private fun updateBottomBar() {

        // Without a service instance, the playing link is dropped and the bar shows the guide
        // text, hiding progress and group name.
        if (PlayService.instance == null) {
            currentLink = null
            bottomBinding?.let {
                it.progressLayout.visibility = View.GONE
                it.groupNameText.visibility = View.GONE
                it.titleText.text = getString(R.string.play_guide)
            }
        } else {
            // With a service but no matching link, the bar's texts and visibility are left as they
            // were.
            currentLink?.let { link ->
                bottomBinding?.progressLayout?.visibility = View.VISIBLE
                bottomBinding?.groupNameText?.visibility = View.VISIBLE
                bottomBinding?.titleText?.text = link.strTitle
                bottomBinding?.groupNameText?.text = link.strGroupName
                bottomBinding?.playTimeText?.text = link.strTime
            }
        }
        // The position listener is registered again on every refresh, tagged "n".
        PlayService.instance?.player?.setPositionListener(progressListener, "n")
    }

    /**
     * 현재 재생시간 콜백 리스너
     */
    private val progressListener = object : PlaybackManager.PositionCallback {
        override fun onPosition(positionSeconds: Long) {
            // Seconds become minutes and zero-padded seconds; for example, 125 gives "2:05".
            val formatted = String.format("%d:%02d", positionSeconds / 60, positionSeconds % 60)
            bottomBinding?.currentTimeText?.text = formatted
        }
    }

    /**
     * Any running animation is cancelled first. State 1 shows a spinning loading icon, 0, 2 and 4
     * show play, and 3 shows pause; any other value changes no icon.
     */
    private fun updatePlayButton(state: Int) {
        // 애니메이션 종료
        playAnimation?.cancel()
        playAnimation = null

        when (state) {
            1 -> {
                bottomBinding?.playButton?.let { btn ->
                    btn.setImageResource(R.drawable.ic_loading_playbar)
                    playAnimation = AnimationUtils.loadAnimation(requireMainActivity(), R.anim.wait_play)
                    btn.startAnimation(playAnimation)
                }
            }
            0, 2, 4 -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_play_playbar)
            }
            3 -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_pause_playbar)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_popular, container, false)
        // missingId starts as the play box and switches to the recycler only if the box was found,
        // so the exception names the first view that is missing.
        var missingId = R.id.bottom_play_box
        val playboxView = view.findViewById<View>(R.id.bottom_play_box)
        if (playboxView != null) {
            val binding_playbox = PlaybackControlsBinding.bind(playboxView)
            val recycler = view.findViewById<RecyclerView>(R.id.popular_recyclerview)
            if (recycler != null) {
                // The layout root is cast to LinearLayout, so fragment_popular's root must be one.
                binding = ListBinding(view as LinearLayout, binding_playbox, recycler)
                bottomBinding = binding_playbox

                return binding.container
            }
            missingId = R.id.popular_recyclerview
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a required view is absent, naming its resource in the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
