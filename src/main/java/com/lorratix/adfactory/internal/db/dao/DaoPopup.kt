/*
 * Writes popup ad rows with blocking insert, update and delete calls; inserts take one item, a
 * list or varargs, while updates and deletes also take a pair.
 */
package com.lorratix.adfactory.internal.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup

@Dao
interface DaoPopup{

	/**
	 * A conflicting primary key makes the new row replace the old one instead of raising an error.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entity: XwVoAdsPopup)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entities: List<XwVoAdsPopup>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(vararg entity: XwVoAdsPopup)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entity: XwVoAdsPopup)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entities: List<XwVoAdsPopup>)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(vararg entity: XwVoAdsPopup)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(v1: XwVoAdsPopup, v2: XwVoAdsPopup)

	/**
	 * Deletes match by primary key.
	 */
	@Delete
	fun delete(entity: XwVoAdsPopup)

	@Delete
	fun delete(entities: List<XwVoAdsPopup>)

	@Delete
	fun delete(vararg entity: XwVoAdsPopup)

	@Delete
	fun delete(v1: XwVoAdsPopup, v2: XwVoAdsPopup)

}
