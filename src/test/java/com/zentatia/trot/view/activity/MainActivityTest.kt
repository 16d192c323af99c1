/*
 * Robolectric tests of MainActivity's tabs and play bar, run against the StandInServer. setUp
 * clears PlayService.instance and keeps the song titles Catalogue.load() returns. tab() switches
 * the ViewPager2 page and waits for its RecyclerView to get an adapter. The tests cover opening
 * the player from the popular list, even after recreation, and favourites whose drag order
 * survives a restart with a fresh database instance. Others check that resumes add no lifecycle
 * observers, that the group tab opens GroupLinkActivity, and that the play bar follows and
 * controls a PlayService started by hand.
 */
package com.zentatia.trot.view.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.linklist.FavoriteLinkAdapter
import app.ui.linklist.ItemDragCallback
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.Catalogue.rows
import com.zentatia.trot.view.activity.Catalogue.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class MainActivityTest {
    private val server = StandInServer.startForApp()
    /**
     * Titles in catalogue order, used as the expected rows of the popular list.
     */
    private lateinit var songs: List<String>

    init {
        Catalogue.answerOnMainThread()
    }

    @Before
    fun setUp() {
        PlayService.instance = null
        songs = Catalogue.load()
    }

    /**
     * Returns the controller rather than the activity, so tests can pause, resume, recreate or
     * destroy it.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Shows the tab and answers its list once its rows are drawn. */
    private fun tab(activity: MainActivity, index: Int, listId: Int): RecyclerView {
        // The page switch is not animated, but its list may be created later, so the lookup allows
        // null until it exists.
        activity.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(index, false)
        waitFor { activity.findViewById<RecyclerView?>(listId)?.adapter != null }
        return activity.findViewById(listId)
    }

    /**
     * A row is hearted when its fav_iv drawable was created from ic_fav_on.
     */
    private fun hearted(list: RecyclerView, row: Int) =
        shadowOf(list.getChildAt(row).findViewById<ImageView>(R.id.fav_iv).drawable).createdFromResId == R.drawable.ic_fav_on

    @Test
    fun popularTabListsTheCatalogueAndATapOpensThePlayerForThatSong() {
        val activity = start().get()
        val popular = tab(activity, 0, R.id.popular_recyclerview)
        waitFor { rows(popular).size == songs.size }
        assertEquals(songs, rows(popular))

        // Child 2 opens songs[1], so one child in the first three is not a song row. The intent
        // carries VIEW_TYPE 1 and a START_POS that indexes MyApp.sharedLinks.
        popular.getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LinkPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("VIEW_TYPE", 0))
        assertEquals(songs[1], MyApp.sharedLinks[intent.getIntExtra("START_POS", -1)].strTitle)
    }

    @Test
    fun afterARecreationThePopularTabStillListsTheCatalogueAndATapOpensThePlayer() {
        // Same flow after recreate(), so the list and the click handling must both be rebuilt on
        // the new activity.
        val activity = start().recreate().get()
        val popular = tab(activity, 0, R.id.popular_recyclerview)
        waitFor { rows(popular).size == songs.size }
        popular.getChildAt(2).performClick()
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun heartsAddFavouritesThatADragReordersForGood() {
        val controller = start()
        val popular = tab(controller.get(), 0, R.id.popular_recyclerview)
        waitFor { rows(popular).size == songs.size }
        popular.getChildAt(0).findViewById<View>(R.id.fav_iv).performClick()
        // The first heart must show before the second tap, so the favourites are stored in a known
        // order.
        waitFor { rows(popular).isNotEmpty() && hearted(popular, 0) }
        popular.getChildAt(2).findViewById<View>(R.id.fav_iv).performClick()

        // Children 0 and 2 map to songs[0] and songs[1], as in the popular-tab test.
        val favourite = tab(controller.get(), 1, R.id.favorite_recyclerview)
        waitFor { rows(favourite) == listOf(songs[0], songs[1]) }

        // Drives the drag callback directly: onMove moves position 0 onto 1, and clearView ends
        // the drag, after which the swapped order must appear.
        val drag = ItemDragCallback(favourite.adapter as FavoriteLinkAdapter)
        val first = favourite.findViewHolderForAdapterPosition(0)!!
        drag.onMove(favourite, first, favourite.findViewHolderForAdapterPosition(1)!!)
        drag.clearView(favourite, first)
        waitFor { rows(favourite) == listOf(songs[1], songs[0]) }

        // The activity is torn down and the database closed and reset, so the relaunched screen
        // reads the order from the stored data alone.
        controller.pause().stop().destroy()
        AppDatabase.instance!!.close()
        AppDatabase.instance = null
        val again = start().get()
        val restarted = tab(again, 1, R.id.favorite_recyclerview)
        waitFor { rows(restarted) == listOf(songs[1], songs[0]) }
    }

    @Test
    fun aTabLoadedAgainOnEachResumeAddsNoObserverToTheScreen() {
        val controller = start()
        val lifecycle = controller.get().lifecycle as LifecycleRegistry
        for ((index, listId) in listOf(0 to R.id.popular_recyclerview, 1 to R.id.favorite_recyclerview)) {
            tab(controller.get(), index, listId)
            val observers = lifecycle.observerCount
            // Each resume reloads the shown tab; the unchanged observer count shows the reload
            // registers no further lifecycle observers.
            controller.pause().resume().pause().resume() // back twice from another screen: the tab loads again each time
            assertEquals(observers, lifecycle.observerCount)
        }
    }

    @Test
    fun groupTabOpensTheGroupsSongs() {
        // With UGroup true, page 1 holds the group list rather than favourites.
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
            .edit().putBoolean("UGroup", true).commit()
        val controller = start()
        val activity = controller.get()
        val groups = tab(activity, 1, R.id.group_recyclerview)
        waitFor { groups.adapter!!.itemCount == 3 }
        controller.pause().resume() // back from a group's screen: the tab loads again
        // After the resume reload the count must still be 3, not doubled.
        waitFor { groups.adapter!!.itemCount == 3 }
        rows(groups)
        groups.getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GroupLinkActivity::class.java.name, intent.component!!.className)

        // The intent from the tapped group builds GroupLinkActivity, which lists that group's
        // three songs.
        val groupScreen = Robolectric.buildActivity(GroupLinkActivity::class.java, intent).setup().get()
        assertEquals(listOf("Trot Party", "꽃길 인생", "별빛 나그네"), rows(groupScreen.findViewById(R.id.recyclerview)))
    }

    @Test
    fun thePlayBarShowsThePlayingSongAndControlsIt() {
        val activity = start().get()
        val popular = tab(activity, 0, R.id.popular_recyclerview)
        waitFor { rows(popular).size == songs.size }
        // The play bar is taken as the popular list's parent view. Before anything plays, it shows
        // the play_guide text.
        val bar = popular.parent as View
        assertEquals(activity.getString(R.string.play_guide), bar.findViewById<TextView>(R.id.title_tv).text.toString())

        // Repeat one: the stand-in's songs last a second, and the song that ends starts again.
        activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("PlayRepeat", 1).commit()
        // Refills MyApp.sharedLinks from the screen's wholeLinkArr and starts play at 0, then
        // hands the recorded service intent to a newly built PlayService.
        PlayService.PlayControl.startPlay(activity, 0, activity, MyApp.sharedLinks.apply { clear() }.also { it.addAll(activity.wholeLinkArr) })
        Robolectric.buildService(PlayService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 0)
        waitFor { bar.findViewById<TextView>(R.id.title_tv).text.toString() == songs[0] }

        PlayService.instance!!.updatePlayState(2)
        bar.findViewById<View>(R.id.play_btn).performClick()
        // From state 2, a click on the bar's play button puts the service in state 3, and the icon
        // changes to the pause image.
        assertEquals(3, PlayService.instance!!.getPlayState())
        waitFor { shadowOf(bar.findViewById<ImageView>(R.id.play_btn).drawable).createdFromResId == R.drawable.ic_pause_playbar }
    }
}
