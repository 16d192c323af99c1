/*
 * Writes a one-element LinkArray to a Parcel and reads it back through CREATOR. The LinkVo sets
 * several fields away from their defaults, so a field that is written or read wrongly makes the
 * two arrays differ.
 */
package com.zentatia.trot.model.arr

import android.os.Parcel
import com.zentatia.trot.model.dataVo.LinkVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkArrayTest {
    @Test
    fun parcelReadsBackWhatLinkVoWrites() {
        val links = LinkArray().apply {
            add(LinkVo(appLinkId = 1, ord = 3, strTitle = "A", playType = 98, playMode = 2, fav = true, strAdsTag = null))
        }
        val parcel = Parcel.obtain()
        links.writeToParcel(parcel, 0)
        // Reading starts at the current position, which is at the end after writing.
        parcel.setDataPosition(0)
        assertEquals(links, LinkArray.CREATOR.createFromParcel(parcel))
    }
}
