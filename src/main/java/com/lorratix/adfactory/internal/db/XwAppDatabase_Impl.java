/*
 * Supplies the concrete Room database for XwAppDatabase: it creates and checks five tables, plugs
 * them into Room's open helper and invalidation tracker, and hands out one DAO object per DAO
 * interface. When the database file is opened, the delegate built in createOpenHelper creates the
 * tables on a fresh file and compares each existing table with the expected column layout. On open
 * it records the connection and starts invalidation tracking before user callbacks run. The DAO
 * getters all lock on this instance, so concurrent first calls share one object. clearAllTables
 * empties every table in one transaction, then checkpoints and vacuums after it ends.
 */
package com.lorratix.adfactory.internal.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorratix.adfactory.internal.db.dao.DaoAppInfo;
import com.lorratix.adfactory.internal.db.dao.DaoAppInfo_Impl;
import com.lorratix.adfactory.internal.db.dao.DaoBanner;
import com.lorratix.adfactory.internal.db.dao.DaoBanner_Impl;
import com.lorratix.adfactory.internal.db.dao.DaoClick;
import com.lorratix.adfactory.internal.db.dao.DaoClick_Impl;
import com.lorratix.adfactory.internal.db.dao.DaoNative;
import com.lorratix.adfactory.internal.db.dao.DaoNative_Impl;
import com.lorratix.adfactory.internal.db.dao.DaoPopup;
import com.lorratix.adfactory.internal.db.dao.DaoPopup_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XwAppDatabase_Impl extends XwAppDatabase {
  /**
   * Each DAO field is volatile so the unlocked null check in its getter sees a fully built object
   * published by another thread; it stays null until first requested and is never reset
   * afterwards.
   */
  private volatile DaoAppInfo _daoAppInfo;

  private volatile DaoBanner _daoBanner;

  private volatile DaoClick _daoClick;

  private volatile DaoNative _daoNative;

  private volatile DaoPopup _daoPopup;

  @Override
  public DaoAppInfo appInfoDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // re-check inside synchronized stops two threads that both saw null from each creating a
    // DaoAppInfo_Impl.
    if (_daoAppInfo != null) {
      return _daoAppInfo;
    } else {
      synchronized(this) {
        if(_daoAppInfo == null) {
          _daoAppInfo = new DaoAppInfo_Impl(this);
        }
        return _daoAppInfo;
      }
    }
  }

  @Override
  public DaoBanner bannerDao() {
    // Same lazy pattern as appInfoDao; because every getter locks on this same object, first-time
    // creation of different DAOs is serialized, while later calls take the unlocked path.
    if (_daoBanner != null) {
      return _daoBanner;
    } else {
      synchronized(this) {
        if(_daoBanner == null) {
          _daoBanner = new DaoBanner_Impl(this);
        }
        return _daoBanner;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the database configuration allows main-thread
    // queries, since five deletes plus a vacuum can take noticeable time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, leaving all five tables untouched.
      super.beginTransaction();
      // Delete order carries no constraint, because the validation below declares no foreign keys
      // between these tables.
      _db.execSQL("DELETE FROM `tb_ads_banner`");
      _db.execSQL("DELETE FROM `tb_ads_popup`");
      _db.execSQL("DELETE FROM `tb_ads_native`");
      _db.execSQL("DELETE FROM `tb_ads_click`");
      _db.execSQL("DELETE FROM `tb_ads_appinfo`");
      super.setTransactionSuccessful();
    } finally {
      // Running in finally closes the transaction even when a delete fails; the checkpoint then
      // moves write-ahead-log pages into the main file so the following VACUUM can shrink it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller is still within an
      // outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoClick clickDao() {
    if (_daoClick != null) {
      return _daoClick;
    } else {
      synchronized(this) {
        if(_daoClick == null) {
          _daoClick = new DaoClick_Impl(this);
        }
        return _daoClick;
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // This schema has no full-text shadow tables and no views, so both maps are empty; the tracker
    // watches exactly the five table names listed, which must match those created below for
    // observers to be notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_ads_banner","tb_ads_popup","tb_ads_native","tb_ads_click","tb_ads_appinfo");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1; the two strings passed after the delegate are what
    // RoomOpenHelper compares with the value stored in room_master_table to decide whether the
    // file's schema matches this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _frameworkDb = _db;
        // Banner, popup and native tables share an identical layout: every column is NOT NULL and
        // ad_seq alone is the primary key, so inserting a second row with the same ad_seq
        // conflicts.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `tb_ads_banner` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `tb_ads_popup` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `tb_ads_native` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        // The click table is keyed by strPackage, not click_seq, so it holds at most one row per
        // package string; click_seq is an ordinary column here.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `tb_ads_click` (`click_seq` INTEGER NOT NULL, `ad_seq` INTEGER NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `akey` TEXT NOT NULL, `strPackage` TEXT NOT NULL, `createTime` TEXT NOT NULL, PRIMARY KEY(`strPackage`))");
        // One row per app_key; ad_ver, gaid and os_ver must all be present because every column is
        // NOT NULL.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `tb_ads_appinfo` (`app_key` TEXT NOT NULL, `ad_ver` INTEGER NOT NULL, `gaid` TEXT NOT NULL, `os_ver` INTEGER NOT NULL, PRIMARY KEY(`app_key`))");
        // The master table stores the schema identity under fixed id 42; INSERT OR REPLACE keeps a
        // single row even if creation runs again, and the stored string must equal the one passed
        // to RoomOpenHelper below.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b3604615c67509b03b40b4ebc919e5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _frameworkDb = _db;
        // Drops run when Room discards the old schema instead of migrating it; IF EXISTS lets this
        // succeed on a file missing some tables.
        _frameworkDb.execSQL("DROP TABLE IF EXISTS `tb_ads_banner`");
        _frameworkDb.execSQL("DROP TABLE IF EXISTS `tb_ads_popup`");
        _frameworkDb.execSQL("DROP TABLE IF EXISTS `tb_ads_native`");
        _frameworkDb.execSQL("DROP TABLE IF EXISTS `tb_ads_click`");
        _frameworkDb.execSQL("DROP TABLE IF EXISTS `tb_ads_appinfo`");
        // mCallbacks is null when no callbacks were registered; callbacks hear
        // onDestructiveMigration only after all five drops have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_frameworkDb);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered callback in registration order, with the same
        // connection the tables were created on.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker installs tracking on this
        // connection, and callbacks run last so any query they issue already has a working
        // tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration; createAllTables creates no triggers,
        // so this schema adds none for it to find.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be restored after a migration, since no triggers or full-text tables are
      // part of this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected TableInfo, read the real one from
        // the file, and return a failure naming the table with both versions on the first
        // mismatch, so later tables go unchecked. In each Column, the fourth argument is the
        // primary key position: 1 for the key column, 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(15);
        _columnsBanner.put("ad_seq", new TableInfo.Column("ad_seq", "INTEGER", true, 1, null, 1));
        _columnsBanner.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsBanner.put("stitle", new TableInfo.Column("stitle", "TEXT", true, 0, null, 1));
        _columnsBanner.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("size_type", new TableInfo.Column("size_type", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        _columnsBanner.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
        _columnsBanner.put("click_url", new TableInfo.Column("click_url", "TEXT", true, 0, null, 1));
        _columnsBanner.put("package", new TableInfo.Column("package", "TEXT", true, 0, null, 1));
        _columnsBanner.put("min_os", new TableInfo.Column("min_os", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("max_os", new TableInfo.Column("max_os", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("min_ver", new TableInfo.Column("min_ver", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("max_ver", new TableInfo.Column("max_ver", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so an index added to the file by other code
        // would make the comparison fail.
        final HashSet _foreignKeysBanner = new HashSet(0);
        final HashSet _indicesBanner = new HashSet(0);
        final TableInfo _infoBanner = new TableInfo("tb_ads_banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "tb_ads_banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ads_banner(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // Popup is checked with the same fifteen columns as banner; a change to one table's layout
        // needs the matching change both here and in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsPopup = new HashMap<String, TableInfo.Column>(15);
        _columnsPopup.put("ad_seq", new TableInfo.Column("ad_seq", "INTEGER", true, 1, null, 1));
        _columnsPopup.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPopup.put("stitle", new TableInfo.Column("stitle", "TEXT", true, 0, null, 1));
        _columnsPopup.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("size_type", new TableInfo.Column("size_type", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        _columnsPopup.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
        _columnsPopup.put("click_url", new TableInfo.Column("click_url", "TEXT", true, 0, null, 1));
        _columnsPopup.put("package", new TableInfo.Column("package", "TEXT", true, 0, null, 1));
        _columnsPopup.put("min_os", new TableInfo.Column("min_os", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("max_os", new TableInfo.Column("max_os", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("min_ver", new TableInfo.Column("min_ver", "INTEGER", true, 0, null, 1));
        _columnsPopup.put("max_ver", new TableInfo.Column("max_ver", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPopup = new HashSet(0);
        final HashSet _indicesPopup = new HashSet(0);
        final TableInfo _infoPopup = new TableInfo("tb_ads_popup", _columnsPopup, _foreignKeysPopup, _indicesPopup);
        final TableInfo _existingPopup = TableInfo.read(_db, "tb_ads_popup");
        if (! _infoPopup.equals(_existingPopup)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ads_popup(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup).\n"
                  + " Expected:\n" + _infoPopup + "\n"
                  + " Found:\n" + _existingPopup);
        }
        // Native repeats the banner layout column for column; any drift between this map and the
        // CREATE statement fails validation on every open.
        final HashMap<String, TableInfo.Column> _columnsNative = new HashMap<String, TableInfo.Column>(15);
        _columnsNative.put("ad_seq", new TableInfo.Column("ad_seq", "INTEGER", true, 1, null, 1));
        _columnsNative.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsNative.put("stitle", new TableInfo.Column("stitle", "TEXT", true, 0, null, 1));
        _columnsNative.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
        _columnsNative.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsNative.put("size_type", new TableInfo.Column("size_type", "INTEGER", true, 0, null, 1));
        _columnsNative.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsNative.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, null, 1));
        _columnsNative.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
        _columnsNative.put("click_url", new TableInfo.Column("click_url", "TEXT", true, 0, null, 1));
        _columnsNative.put("package", new TableInfo.Column("package", "TEXT", true, 0, null, 1));
        _columnsNative.put("min_os", new TableInfo.Column("min_os", "INTEGER", true, 0, null, 1));
        _columnsNative.put("max_os", new TableInfo.Column("max_os", "INTEGER", true, 0, null, 1));
        _columnsNative.put("min_ver", new TableInfo.Column("min_ver", "INTEGER", true, 0, null, 1));
        _columnsNative.put("max_ver", new TableInfo.Column("max_ver", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNative = new HashSet(0);
        final HashSet _indicesNative = new HashSet(0);
        final TableInfo _infoNative = new TableInfo("tb_ads_native", _columnsNative, _foreignKeysNative, _indicesNative);
        final TableInfo _existingNative = TableInfo.read(_db, "tb_ads_native");
        if (! _infoNative.equals(_existingNative)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ads_native(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative).\n"
                  + " Expected:\n" + _infoNative + "\n"
                  + " Found:\n" + _existingNative);
        }
        // For clicks, strPackage carries key position 1 and click_seq carries 0, matching the
        // PRIMARY KEY(strPackage) clause in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsClick = new HashMap<String, TableInfo.Column>(7);
        _columnsClick.put("click_seq", new TableInfo.Column("click_seq", "INTEGER", true, 0, null, 1));
        _columnsClick.put("ad_seq", new TableInfo.Column("ad_seq", "INTEGER", true, 0, null, 1));
        _columnsClick.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
        _columnsClick.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsClick.put("akey", new TableInfo.Column("akey", "TEXT", true, 0, null, 1));
        _columnsClick.put("strPackage", new TableInfo.Column("strPackage", "TEXT", true, 1, null, 1));
        _columnsClick.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysClick = new HashSet(0);
        final HashSet _indicesClick = new HashSet(0);
        final TableInfo _infoClick = new TableInfo("tb_ads_click", _columnsClick, _foreignKeysClick, _indicesClick);
        final TableInfo _existingClick = TableInfo.read(_db, "tb_ads_click");
        if (! _infoClick.equals(_existingClick)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ads_click(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick).\n"
                  + " Expected:\n" + _infoClick + "\n"
                  + " Found:\n" + _existingClick);
        }
        // Four columns with app_key as the single key; the initial capacity of 4 matches the
        // column count.
        final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsAppInfo.put("app_key", new TableInfo.Column("app_key", "TEXT", true, 1, null, 1));
        _columnsAppInfo.put("ad_ver", new TableInfo.Column("ad_ver", "INTEGER", true, 0, null, 1));
        _columnsAppInfo.put("gaid", new TableInfo.Column("gaid", "TEXT", true, 0, null, 1));
        _columnsAppInfo.put("os_ver", new TableInfo.Column("os_ver", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysAppInfo = new HashSet(0);
        final HashSet _indicesAppInfo = new HashSet(0);
        final TableInfo _infoAppInfo = new TableInfo("tb_ads_appinfo", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final TableInfo _existingAppInfo = TableInfo.read(_db, "tb_ads_appinfo");
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_ads_appinfo(com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        // Reached only when all five tables matched, so the open proceeds with no failure message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5b3604615c67509b03b40b4ebc919e5", "279a9ea2f83f151413a4d89fce1c8373");
    final Context _context = config.context;
    // The configuration must carry a context; without one the open helper cannot be built, so this
    // fails at setup time rather than at first query.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The file name and the open callback come from the configuration, and the configured factory
    // decides which SQLite helper implementation is actually used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Maps each DAO interface to the type converters its implementation declares as required, so
   * Room can check when the database is built that every needed converter was supplied.
   */
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DaoBanner.class, DaoBanner_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoPopup.class, DaoPopup_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoNative.class, DaoNative_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoClick.class, DaoClick_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoAppInfo.class, DaoAppInfo_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DaoNative nativeDao() {
    // Same lazy pattern as the other getters: at most one DaoNative_Impl is built, under the
    // shared instance lock.
    if (_daoNative != null) {
      return _daoNative;
    } else {
      synchronized(this) {
        if(_daoNative == null) {
          _daoNative = new DaoNative_Impl(this);
        }
        return _daoNative;
      }
    }
  }

  @Override
  public DaoPopup popupDao() {
    // Same lazy pattern: the first caller builds DaoPopup_Impl under the lock, and later callers
    // read the volatile field directly.
    if (_daoPopup != null) {
      return _daoPopup;
    } else {
      synchronized(this) {
        if(_daoPopup == null) {
          _daoPopup = new DaoPopup_Impl(this);
        }
        return _daoPopup;
      }
    }
  }
}
