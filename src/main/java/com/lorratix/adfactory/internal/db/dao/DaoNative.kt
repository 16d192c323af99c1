/*
 * Writes native ad rows through blocking insert, update and delete calls, each taking one item, a
 * list, varargs or two items.
 */
package com.lorratix.adfactory.internal.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative

@Dao
interface DaoNative{

	/**
	 * REPLACE swaps out any row whose primary key matches, so saving the same ad twice leaves one
	 * row.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entity: XwVoAdsNative)

	/**
	 * A list call writes all items in one transaction.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entities: List<XwVoAdsNative>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(vararg entity: XwVoAdsNative)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(v1: XwVoAdsNative, v2: XwVoAdsNative)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entity: XwVoAdsNative)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entities: List<XwVoAdsNative>)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(vararg entity: XwVoAdsNative)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(v1: XwVoAdsNative, v2: XwVoAdsNative)

	/**
	 * Rows with no matching primary key are skipped without error.
	 */
	@Delete
	fun delete(entity: XwVoAdsNative)

	@Delete
	fun delete(entities: List<XwVoAdsNative>)

	@Delete
	fun delete(vararg entity: XwVoAdsNative)

	@Delete
	fun delete(v1: XwVoAdsNative, v2: XwVoAdsNative)

}
