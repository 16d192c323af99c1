/*
 * Checks the Room database named linkDB against the Robolectric application, with every DAO call
 * sent through a single-thread executor and waited on. The first test stores links, groups and
 * ranks and reads them back. The second test watches the favourite list's LiveData while
 * favourites are added, reordered and removed. After each test the database and the executor are
 * closed, so no query thread outlives the test.
 */
package com.zentatia.trot.database

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import data.entity.GroupEntity
import data.entity.SpcEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.databaseBuilder(app, AppDatabase::class.java, "linkDB").build()
    private val io = Executors.newSingleThreadExecutor()

    // Room refuses the main thread, as in the app.
    private fun <T> onIo(block: () -> T): T = io.submit(block).get()

    private fun link(appLinkId: Int, score: Int) =
        LinkVo(appLinkId = appLinkId, linkId = appLinkId * 10, ord = appLinkId, strTitle = "Song $appLinkId",
            strLink = "/s/$appLinkId", score = score, selected = appLinkId == 2, strAdsTag = null)

    @After
    fun close() {
        db.close()
        io.shutdown()
    }

    @Test
    fun catalogueIsStoredAndReadBackInTheHomeScreensOrder() {
        assertTrue(app is MyApp)
        // The expected order [2, 1, 5] puts score 30 first, then the two score-10 links. Their ord
        // and appLinkId are both 1 and 5, so this case cannot tell which field breaks the tie.
        val links = listOf(link(5, 10), link(2, 30), link(1, 10))
        val groups = listOf(GroupEntity(1, "Hits", "a", "g.png", 1, 0))
        val ranks = listOf(SpcEntity(7, 2, 20, 1, 1))
        onIo {
            db.linkDao().insert(links)
            db.groupDao().insert(groups)
            db.spcDao().insert(ranks)
        }
        val read = LinkArray().apply { addAll(onIo { db.linkDao().getAllFromRAM() }) }
        read.sortWith(LinkArray.LinkComparator())
        assertEquals(listOf(2, 1, 5), read.map { it.appLinkId })
        // The row with appLinkId 2 is the only one with selected true, and it is checked against
        // the object that was inserted.
        assertEquals(links[1], read[0])
        assertEquals(groups, onIo { db.groupDao().getAllFromRAM() })
        assertEquals(ranks, onIo { db.spcDao().getAllFreshFlags() })
        onIo { db.linkDao().clear() }
        assertEquals(0, onIo { db.linkDao().getAllFromRAM() }.size)
    }

    /**
     * Polls the LiveData for up to 5 s, idling the main looper each turn because Room delivers
     * values there, until its (appLinkId, ord) pairs match. It then asserts that every entry has
     * fav set, which also holds for an empty list.
     */
    private fun LiveData<List<LinkVo>>.awaitOrder(vararg expected: Pair<Int, Int>) {
        val want = expected.toList()
        val deadline = System.currentTimeMillis() + 5000
        while (value?.map { it.appLinkId to it.ord } != want && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(want, value?.map { it.appLinkId to it.ord })
        assertTrue(value!!.all { it.fav })
    }

    @Test
    fun favouritesAreAddedReorderedAndRemovedAndTheLiveListFollows() {
        val favorites = db.getFavoriteList()
        // Without an active observer, Room's LiveData never computes, and value stays null.
        favorites.observeForever { }
        favorites.awaitOrder()
        onIo {
            db.saveLink(link(4, 0), true)
            db.updateFavorite(link(9, 0), true)
        }
        // Both calls make a favourite, and ords 0 and 1 follow the order they were added in.
        favorites.awaitOrder(4 to 0, 9 to 1)
        onIo {
            db.updateFavoriteOrder(4, 1)
            db.updateFavoriteOrder(9, 0)
        }
        favorites.awaitOrder(9 to 0, 4 to 1)
        onIo { db.saveLink(link(9, 0), false) }
        // Removing 9 leaves 4 at ord 1, so the remaining ords are not renumbered.
        favorites.awaitOrder(4 to 1)
        assertEquals("Song 4", favorites.value!![0].strTitle)
    }
}
