/*
 * Sets up a Room database with four tables (tb_link, tb_spc, tb_group and tb_fav) and hands out
 * one DAO object per table. createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops, opens and schema-checks those tables, then passes it as the callback to the SQLite open
 * helper factory from the configuration. The onOpen step stores the live database and starts the
 * invalidation tracker; createInvalidationTracker lists the same four tables so observers are told
 * about writes. clearAllTables empties every table in one transaction. Each DAO accessor builds
 * its DAO lazily and passes this database to its constructor.
 */
package com.zentatia.trot.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.dao.FavoriteDao;
import data.dao.FavoriteOperations;
import data.dao.GroupDao;
import data.dao.GroupOperations;
import data.dao.LinkDao;
import data.dao.LinkOperations;
import data.dao.SpcDao;
import data.dao.SpcOperations;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * Concrete AppDatabase that supplies the schema, the invalidation tracker, table clearing and the
 * DAO instances.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, null until linkDao() first runs; volatile so the unlocked null check in
     * linkDao() sees an instance fully published by another thread.
     */
    public volatile LinkDao _linkDao;

    /**
     * Cached by groupDao() in the same way as _linkDao.
     */
    public volatile GroupDao _groupDao;

    /**
     * Cached by spcDao() in the same way as _linkDao.
     */
    public volatile SpcDao _spcDao;

    /**
     * Cached by favoriteDao() in the same way as _linkDao.
     */
    public volatile FavoriteDao _favoriteDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the stored
        // version to choose between creating, migrating and validating. The first trailing hash
        // string must equal the one written into room_master_table by createAllTables; the second
        // is an alternate hash RoomOpenHelper also accepts for existing files.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                final FrameworkSQLiteDatabase _db = (FrameworkSQLiteDatabase)db;
                // nAppLinkId is the primary key without AUTOINCREMENT, so inserts must supply it.
                // strAdsTag is the only nullable column, which onValidateSchema mirrors with
                // false.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_link` (`nAppLinkId` INTEGER NOT NULL, `nGroupId` INTEGER NOT NULL, `nLinkId` INTEGER NOT NULL, `nOrd` INTEGER NOT NULL, `strIcon` TEXT NOT NULL, `strTitle` TEXT NOT NULL, `nMediaType` INTEGER NOT NULL, `nPlayType` INTEGER NOT NULL, `nPlayMode` INTEGER NOT NULL, `nSortType` INTEGER NOT NULL, `strLink` TEXT NOT NULL, `strTime` TEXT NOT NULL, `nScore` INTEGER NOT NULL, `nMin` INTEGER NOT NULL, `nMax` INTEGER NOT NULL, `nCheckMode` INTEGER NOT NULL, `strChatKey` TEXT NOT NULL, `lyricsId` INTEGER NOT NULL, `nNo` INTEGER NOT NULL, `strGroupName` TEXT NOT NULL, `bFav` INTEGER NOT NULL, `bSelected` INTEGER NOT NULL, `strLowerTitle` TEXT NOT NULL, `strAdsTag` TEXT, PRIMARY KEY(`nAppLinkId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_spc` (`nSpcId` INTEGER NOT NULL, `nAppLinkId` INTEGER NOT NULL, `nLinkId` INTEGER NOT NULL, `nSpcType` INTEGER NOT NULL, `nRank` INTEGER NOT NULL, PRIMARY KEY(`nSpcId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_group` (`nId` INTEGER NOT NULL, `strName` TEXT NOT NULL, `strSortKey` TEXT NOT NULL, `strGroupImg` TEXT NOT NULL, `nMediaType` INTEGER NOT NULL, `nShowMode` INTEGER NOT NULL, PRIMARY KEY(`nId`))");
                // tb_fav is the only table whose key uses AUTOINCREMENT, so SQLite assigns id
                // values and never reuses a deleted one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_fav` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nAppLinkId` INTEGER NOT NULL, `name` TEXT NOT NULL, `strIcon` TEXT NOT NULL, `fav_type` INTEGER NOT NULL, `link` TEXT NOT NULL, `strTime` TEXT NOT NULL, `nScore` INTEGER NOT NULL, `nGroupId` INTEGER NOT NULL, `lyricsId` INTEGER NOT NULL, `bSelected` INTEGER NOT NULL, `strGroupName` TEXT NOT NULL, `strLowerTitle` TEXT NOT NULL, `nOrd` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `favorite_send` INTEGER NOT NULL, `play_send_time` INTEGER NOT NULL)");
                // Row 42 of room_master_table holds the identity hash. RoomOpenHelper reads it on
                // later opens and rejects the open if it differs from the hash this class expects,
                // rather than running against a changed schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77b3295a7b526ab2a88220506944316f')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                final FrameworkSQLiteDatabase _db = (FrameworkSQLiteDatabase)db;
                // No foreign keys link these tables, so the drop order does not matter.
                _db.execSQL("DROP TABLE IF EXISTS `tb_link`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_spc`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_group`");
                _db.execSQL("DROP TABLE IF EXISTS `tb_fav`");
                // A null callback list means no callbacks were registered and is treated as empty.
                // Callbacks are told of the destructive migration only after every table has been
                // dropped.
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // Runs only when the database file is first created, after createAllTables, so
                // callbacks can already use the new tables.
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker is initialised and before user onOpen
                // callbacks run, so anything they do through this database finds it open.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before a migration runs. The schema here declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Empty: with no FTS tables there are no triggers to recreate after a migration.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                // For each table, builds the expected TableInfo, reads the real one with
                // TableInfo.read and compares them. The first mismatch returns an invalid result
                // and the remaining tables are not checked. The capacity 24 equals the number of
                // tb_link columns.
                final HashMap<String, TableInfo.Column> _columnsTbLink = new HashMap<String, TableInfo.Column>(24);
                // The third argument must match NOT NULL in the CREATE statement; the fourth is the
                // primary key position: 1 for the key column, 0 for all others.
                _columnsTbLink.put("nAppLinkId", new TableInfo.Column("nAppLinkId", "INTEGER", true, 1, null, 1));
                _columnsTbLink.put("nGroupId", new TableInfo.Column("nGroupId", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nLinkId", new TableInfo.Column("nLinkId", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nOrd", new TableInfo.Column("nOrd", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("strIcon", new TableInfo.Column("strIcon", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("strTitle", new TableInfo.Column("strTitle", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("nMediaType", new TableInfo.Column("nMediaType", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nPlayType", new TableInfo.Column("nPlayType", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nPlayMode", new TableInfo.Column("nPlayMode", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nSortType", new TableInfo.Column("nSortType", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("strLink", new TableInfo.Column("strLink", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("strTime", new TableInfo.Column("strTime", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("nScore", new TableInfo.Column("nScore", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nMin", new TableInfo.Column("nMin", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nMax", new TableInfo.Column("nMax", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nCheckMode", new TableInfo.Column("nCheckMode", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("strChatKey", new TableInfo.Column("strChatKey", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("lyricsId", new TableInfo.Column("lyricsId", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("nNo", new TableInfo.Column("nNo", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("strGroupName", new TableInfo.Column("strGroupName", "TEXT", true, 0, null, 1));
                _columnsTbLink.put("bFav", new TableInfo.Column("bFav", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("bSelected", new TableInfo.Column("bSelected", "INTEGER", true, 0, null, 1));
                _columnsTbLink.put("strLowerTitle", new TableInfo.Column("strLowerTitle", "TEXT", true, 0, null, 1));
                // false here matches the CREATE statement, which leaves strAdsTag without NOT
                // NULL. Changing only one of the two makes validation fail on every open.
                _columnsTbLink.put("strAdsTag", new TableInfo.Column("strAdsTag", "TEXT", false, 0, null, 1));
                // The empty sets mean the table on disk must have no foreign keys or indices
                // either, so an index added through raw SQL alone would fail the comparison.
                final HashSet _foreignKeysTbLink = new HashSet(0);
                final HashSet _indicesTbLink = new HashSet(0);
                final TableInfo _infoTbLink = new TableInfo("tb_link", _columnsTbLink, _foreignKeysTbLink, _indicesTbLink);
                final TableInfo _existingTbLink = TableInfo.read(db, "tb_link");
                // A difference in any column's name, type, nullability or primary key position
                // makes equals false.
                if (!_infoTbLink.equals(_existingTbLink)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found descriptions so the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "tb_link(com.zentatia.trot.model.dataVo.LinkVo).\n Expected:\n" + _infoTbLink + "\n Found:\n" + _existingTbLink);
                }
                // Capacity 5 matches the five tb_spc columns. nSpcId is the only key column.
                final HashMap<String, TableInfo.Column> _columnsTbSpc = new HashMap<String, TableInfo.Column>(5);
                _columnsTbSpc.put("nSpcId", new TableInfo.Column("nSpcId", "INTEGER", true, 1, null, 1));
                _columnsTbSpc.put("nAppLinkId", new TableInfo.Column("nAppLinkId", "INTEGER", true, 0, null, 1));
                _columnsTbSpc.put("nLinkId", new TableInfo.Column("nLinkId", "INTEGER", true, 0, null, 1));
                _columnsTbSpc.put("nSpcType", new TableInfo.Column("nSpcType", "INTEGER", true, 0, null, 1));
                _columnsTbSpc.put("nRank", new TableInfo.Column("nRank", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysTbSpc = new HashSet(0);
                final HashSet _indicesTbSpc = new HashSet(0);
                final TableInfo _infoTbSpc = new TableInfo("tb_spc", _columnsTbSpc, _foreignKeysTbSpc, _indicesTbSpc);
                final TableInfo _existingTbSpc = TableInfo.read(db, "tb_spc");
                if (!_infoTbSpc.equals(_existingTbSpc)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_spc(com.zentatia.trot.model.dataVo.LinkSpcVo).\n Expected:\n" + _infoTbSpc + "\n Found:\n" + _existingTbSpc);
                }
                // Capacity 6 matches the six tb_group columns, keyed by nId.
                final HashMap<String, TableInfo.Column> _columnsTbGroup = new HashMap<String, TableInfo.Column>(6);
                _columnsTbGroup.put("nId", new TableInfo.Column("nId", "INTEGER", true, 1, null, 1));
                _columnsTbGroup.put("strName", new TableInfo.Column("strName", "TEXT", true, 0, null, 1));
                _columnsTbGroup.put("strSortKey", new TableInfo.Column("strSortKey", "TEXT", true, 0, null, 1));
                _columnsTbGroup.put("strGroupImg", new TableInfo.Column("strGroupImg", "TEXT", true, 0, null, 1));
                _columnsTbGroup.put("nMediaType", new TableInfo.Column("nMediaType", "INTEGER", true, 0, null, 1));
                _columnsTbGroup.put("nShowMode", new TableInfo.Column("nShowMode", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysTbGroup = new HashSet(0);
                final HashSet _indicesTbGroup = new HashSet(0);
                final TableInfo _infoTbGroup = new TableInfo("tb_group", _columnsTbGroup, _foreignKeysTbGroup, _indicesTbGroup);
                final TableInfo _existingTbGroup = TableInfo.read(db, "tb_group");
                if (!_infoTbGroup.equals(_existingTbGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_group(com.zentatia.trot.model.dataVo.LinkGroupVo).\n Expected:\n" + _infoTbGroup + "\n Found:\n" + _existingTbGroup);
                }
                // Capacity 17 matches the seventeen tb_fav columns.
                final HashMap<String, TableInfo.Column> _columnsTbFav = new HashMap<String, TableInfo.Column>(17);
                // AUTOINCREMENT is not part of the column description TableInfo reads, so only the
                // NOT NULL flag and key position 1 are checked for id.
                _columnsTbFav.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTbFav.put("nAppLinkId", new TableInfo.Column("nAppLinkId", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("strIcon", new TableInfo.Column("strIcon", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("fav_type", new TableInfo.Column("fav_type", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("strTime", new TableInfo.Column("strTime", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("nScore", new TableInfo.Column("nScore", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("nGroupId", new TableInfo.Column("nGroupId", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("lyricsId", new TableInfo.Column("lyricsId", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("bSelected", new TableInfo.Column("bSelected", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("strGroupName", new TableInfo.Column("strGroupName", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("strLowerTitle", new TableInfo.Column("strLowerTitle", "TEXT", true, 0, null, 1));
                _columnsTbFav.put("nOrd", new TableInfo.Column("nOrd", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("favorite_send", new TableInfo.Column("favorite_send", "INTEGER", true, 0, null, 1));
                _columnsTbFav.put("play_send_time", new TableInfo.Column("play_send_time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysTbFav = new HashSet(0);
                final HashSet _indicesTbFav = new HashSet(0);
                final TableInfo _infoTbFav = new TableInfo("tb_fav", _columnsTbFav, _foreignKeysTbFav, _indicesTbFav);
                final TableInfo _existingTbFav = TableInfo.read(db, "tb_fav");
                if (!_infoTbFav.equals(_existingTbFav)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_fav(com.zentatia.trot.model.dataVo.FavoriteVo).\n Expected:\n" + _infoTbFav + "\n Found:\n" + _existingTbFav);
                }
                // Reached only when all four tables match their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "77b3295a7b526ab2a88220506944316f", "6bfdfec68d455bce1a9ad22ace7db42b");
        // A context is required to build the SQLite configuration, so a missing one fails here
        // before any file is touched.
        final Context _context = configuration.context;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The name comes from the Room configuration. A null name gives an in-memory database. The
        // RoomOpenHelper callback drives table creation, migration and validation when the file is
        // opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openCallback).build();
        // The factory from the configuration decides which SupportSQLiteOpenHelper implementation
        // backs this database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the tables listed here produce change notifications. A table created in
        // createAllTables but left out of this list would be written without telling observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_link","tb_spc","tb_group","tb_fav");
    }

    @Override
    public final void clearAllTables() {
        // Rejects calls on the main thread unless the builder allowed main-thread queries, since
        // deleting and vacuuming can take a long time.
        super.assertNotMainThread();
        final FrameworkSQLiteDatabase _db = (FrameworkSQLiteDatabase) super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction. If any fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back every delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_link`");
            _db.execSQL("DELETE FROM `tb_spc`");
            _db.execSQL("DELETE FROM `tb_group`");
            _db.execSQL("DELETE FROM `tb_fav`");
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful was reached, and
            // runs even when a delete threw.
            super.endTransaction();
            // A full checkpoint moves write-ahead log pages into the main file so the following
            // VACUUM can shrink it. The cursor is closed at once because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final LinkOperations linkDao() {
        // Fast path without locking once the DAO exists. Otherwise the check is repeated under the
        // lock on this database, so two racing threads cannot both construct a DAO and callers
        // always share one instance.
        if (_linkDao != null) {
            return _linkDao;
        } else {
            synchronized(this) {
                if(_linkDao == null) {
                    _linkDao = new LinkDao(this);
                }
                return _linkDao;
            }
        }
    }

    @Override
    public final GroupOperations groupDao() {
        // Same lazy, locked creation as linkDao(), for the GroupDao returned as GroupOperations.
        if (_groupDao != null) {
            return _groupDao;
        } else {
            synchronized(this) {
                if(_groupDao == null) {
                    _groupDao = new GroupDao(this);
                }
                return _groupDao;
            }
        }
    }

    @Override
    public final SpcOperations spcDao() {
        // Same lazy, locked creation as linkDao(), for the SpcDao returned as SpcOperations.
        if (_spcDao != null) {
            return _spcDao;
        } else {
            synchronized(this) {
                if(_spcDao == null) {
                    _spcDao = new SpcDao(this);
                }
                return _spcDao;
            }
        }
    }

    @Override
    public final FavoriteOperations favoriteDao() {
        // Same lazy, locked creation as linkDao(), for the FavoriteDao returned as
        // FavoriteOperations.
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized(this) {
                if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDao(this);
                }
                return _favoriteDao;
            }
        }
    }
}
