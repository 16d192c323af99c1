package com.lorratix.adfactory.internal.db;

import android.content.Context;

import androidx.room.j_2;
import androidx.room.l_2;
import androidx.room.m_2;

import c1.d_2;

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

/**
 * Room database for the five ad tables. Each DAO is built lazily on first request and then shared
 * for the life of this database object.
 */
public final class XwAppDatabase_Impl extends XwAppDatabase {
  /**
   * Volatile so a thread that sees a non-null DAO without taking the lock also sees it fully
   * constructed.
   */
  private volatile DaoAppInfo _daoAppInfo;

  private volatile DaoBanner _daoBanner;

  private volatile DaoClick _daoClick;

  private volatile DaoNative _daoNative;

  private volatile DaoPopup _daoPopup;

  /**
   * Double-checked locking: only the first call takes the lock, and at most one DaoAppInfo_Impl is
   * ever created per database.
   */
  @Override
  public DaoAppInfo appInfoDao() {
    if (_daoAppInfo != null) {
      return _daoAppInfo;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO after the
        // first check.
        if(_daoAppInfo == null) {
          _daoAppInfo = new DaoAppInfo_Impl(this);
        }
        return _daoAppInfo;
      }
    }
  }

  @Override
  public DaoBanner bannerDao() {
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

  /**
   * Empties every table while keeping the schema. It must not run on the main thread, which the
   * first call checks.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final e1.a_2 _db = (e1.a_2) super.getOpenHelper().B();
    // All five deletes share one transaction, so a failure part way leaves every table as it was.
    try {
      super.beginTransaction();
      // Every table named in the invalidation tracker is deleted here. A new table must be added
      // both there and here.
      _db.j("DELETE FROM `tb_ads_banner`");
      _db.j("DELETE FROM `tb_ads_popup`");
      _db.j("DELETE FROM `tb_ads_native`");
      _db.j("DELETE FROM `tb_ads_click`");
      _db.j("DELETE FROM `tb_ads_appinfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, even when a delete throws. It is
      // rolled back unless marked successful.
      super.endTransaction();
      // The checkpoint result is only needed for its side effect, so its cursor is closed at once
      // to avoid leaking it.
      _db.t("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.l()) {
        // SQLite refuses VACUUM inside an open transaction, which is why it runs only after
        // endTransaction.
        _db.j("VACUUM");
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

  /**
   * Observers are notified by table name. This list must match the tables created in
   * createAllTables. There are no shadow tables or views, so both maps are empty.
   */
  @Override
  public j_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new j_2(this, _shadowTablesMap, _viewTables, "tb_ads_banner","tb_ads_popup","tb_ads_native","tb_ads_click","tb_ads_appinfo");
  }

  @Override
  public d1.c_2 createOpenHelper(androidx.room.a_2 config) {
    // The hash in room_master_table and the first hash passed below must stay equal. A mismatch
    // with an existing file makes the open fail instead of using a schema of a different shape.
    final m_2 _openCallback = new m_2(config, new m_2.a_2(1) {
      @Override
      public void createAllTables(d1.b_2 _db) {
        final e1.a_2 _frameworkDb = (e1.a_2) _db;
        // The banner, popup and native tables share the same 15 columns, each NOT NULL, keyed by
        // ad_seq. A row with a repeated ad_seq conflicts with the existing row.
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS `tb_ads_banner` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS `tb_ads_popup` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS `tb_ads_native` (`ad_seq` INTEGER NOT NULL, `title` TEXT NOT NULL, `stitle` TEXT NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `size_type` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `icon_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `click_url` TEXT NOT NULL, `package` TEXT NOT NULL, `min_os` INTEGER NOT NULL, `max_os` INTEGER NOT NULL, `min_ver` INTEGER NOT NULL, `max_ver` INTEGER NOT NULL, PRIMARY KEY(`ad_seq`))");
        // The click table is keyed by strPackage, not click_seq. A second click for the same
        // package conflicts with the earlier row instead of adding a new one.
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS `tb_ads_click` (`click_seq` INTEGER NOT NULL, `ad_seq` INTEGER NOT NULL, `ad_type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `akey` TEXT NOT NULL, `strPackage` TEXT NOT NULL, `createTime` TEXT NOT NULL, PRIMARY KEY(`strPackage`))");
        // At most one app info row can exist per app_key.
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS `tb_ads_appinfo` (`app_key` TEXT NOT NULL, `ad_ver` INTEGER NOT NULL, `gaid` TEXT NOT NULL, `os_ver` INTEGER NOT NULL, PRIMARY KEY(`app_key`))");
        _frameworkDb.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 stores the schema identity hash. INSERT OR REPLACE keeps exactly one such row
        // when tables are created again.
        _frameworkDb.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b3604615c67509b03b40b4ebc919e5')");
      }

      // Drops every data table but not room_master_table. Registered callbacks are then told that
      // a destructive migration happened.
      @Override
      public void dropAllTables(d1.b_2 _db) {
        final e1.a_2 _frameworkDb = (e1.a_2) _db;
        _frameworkDb.j("DROP TABLE IF EXISTS `tb_ads_banner`");
        _frameworkDb.j("DROP TABLE IF EXISTS `tb_ads_popup`");
        _frameworkDb.j("DROP TABLE IF EXISTS `tb_ads_native`");
        _frameworkDb.j("DROP TABLE IF EXISTS `tb_ads_click`");
        _frameworkDb.j("DROP TABLE IF EXISTS `tb_ads_appinfo`");
        // mCallbacks may be null when no callbacks were registered, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_frameworkDb);
          }
        }
      }

      @Override
      public void onCreate(d1.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The open database is stored before the invalidation tracker is set up, so the tracker and
      // callbacks already see this connection.
      @Override
      public void onOpen(d1.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(d1.b_2 _db) {
        c1.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(d1.b_2 _db) {
      }

      // Compares the live schema of each table with what the entity expects. The first table that
      // differs returns a failing result naming its table and entity, with both layouts for
      // diagnosis. Later tables are not checked.
      @Override
      public m_2.b_2 onValidateSchema(d1.b_2 _db) {
        // Capacity 15 matches the 15 columns in CREATE TABLE. The column entries must agree with
        // that statement in name, type and NOT NULL, or validation fails on a freshly created
        // file.
        final HashMap<String, d_2.a_2> _columnsBanner = new HashMap<String, d_2.a_2>(15);
        // ad_seq is the only column entered with 1 in the first position. That matches PRIMARY
        // KEY(`ad_seq`). In the click table below it is strPackage instead.
        _columnsBanner.put("ad_seq", new d_2.a_2(1, 1, "ad_seq", "INTEGER", null, true));
        _columnsBanner.put("title", new d_2.a_2(0, 1, "title", "TEXT", null, true));
        _columnsBanner.put("stitle", new d_2.a_2(0, 1, "stitle", "TEXT", null, true));
        _columnsBanner.put("ad_type", new d_2.a_2(0, 1, "ad_type", "INTEGER", null, true));
        _columnsBanner.put("action", new d_2.a_2(0, 1, "action", "INTEGER", null, true));
        _columnsBanner.put("size_type", new d_2.a_2(0, 1, "size_type", "INTEGER", null, true));
        _columnsBanner.put("weight", new d_2.a_2(0, 1, "weight", "INTEGER", null, true));
        _columnsBanner.put("icon_url", new d_2.a_2(0, 1, "icon_url", "TEXT", null, true));
        _columnsBanner.put("image_url", new d_2.a_2(0, 1, "image_url", "TEXT", null, true));
        _columnsBanner.put("click_url", new d_2.a_2(0, 1, "click_url", "TEXT", null, true));
        _columnsBanner.put("package", new d_2.a_2(0, 1, "package", "TEXT", null, true));
        _columnsBanner.put("min_os", new d_2.a_2(0, 1, "min_os", "INTEGER", null, true));
        _columnsBanner.put("max_os", new d_2.a_2(0, 1, "max_os", "INTEGER", null, true));
        _columnsBanner.put("min_ver", new d_2.a_2(0, 1, "min_ver", "INTEGER", null, true));
        _columnsBanner.put("max_ver", new d_2.a_2(0, 1, "max_ver", "INTEGER", null, true));
        // No foreign keys or indices are declared, so the expected sets are empty. Adding an index
        // to the DDL without listing it here would fail validation.
        final HashSet _foreignKeysBanner = new HashSet(0);
        final HashSet _indicesBanner = new HashSet(0);
        final d_2 _infoBanner = new d_2("tb_ads_banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final d_2 _existingBanner = d_2.a(_db, "tb_ads_banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new m_2.b_2("tb_ads_banner(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner, false);
        }
        final HashMap<String, d_2.a_2> _columnsPopup = new HashMap<String, d_2.a_2>(15);
        _columnsPopup.put("ad_seq", new d_2.a_2(1, 1, "ad_seq", "INTEGER", null, true));
        _columnsPopup.put("title", new d_2.a_2(0, 1, "title", "TEXT", null, true));
        _columnsPopup.put("stitle", new d_2.a_2(0, 1, "stitle", "TEXT", null, true));
        _columnsPopup.put("ad_type", new d_2.a_2(0, 1, "ad_type", "INTEGER", null, true));
        _columnsPopup.put("action", new d_2.a_2(0, 1, "action", "INTEGER", null, true));
        _columnsPopup.put("size_type", new d_2.a_2(0, 1, "size_type", "INTEGER", null, true));
        _columnsPopup.put("weight", new d_2.a_2(0, 1, "weight", "INTEGER", null, true));
        _columnsPopup.put("icon_url", new d_2.a_2(0, 1, "icon_url", "TEXT", null, true));
        _columnsPopup.put("image_url", new d_2.a_2(0, 1, "image_url", "TEXT", null, true));
        _columnsPopup.put("click_url", new d_2.a_2(0, 1, "click_url", "TEXT", null, true));
        _columnsPopup.put("package", new d_2.a_2(0, 1, "package", "TEXT", null, true));
        _columnsPopup.put("min_os", new d_2.a_2(0, 1, "min_os", "INTEGER", null, true));
        _columnsPopup.put("max_os", new d_2.a_2(0, 1, "max_os", "INTEGER", null, true));
        _columnsPopup.put("min_ver", new d_2.a_2(0, 1, "min_ver", "INTEGER", null, true));
        _columnsPopup.put("max_ver", new d_2.a_2(0, 1, "max_ver", "INTEGER", null, true));
        final HashSet _foreignKeysPopup = new HashSet(0);
        final HashSet _indicesPopup = new HashSet(0);
        final d_2 _infoPopup = new d_2("tb_ads_popup", _columnsPopup, _foreignKeysPopup, _indicesPopup);
        final d_2 _existingPopup = d_2.a(_db, "tb_ads_popup");
        if (! _infoPopup.equals(_existingPopup)) {
          return new m_2.b_2("tb_ads_popup(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup).\n"
                  + " Expected:\n" + _infoPopup + "\n"
                  + " Found:\n" + _existingPopup, false);
        }
        final HashMap<String, d_2.a_2> _columnsNative = new HashMap<String, d_2.a_2>(15);
        _columnsNative.put("ad_seq", new d_2.a_2(1, 1, "ad_seq", "INTEGER", null, true));
        _columnsNative.put("title", new d_2.a_2(0, 1, "title", "TEXT", null, true));
        _columnsNative.put("stitle", new d_2.a_2(0, 1, "stitle", "TEXT", null, true));
        _columnsNative.put("ad_type", new d_2.a_2(0, 1, "ad_type", "INTEGER", null, true));
        _columnsNative.put("action", new d_2.a_2(0, 1, "action", "INTEGER", null, true));
        _columnsNative.put("size_type", new d_2.a_2(0, 1, "size_type", "INTEGER", null, true));
        _columnsNative.put("weight", new d_2.a_2(0, 1, "weight", "INTEGER", null, true));
        _columnsNative.put("icon_url", new d_2.a_2(0, 1, "icon_url", "TEXT", null, true));
        _columnsNative.put("image_url", new d_2.a_2(0, 1, "image_url", "TEXT", null, true));
        _columnsNative.put("click_url", new d_2.a_2(0, 1, "click_url", "TEXT", null, true));
        _columnsNative.put("package", new d_2.a_2(0, 1, "package", "TEXT", null, true));
        _columnsNative.put("min_os", new d_2.a_2(0, 1, "min_os", "INTEGER", null, true));
        _columnsNative.put("max_os", new d_2.a_2(0, 1, "max_os", "INTEGER", null, true));
        _columnsNative.put("min_ver", new d_2.a_2(0, 1, "min_ver", "INTEGER", null, true));
        _columnsNative.put("max_ver", new d_2.a_2(0, 1, "max_ver", "INTEGER", null, true));
        final HashSet _foreignKeysNative = new HashSet(0);
        final HashSet _indicesNative = new HashSet(0);
        final d_2 _infoNative = new d_2("tb_ads_native", _columnsNative, _foreignKeysNative, _indicesNative);
        final d_2 _existingNative = d_2.a(_db, "tb_ads_native");
        if (! _infoNative.equals(_existingNative)) {
          return new m_2.b_2("tb_ads_native(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative).\n"
                  + " Expected:\n" + _infoNative + "\n"
                  + " Found:\n" + _existingNative, false);
        }
        // Seven entries, matching the seven columns of tb_ads_click.
        final HashMap<String, d_2.a_2> _columnsClick = new HashMap<String, d_2.a_2>(7);
        _columnsClick.put("click_seq", new d_2.a_2(0, 1, "click_seq", "INTEGER", null, true));
        _columnsClick.put("ad_seq", new d_2.a_2(0, 1, "ad_seq", "INTEGER", null, true));
        _columnsClick.put("ad_type", new d_2.a_2(0, 1, "ad_type", "INTEGER", null, true));
        _columnsClick.put("action", new d_2.a_2(0, 1, "action", "INTEGER", null, true));
        _columnsClick.put("akey", new d_2.a_2(0, 1, "akey", "TEXT", null, true));
        // strPackage, not click_seq, carries the key marker, matching PRIMARY KEY(`strPackage`).
        _columnsClick.put("strPackage", new d_2.a_2(1, 1, "strPackage", "TEXT", null, true));
        _columnsClick.put("createTime", new d_2.a_2(0, 1, "createTime", "TEXT", null, true));
        final HashSet _foreignKeysClick = new HashSet(0);
        final HashSet _indicesClick = new HashSet(0);
        final d_2 _infoClick = new d_2("tb_ads_click", _columnsClick, _foreignKeysClick, _indicesClick);
        final d_2 _existingClick = d_2.a(_db, "tb_ads_click");
        if (! _infoClick.equals(_existingClick)) {
          return new m_2.b_2("tb_ads_click(com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick).\n"
                  + " Expected:\n" + _infoClick + "\n"
                  + " Found:\n" + _existingClick, false);
        }
        // Four entries, matching tb_ads_appinfo, with app_key marked as the key.
        final HashMap<String, d_2.a_2> _columnsAppInfo = new HashMap<String, d_2.a_2>(4);
        _columnsAppInfo.put("app_key", new d_2.a_2(1, 1, "app_key", "TEXT", null, true));
        _columnsAppInfo.put("ad_ver", new d_2.a_2(0, 1, "ad_ver", "INTEGER", null, true));
        _columnsAppInfo.put("gaid", new d_2.a_2(0, 1, "gaid", "TEXT", null, true));
        _columnsAppInfo.put("os_ver", new d_2.a_2(0, 1, "os_ver", "INTEGER", null, true));
        final HashSet _foreignKeysAppInfo = new HashSet(0);
        final HashSet _indicesAppInfo = new HashSet(0);
        final d_2 _infoAppInfo = new d_2("tb_ads_appinfo", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final d_2 _existingAppInfo = d_2.a(_db, "tb_ads_appinfo");
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          return new m_2.b_2("tb_ads_appinfo(com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo, false);
        }
        // Reached only when all five tables matched.
        return new m_2.b_2(null, true);
      }
    }, "a5b3604615c67509b03b40b4ebc919e5", "279a9ea2f83f151413a4d89fce1c8373");
    final Context _context = config.b;
    // The configuration is useless without a context, so this fails early with a clear message
    // instead of later inside the helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final d1.c_2.b_2 _sqliteConfig = new d1.c_2.b_2(_context, config.c, _openCallback, false);
    final d1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so missing
   * converters can be reported per DAO. Every DAO exposed by this class appears once.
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

  /**
   * Same lazy, single-instance pattern as the other DAO getters. The volatile field makes the
   * unlocked fast path valid.
   */
  @Override
  public DaoPopup popupDao() {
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
