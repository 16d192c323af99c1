/*
 * Gives blocking insert, update and delete calls on the banner table, each in single, list, vararg
 * and two-item forms that Room applies row by row.
 */
package com.lorratix.adfactory.internal.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner

@Dao
interface DaoBanner{

	/**
	 * REPLACE deletes any existing row with the same primary key or unique value before inserting,
	 * so saving a fetched banner again overwrites it rather than failing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entity: XwVoAdsBanner)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(entities: List<XwVoAdsBanner>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(vararg entity: XwVoAdsBanner)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(v1: XwVoAdsBanner, v2: XwVoAdsBanner)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entity: XwVoAdsBanner)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(entities: List<XwVoAdsBanner>)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(vararg entity: XwVoAdsBanner)

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun update(v1: XwVoAdsBanner, v2: XwVoAdsBanner)

	/**
	 * Matches rows by primary key only.
	 */
	@Delete
	fun delete(entity: XwVoAdsBanner)

	@Delete
	fun delete(entities: List<XwVoAdsBanner>)

	@Delete
	fun delete(vararg entity: XwVoAdsBanner)

	@Delete
	fun delete(v1: XwVoAdsBanner, v2: XwVoAdsBanner)

}
