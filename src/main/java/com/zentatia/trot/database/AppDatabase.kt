/*
 * Room database that exposes the link, group, spc and favourite DAOs and adds helpers around the
 * favourite DAO. Favourites are observed as LiveData and mapped to LinkVo for display. saveLink
 * either appends a new favourite at the end of the stored order or removes it by appLinkId, and
 * updateFavoriteOrder rewrites one row's position.
 */
package com.zentatia.trot.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.room.RoomDatabase
import com.zentatia.trot.model.dataVo.LinkVo
import data.dao.FavoriteOperations
import data.dao.GroupOperations
import data.dao.LinkOperations
import data.dao.SpcOperations
import data.entity.FavoriteEntity

abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Null until the first screen builds it with Room.databaseBuilder(context, AppDatabase::class.java, "linkDB").
         */
        var instance: AppDatabase? = null
    }

    fun observeFavorites() : LiveData<List<FavoriteEntity>> {
        return favoriteDao().observeLinks()
    }

    fun dataChanges() = observeFavorites()

    // The favourites as links, in the user's order, for the Favourite tab.
    fun getFavoriteList(): LiveData<List<LinkVo>> = Transformations.map(observeFavorites()) { list ->
        list.map {
            // favType 1 becomes fav = true and any other value maps to false, while the entity's
            // name and lowerTitle fill strTitle and strLowerTitle.
            LinkVo(appLinkId = it.appLinkId, groupId = it.groupId, ord = it.ord, strIcon = it.strIcon, strTitle = it.name,
                strLink = it.link, strTime = it.strTime, score = it.score, lyricsId = it.lyricsId, strGroupName = it.groupName,
                fav = it.favType == 1, selected = it.selected, strLowerTitle = it.lowerTitle)
        }
    }

    fun updateFavorite(linkVo: LinkVo, isChecked: Boolean) = saveLink(linkVo, isChecked)

    /**
     * When checked, a copy of the link is inserted as a new favourite row; when unchecked,
     * deleteLink is called with the link's appLinkId.
     */
    fun saveLink(linkVo: LinkVo, isChecked: Boolean) {
        when (isChecked) {
            true -> {
                val favoriteEntity = FavoriteEntity(0).apply {
                    appLinkId = linkVo.appLinkId  // Link entity 참조
                    name = linkVo.strTitle
                    link = linkVo.strLink
                    strTime = linkVo.strTime
                    strIcon = linkVo.strIcon
                    groupId = linkVo.groupId
                    lyricsId = linkVo.lyricsId
                    groupName = linkVo.strGroupName
                    lowerTitle = linkVo.strLowerTitle
                    score = linkVo.score
                    // New favourites go after the current last one: an empty table gives ord 0,
                    // and a highest ord of 4 gives 5.
                    ord = if (favoriteDao().getLinksCount() == 0) 0 else favoriteDao().getMaxOrder() + 1
                    // This branch runs only when isChecked is true, so favType is set to 1 here.
                    favType = if (isChecked) 1 else 2
                }
                favoriteDao().insertLink(favoriteEntity)
            }
            else -> favoriteDao().deleteLink(linkVo.appLinkId)
        }
    }

    fun updateFavoriteOrder(appLinkId: Int, ord: Int) {
        favoriteDao().updateLinkOrder(appLinkId, ord)
    }

    abstract fun linkDao(): LinkOperations

    abstract fun groupDao(): GroupOperations

    abstract fun spcDao(): SpcOperations

    abstract fun favoriteDao(): FavoriteOperations
}
