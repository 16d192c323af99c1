/*
 * Opens one shared Room database file holding the app info, banner, popup, native and click
 * tables, and hands out a DAO for each. getInstance builds the database on first use under a lock
 * and caches it, so every caller shares one open database. The DAOs then run their blocking
 * queries on whatever thread calls them, including the main thread.
 */
package com.lorratix.adfactory.internal.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorratix.adfactory.internal.db.dao.DaoAppInfo
import com.lorratix.adfactory.internal.db.dao.DaoBanner
import com.lorratix.adfactory.internal.db.dao.DaoClick
import com.lorratix.adfactory.internal.db.dao.DaoNative
import com.lorratix.adfactory.internal.db.dao.DaoPopup
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup
import com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo

/**
 * Each entity class listed here becomes a table. Changing any of them needs a higher version,
 * since Room will not open a file whose schema does not match.
 */
@Database(
	entities = [
		XwVoAppInfo::class,
		XwVoAdsBanner::class,
		XwVoAdsPopup::class,
		XwVoAdsNative::class,
		XwVoAdsClick::class],
	version = 1,
	exportSchema = false)
abstract class XwAppDatabase : RoomDatabase() {

	companion object{

		/**
		 * Cached singleton; read without a lock on the fast path, so only the synchronized block
		 * may assign it. Volatile, so that path never sees a part-built database.
		 */
		@Volatile
		private var instance: XwAppDatabase? =
			null

		private const val DB_NAME = "xwads"

		private fun buildDatabase(context: Context) : XwAppDatabase {

			val builder = Room.databaseBuilder(
				context.applicationContext,
				XwAppDatabase::class.java,
				DB_NAME)

			val onCreateCallback = object : Callback() {
				override fun onCreate(db: SupportSQLiteDatabase) {
					super.onCreate(db)
				}
			}

			builder.addCallback(onCreateCallback)
			// Lets DAO calls run on the UI thread instead of throwing.
			builder.allowMainThreadQueries()

			return builder.build()

		}

		fun getInstance(context:Context) : XwAppDatabase
			= instance ?: synchronized(this) {
				instance ?: buildDatabase(context).also { instance = it }
		}

	}

	abstract fun appInfoDao() : DaoAppInfo

	abstract fun bannerDao() : DaoBanner

	abstract fun popupDao() : DaoPopup

	abstract fun nativeDao() : DaoNative

	abstract fun clickDao() : DaoClick

}
