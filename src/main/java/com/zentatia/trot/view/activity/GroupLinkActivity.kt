/*
 * Shows one group's songs, handed over by Launcher.start as a Parcelable LinkArray, in a
 * RecyclerView above a mini play bar and a banner. The single links list is shared by the adapter,
 * the row and heart handlers and the favourites observer. A heart tap writes the toggled flag on
 * the IO dispatcher, and the LiveData callback then resets every row's fav and redraws the list.
 * The play bar reads PlayService.instance each time updatePlayBar runs, which happens once in
 * onCreate and again on every state the receiver reports.
 */
package com.zentatia.trot.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import app.binding.RecyclerLayoutBinding
import app.listeners.BannerVisibilityListener
import app.player.PlaybackManager
import app.ui.linklist.LinkAdapter
import app.ui.listener.ItemClickListener
import app.ui.listener.ItemFavClickListener
import com.bumptech.glide.Glide
import com.lorratix.adfactory.AdsMgr
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.Builder
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.PlayStateReceiver
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.service.PlayService
import data.entity.GroupEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One group's songs with the play bar: a tap plays the group's list from that song, a heart
 * saves or drops a favourite.
 */
class GroupLinkActivity : AppCompatActivity() {

    companion object Launcher {
        fun start(activity: MainActivity, group: GroupEntity, links: LinkArray) {
            val groupLinks = LinkArray()
            // Keeps only the links whose groupId equals the group's id, in their original order; a
            // group with no links yields an empty list and an empty screen.
            links.filterTo(groupLinks) { it.groupId == group.id }
            // The Parcelable cast picks that putExtra overload; the three keys must match the ones
            // onCreate reads back.
            activity.startActivity(Intent(activity, GroupLinkActivity::class.java)
                .putExtra("GROUP_NAME", group.name)
                .putExtra("GROUP_IMG", group.groupImg)
                .putExtra("LINKS", groupLinks as Parcelable))
        }
    }

    /**
     * Set in onCreate before the receiver is registered, so updatePlayBar never runs on an unset
     * binding.
     */
    lateinit var binding: RecyclerLayoutBinding
    lateinit var db: AppDatabase
    val links = LinkArray()
    var bannerAds: AdsMgr? = null
    val stateReceiver = object : PlayStateReceiver() {
        override fun onStateChanged(state: Int) = updatePlayBar(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Builds the shared database under the same name SplashActivity uses, and only when no
        // screen has built it yet.
        if (AppDatabase.instance == null) {
            AppDatabase.instance = Room.databaseBuilder(this, AppDatabase::class.java, "linkDB").build()
        }
        db = AppDatabase.instance!!

        val arr: LinkArray? = if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("LINKS", LinkArray::class.java)
            else @Suppress("DEPRECATION") intent.getParcelableExtra("LINKS")
        // Without the extra the list stays empty.
        arr?.let { links.addAll(it) }
        binding.title.text = intent.getStringExtra("GROUP_NAME")
        Glide.with(this).load(intent.getStringExtra("GROUP_IMG")).into(binding.cover)

        // Rows pass indexes into links. The heart handler stores the opposite of the row's current
        // flag, and the row changes only once the favourites observer runs.
        val adapter = LinkAdapter(this, links,
            ItemClickListener { LinkPlayActivity.start(this, links, it) },
            ItemFavClickListener { val vo = links[it]; CoroutineScope(Dispatchers.IO).launch { db.saveLink(vo, !vo.fav) } })
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        db.observeFavorites().observe(this) { favorites ->
            links.forEach { vo -> vo.fav = favorites.any { it.appLinkId == vo.appLinkId } }
            adapter.notifyDataSetChanged()
        }

        with(binding.playerBinding) {
            playButton.setOnClickListener { PlayService.PlayControl.playPause() }
            prevButton.setOnClickListener { PlayService.PlayControl.playPrevious() }
            nextButton.setOnClickListener { PlayService.PlayControl.playNext() }
            root.setOnClickListener {
                // Opens the player only when a song is loaded.
                if (PlayService.instance?.currentLink != null)
                    startActivity(Intent(this@GroupLinkActivity, LinkPlayActivity::class.java).putExtra("VIEW_TYPE", 2))
            }
        }
        stateReceiver.register(this)
        // Before the service exists the bar is drawn with state 0.
        updatePlayBar(PlayService.instance?.getPlayState() ?: 0)

        bannerAds = AdsMobile.getAdsMgr(Builder(this).addXwLogMode(false).addAdsBannerListener(BannerVisibilityListener(binding.container)))
        bannerAds?.loadBanner(binding.container, AdsMobile.ETCBannerData)
    }

    fun updatePlayBar(state: Int) {
        val bar = binding.playerBinding
        val link = PlayService.instance?.currentLink
        bar.progressLayout.visibility = if (link == null) View.GONE else View.VISIBLE
        bar.titleText.text = link?.strTitle ?: getString(R.string.play_guide)
        bar.groupNameText.text = link?.strGroupName
        bar.playTimeText.text = link?.strTime
        // Only state 3 shows the pause icon; every other state shows play.
        bar.playButton.setImageResource(if (state == 3) R.drawable.ic_pause_playbar else R.drawable.ic_play_playbar)
        PlayService.instance?.player?.let { manager ->
            manager.player?.let { bar.progressBar.player = it }
            // The position arrives in seconds, so 125 becomes "2:05".
            manager.setPositionListener(PlaybackManager.PositionCallback { bar.currentTimeText.text = String.format("%d:%02d", it / 60, it % 60) }, "GroupLinkActivity")
        }
    }

    override fun onResume() { super.onResume(); bannerAds?.onResume() }
    override fun onPause() { super.onPause(); bannerAds?.onPause() }
    override fun onDestroy() {
        bannerAds?.onDestroy()
        unregisterReceiver(stateReceiver)
        super.onDestroy()
    }
}
