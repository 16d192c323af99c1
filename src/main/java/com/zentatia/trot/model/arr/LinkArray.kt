/*
 * An ArrayList of LinkVo that can travel in a Parcel and be rearranged for display. writeToParcel
 * writes the count and then each item's own parcel form, and the Parcel constructor reads them
 * back in a fixed field order. Separator rows, marked by play type, are inserted at index 1, and
 * renumberIndices then sets each item's no to its 1-based position. LinkComparator orders items by
 * score.
 */
package com.zentatia.trot.model.arr

import android.os.Parcel
import android.os.Parcelable
import com.zentatia.trot.model.dataVo.LinkVo

class LinkArray : ArrayList<LinkVo>, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkArray> = CreatorImpl()
    }

    class CreatorImpl : Parcelable.Creator<LinkArray> {
        override fun createFromParcel(parcel: Parcel): LinkArray {
            return LinkArray(parcel)
        }
        override fun newArray(size: Int): Array<LinkArray?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(size)
        for (i in 0 until size) {
            get(i).writeToParcel(dest, flags)
        }
    }

    override fun contains(element: LinkVo): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: LinkVo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: LinkVo): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: LinkVo): Boolean {
        return super.remove(element)
    }

    constructor() : super() {
    }
    /**
     * Reads the count written by writeToParcel, then each field in the order LinkVo.writeToParcel
     * wrote it; any mismatch in that order shifts every later field.
     */
    constructor(src: Parcel) {
        val count = src.readInt()
        for (i in 0 until count) {
            add(LinkVo().apply {
                appLinkId = src.readInt()
                groupId = src.readInt()
                linkId = src.readInt()
                ord = src.readInt()
                strIcon = src.readString() ?: ""
                strTitle = src.readString() ?: ""
                mediaType = src.readInt()
                playType = src.readInt()
                playMode = src.readInt()
                sortType = src.readInt()
                strLink = src.readString() ?: ""
                strTime = src.readString() ?: ""
                score = src.readInt()
                min = src.readInt()
                max = src.readInt()
                checkMode = src.readInt()
                strChatKey = src.readString() ?: ""
                lyricsId = src.readInt()
                no = src.readInt()
                strGroupName = src.readString() ?: ""
                fav = src.readInt() == 1
                selected = src.readInt() == 1
                strLowerTitle = src.readString() ?: ""
                // Unlike the other strings, a null strAdsTag is kept as null rather than given a
                // default.
                strAdsTag = src.readString()
            })
        }
    }

    fun renumberIndices() {
        forEachIndexed { i, vo ->
            vo.no = i + 1
        }
    }

    // Separator rows are marked by play type 98 (header) and 100 (footer)
    fun insertHeaderSeparator() {
        // Walking from the end keeps the indices still to be visited valid after each removeAt.
        for (i in indices.reversed()) {
            val vo = get(i)
            if (vo.playType == 98 || vo.playType == 100) {
                removeAt(i)
            }
        }
        // An empty list gets no separator, and a list of one item gets the separator appended at
        // index 1.
        if (size < 1) return

        val linkVo = LinkVo().apply {
            playType = 98
        }
        // For items A, B, C the result is A, header, B, C, numbered 1 to 4.
        add(1, linkVo)
        renumberIndices()
    }


    fun insertFooterSeparator() {
        // Only footer rows are removed here, so an existing header stays, and the new footer also
        // goes at index 1, ahead of any header there.
        for (i in indices.reversed()) {
            val vo = get(i)
            if (vo.playType == 100) {
                removeAt(i)
            }
        }

        if (size < 1) return
        val linkVo = LinkVo().apply {
            playType = 100
        }

        add(1, linkVo)
        renumberIndices()
    }

    class LinkComparator :
        java.util.Comparator<LinkVo> {
        override fun compare(lhs: LinkVo, rhs: LinkVo): Int {
            // Higher scores sort first, and equal scores fall back to the smaller appLinkId first;
            // for example, ids 2 and 7 put 2 before 7.
            var ret = lhs.score.compareTo(rhs.score) * -1
            if (ret == 0) {
                ret = if (lhs.appLinkId <= rhs.appLinkId) {
                    if (lhs.appLinkId == rhs.appLinkId) 0 else -1
                } else {
                    1
                }
            }
            return ret
        }
    }
}
