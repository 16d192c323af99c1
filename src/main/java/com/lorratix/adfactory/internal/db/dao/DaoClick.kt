/*
 * Stores click records: getAll reads every row, getClickSeq fetches one by its click_seq column,
 * and the insert, update and delete overloads write single items, lists, varargs or pairs.
 */
package com.lorratix.adfactory.internal.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick

@Dao
interface DaoClick{

	/**
	 * Returns an empty list, not null, when the table has no rows.
	 */
	@Query("SELECT * FROM ads_click")
	fun getAll() : List<XwVoAdsClick>

	/**
	 * Nullable: DaoClick_Impl looks the click up by the app's package, which its callers pass, and
	 * answers null when that app has none yet.
	 */
	@Query("SELECT * FROM ads_click WHERE click_seq = :clickSeq")
	fun getClickSeq(clickSeq:String) : XwVoAdsClick?

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entity: XwVoAdsClick)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entities: List<XwVoAdsClick>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(vararg entity: XwVoAdsClick)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(v1: XwVoAdsClick, v2: XwVoAdsClick)

	/**
	 * Update finds rows by primary key and changes nothing for an item with no matching row;
	 * REPLACE only settles unique-constraint clashes caused by the new values.
	 */
	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entity: XwVoAdsClick)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entities: List<XwVoAdsClick>)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(vararg entity: XwVoAdsClick)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(v1: XwVoAdsClick, v2: XwVoAdsClick)

	/**
	 * Deletes by primary key.
	 */
	@Delete
	fun delete(entity: XwVoAdsClick)

	@Delete
	fun delete(entities: List<XwVoAdsClick>)

	@Delete
	fun delete(vararg entity: XwVoAdsClick)

	@Delete
	fun delete(v1: XwVoAdsClick, v2: XwVoAdsClick)

}
