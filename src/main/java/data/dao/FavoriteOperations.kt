/*
 * Declares the favourite table's reads and writes, each write keyed by a song's appLinkId, with a
 * LiveData view of every row.
 */
package data.dao

import androidx.lifecycle.LiveData
import data.entity.FavoriteEntity

// The tb_fav DAO (AppDatabase.favoriteDao(), implemented by FavoriteDao).
interface FavoriteOperations {
    fun observeLinks(): LiveData<List<FavoriteEntity>>

    fun getLinksCount(): Int

    fun getMaxOrder(): Int

    fun insertLink(entity: FavoriteEntity)

    fun deleteLink(appLinkId: Int)

    fun updateLinkOrder(appLinkId: Int, ord: Int)
}
