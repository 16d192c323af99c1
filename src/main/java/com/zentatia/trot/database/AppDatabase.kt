package com.zentatia.trot.database

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.zentatia.trot.model.dataVo.LinkVo
import data.dao.BookmarkDao
import data.dao.HistoryDao
import data.dao.IndiceDao
import data.dao.LinkDao
import data.entity.FavoriteEntity

abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Must be assigned before any caller reads it, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppDatabase
    }

    fun getFavoriteLinks() : LiveData<List<FavoriteEntity>> {
        return linkDao().observeLinks()
    }

    fun saveLink(linkVo: LinkVo, isChecked: Boolean) {
        when (isChecked) {
            true -> {
                val favoriteEntity = FavoriteEntity(0).apply {
                    appLinkId = linkVo.appLinkId  // Link entity 참조
                    strTitle = linkVo.strTitle
                    mediaType = 1
                    strLink = linkVo.strLink
                    strTime = linkVo.strTime
                    strIcon = linkVo.strIcon
                    groupId = linkVo.groupId
                    lyricsId = linkVo.lyricsId
                    strGroupName = linkVo.strGroupName
                    strLowerTitle = linkVo.strLowerTitle
                    score = linkVo.score
                    // The new favorite is placed after the current highest order, or at 0 when the
                    // table is empty; existing orders 0..4 give 5.
                    ord = if (linkDao().getLinksCount() == 0) 0 else linkDao().getMaxOrder() + 1
                    // Inside this branch isChecked is always true, so favType is always 1.
                    favType = if (isChecked) 1 else 2
                    checkMode = 0
                    sortType = 0
                }
                linkDao().insertLink(favoriteEntity)
            }
            else -> linkDao().deleteLink(linkVo.appLinkId)
        }
    }

    fun updateOrder(appLinkId: Int, ord: Int) {
        linkDao().updateLinkOrder(appLinkId, ord)
    }

    abstract fun linkDao(): LinkDao

    abstract fun bookmarkDao(): BookmarkDao

    abstract fun indiceDao(): IndiceDao

    abstract fun historyDao(): HistoryDao
}
