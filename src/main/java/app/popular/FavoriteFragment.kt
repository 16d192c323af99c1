/*
 * Shows the user's favorite links in a draggable list with a bottom playback bar. onCreateView
 * builds the binding, and loadLinks, which needs it, copies the activity's whole link list,
 * attaches a new adapter and drag helper, and observes the database favorites list. Each emission
 * refills favoriteArr unless a reorder save is in progress. The click, favorite-toggle and
 * drag-completion listeners call back into the activity's ad, database and coroutine entry points.
 * onPlayStateChanged looks up the playing link again in allLinkArr and favoriteArr, then refreshes
 * the bar and the play icon.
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListBinding
import app.binding.PlaybackControlsBinding
import app.player.PlaybackManager
import app.ui.linklist.FavoriteLinkAdapter
import app.ui.linklist.ItemDragCallback
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemDragStartListener
import app.ui.listener.ItemFavClickListener
import app.ui.listener.MovedCompletionListener
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.LinkPlayActivity
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteFragment : BaseFragment() {

    private var binding: ListBinding? = null

    /**
     * allLinkArr holds LinkVo.copy results of the activity's whole list and is used to find the
     * playing link and to start the player; favoriteArr is what the adapter shows and is refilled
     * in place rather than replaced.
     */
    private val allLinkArr: LinkArray = LinkArray()
    private val favoriteArr: LinkArray = LinkArray()

    private var linkAdapter: FavoriteLinkAdapter? = null
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var bottomPlayBinding: PlaybackControlsBinding? = null
    /**
     * Copy of the link whose appLinkId equals the service's current sequence; set to null when no
     * PlayService instance exists.
     */
    private var playingLink: LinkVo? = null
    private var loadingAnimation: Animation? = null
    /**
     * Kept so the next loadLinks call can remove this source's observers before subscribing again.
     */
    private var favoriteList: LiveData<List<LinkVo>>? = null
    /**
     * True while reordered order values are written to the database; the favorites observer skips
     * updates meanwhile so the list does not jump back mid-save.
     */
    private var moving = false

    private val onItemClickListener = object : ItemClickListener {
        override fun onItemClick(position: Int) {
            requireMainActivity().showInterstitialThenSelect(position)
        }
    }

    private val onItemFavClickListener = object : ItemFavClickListener {
        override fun onItemFavClick(position: Int) {
            // Reads fav from the displayed copy and writes the negation; favoriteArr itself is not
            // edited here, it only changes when the observer in loadLinks receives new data.
            val linkVo = favoriteArr[position]
            val newFav = !linkVo.fav
            // Runs the database write as a coroutine launched on the activity.
            requireMainActivity().launch {
                requireMainActivity().db.updateFavorite(linkVo, newFav)
            }
        }
    }

    private val playProgressListener: PlaybackManager.PositionCallback = object : PlaybackManager.PositionCallback {
        override fun onPosition(position: Long) {
            // e.g. 125 shows as "2:05".
            val minute = position / 60
            val second = position % 60
            // %02d pads the seconds and the minutes never roll into hours, so 65 shows as "1:05"
            // and 3725 as "62:05".
            val time = String.format("%d:%02d", minute, second)
            bottomPlayBinding?.currentTimeText?.setText(time)
        }
    }

    private val onStartDragListener = object : ItemDragStartListener {
        override fun onStartDrag(holder: RecyclerView.ViewHolder) {
            // itemTouchHelper is assigned in loadLinks right after the adapter that fires this
            // listener is created.
            itemTouchHelper.startDrag(holder)
        }
    }
    private val onMovedCompletionListener = object : MovedCompletionListener {
        override fun onMovedCompletion() {
            // Set before launching so observer emissions caused by the order writes are ignored
            // until every write has finished.
            moving = true
            requireMainActivity().launch {
                try {
                    // Writes every favorite's order, not only moved rows; order comes from
                    // favoriteArr after the adapter's move.
                    for (favoriteVo in favoriteArr) {
                        requireMainActivity().db.updateFavoriteOrder(favoriteVo.appLinkId, favoriteVo.ord)
                    }
                    // Cleared on the main thread, where the observer reads the flag.
                    withContext(Dispatchers.Main) {
                        moving = false
                    }
                } catch (e: Exception) {
                    // A failure still clears the flag so later emissions are applied again; orders
                    // already written before the failure stay written.
                    moving = false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_favorite, container, false)

        // Both children are required; a missing one throws NullPointerException naming the
        // resource, so a broken layout fails here. The root is cast to LinearLayout, so the layout
        // root must be one.
        val bottomPlayBox = ViewBindings.findChildViewById<View>(view, R.id.bottom_play_box)
        if (bottomPlayBox != null) {
            val playView = PlaybackControlsBinding.bind(bottomPlayBox)
            val favoriteRecyclerView = ViewBindings.findChildViewById<View>(view, R.id.favorite_recyclerview)
            if (favoriteRecyclerView != null) {
                binding = ListBinding(
                    view as LinearLayout,
                    playView,
                    favoriteRecyclerView as RecyclerView
                )
                bottomPlayBinding = playView
                view = binding!!.container
                return view
            } else {
                val id = R.id.favorite_recyclerview
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        } else {
            val id = R.id.bottom_play_box
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

    /**
     * Needs a created view: binding!! throws if onCreateView has not run.
     */
    override fun loadLinks() {
        // Cleared before copying so each repeated call, such as one per resume while
        // pendingLoadLinks is set, does not duplicate entries.
        allLinkArr.clear()
        for (link: LinkVo in requireMainActivity().wholeLinkArr) {
            val copyVo = LinkVo.copy(link)
            allLinkArr.add(copyVo)
        }

        val mainActivity = requireMainActivity()
        // A new adapter over the same favoriteArr is built on each call and replaces the
        // recycler's adapter.
        linkAdapter = FavoriteLinkAdapter(
            mainActivity, favoriteArr, onItemClickListener, onItemFavClickListener, onStartDragListener, onMovedCompletionListener
        )
        val binding = binding!!
        // activity가 없으면 여기서 예외 발생
        requireMainActivity()
        (binding.recycler).layoutManager = LinearLayoutManager(mainActivity)
        (binding.recycler).adapter = linkAdapter
        (binding.recycler).adapter ?.notifyDataSetChanged()

        itemTouchHelper = ItemTouchHelper(ItemDragCallback(linkAdapter!!)).apply {
            attachToRecyclerView(binding.recycler)
        }

        // Observes with the activity as owner; the previous call's observer is removed first, so
        // only the one holding this binding stays.
        favoriteList?.removeObservers(requireMainActivity())
        favoriteList = requireMainActivity().db.getFavoriteList()
        // The lambda keeps the local binding from this call. Every emitted link is copied with fav
        // forced to true, since the list holds favorites only, and the whole list is redrawn.
        favoriteList!!.observe(requireMainActivity()) { list: List<LinkVo> ->
            if (moving) return@observe
            favoriteArr.clear()
            for (link: LinkVo in list) {
                val copyVo = LinkVo.copy(link)
                copyVo.fav = true
                favoriteArr.add(copyVo)
            }
            (binding.recycler).adapter ?.notifyDataSetChanged()
        }
        // Local copy so the nullable property can be smart-cast inside the listeners.
        val bottomPlayBinding = bottomPlayBinding
        if (bottomPlayBinding != null) {
            bottomPlayBinding.playButton.setOnClickListener {
                // Only play/pause checks for a service instance; previous and next call
                // PlayControl directly.
                if (PlayService.instance != null) {
                    PlayService.PlayControl.playPause()
                }
            }
            bottomPlayBinding.prevButton.setOnClickListener { PlayService.PlayControl.playPrevious() }
            bottomPlayBinding.nextButton.setOnClickListener { PlayService.PlayControl.playNext() }
            // Tapping the bar opens the player over the full allLinkArr at the playing link, and
            // does nothing while playingLink is null.
            bottomPlayBinding.root.setOnClickListener {
                if (playingLink != null) {
                    LinkPlayActivity.Launcher.start(requireMainActivity(), allLinkArr, playingLink!!)
                }
            }
        }

        if (PlayService.instance != null) {
            val player = PlayService.instance!!.player ?.player
            if (player != null) {
                bottomPlayBinding?.progressBar ?.setPlayer(player)
            }
            // Finds the playing link by appLinkId and marks it favorite when a favorite has the same
            // appLinkId.
            val sequence = PlayService.PlayControl.getCurrentSequence()
            // Inside the inner loop, each favorite before the match sets fav to false and the
            // match sets true and stops. For favorites with ids 5 and 9 and playing id 9, fav goes
            // false and then true. With no favorites, fav keeps the value copied from allLinkArr.
            for (link in allLinkArr) {
                if (link.appLinkId == sequence) {
                    playingLink = LinkVo.copy(link)
                    for (favorite in favoriteArr) {
                        if (playingLink != null && playingLink!!.appLinkId == favorite.appLinkId) {
                            playingLink!!.fav = true
                            break
                        } else {
                            playingLink ?.fav = false
                        }
                    }
                }
            }
            // Takes the status from the service here, while onPlayStateChanged uses the value it
            // is given.
            updatePlayIcon(PlayService.instance!!.getPlayState())
        }
        updatePlayBar()
    }

    override fun playLinkAt(position: Int) {
        LinkPlayActivity.Launcher.start(requireMainActivity(), favoriteArr, position)
    }

    /**
     * Repeats the lookup from loadLinks, then refreshes the bar before the icon so both reflect
     * the new playingLink and the given status.
     */
    override fun onPlayStateChanged(playStatus: Int) {
        if (PlayService.instance != null) {
            val player = PlayService.instance!!.player ?.player
            if (player != null) {
                bottomPlayBinding?.progressBar ?.setPlayer(player)
            }
            val sequence = PlayService.PlayControl.getCurrentSequence()
            for (link in allLinkArr) {
                if (link.appLinkId == sequence) {
                    playingLink = LinkVo.copy(link)
                    for (favorite in favoriteArr) {
                        if (playingLink != null && playingLink!!.appLinkId == favorite.appLinkId) {
                            playingLink!!.fav = true
                            break
                        } else {
                            playingLink ?.fav = false
                        }
                    }
                }
            }
        }
        updatePlayBar()
        updatePlayIcon(playStatus)
    }

    /**
     * With no service, clears playingLink and shows the guide text; with a service but no
     * playingLink, leaves the texts unchanged. The position listener is registered again on each
     * call when a player exists.
     */
    fun updatePlayBar() {
        if (PlayService.instance == null) {
            playingLink = null
            bottomPlayBinding?.progressLayout ?.visibility = View.GONE
            bottomPlayBinding?.groupNameText ?.visibility = View.GONE
            bottomPlayBinding?.titleText ?.setText(this.getString(R.string.play_guide))
        } else {
            if (playingLink != null) {
                bottomPlayBinding?.progressLayout ?.visibility = View.VISIBLE
                bottomPlayBinding?.groupNameText ?.visibility = View.VISIBLE
                bottomPlayBinding?.titleText ?.setText(playingLink!!.strTitle)
                bottomPlayBinding?.groupNameText ?.setText(playingLink!!.strGroupName)
                bottomPlayBinding?.playTimeText ?.setText(playingLink!!.strTime)
            }
        }
        PlayService.instance?.player?.setPositionListener(playProgressListener, "g")
    }

    /**
     * Cancels any running loading animation first, so each status change starts from a still
     * button. Status 1 shows the loading icon with an animation, 3 shows pause, 0, 2 and 4 show
     * play, and any other value leaves the icon unchanged.
     */
    fun updatePlayIcon(playStatus: Int) {
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
            loadingAnimation = null
        }
        // 재생 상태 값에 따라 재생 버튼 아이콘을 바꿈
        when (playStatus) {
            0, 2, 4 -> bottomPlayBinding?.playButton ?.setImageResource(R.drawable.ic_play_playbar)
            1 -> {
                if (bottomPlayBinding != null) {
                    bottomPlayBinding?.playButton ?.setImageResource(R.drawable.ic_loading_playbar)
                    // Stored so the next call can cancel it.
                    loadingAnimation = AnimationUtils.loadAnimation(requireMainActivity(), R.anim.wait_play)
                    bottomPlayBinding?.playButton ?.startAnimation(loadingAnimation)
                }
            }
            3 -> {
                bottomPlayBinding?.playButton ?.setImageResource(R.drawable.ic_pause_playbar)
            }
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
