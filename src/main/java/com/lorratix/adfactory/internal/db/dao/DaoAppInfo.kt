/*
 * Reads and writes a single app info row: getInfo takes the first row found, and insert overwrites
 * any row sharing its primary key.
 */
package com.lorratix.adfactory.internal.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo

@Dao
interface DaoAppInfo{

	@Query("SELECT * FROM app_info LIMIT 1")
	fun getInfo(): XwVoAppInfo

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(vo: XwVoAppInfo)

}
