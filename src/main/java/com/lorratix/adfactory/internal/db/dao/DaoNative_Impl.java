/*
 * Persists XwVoAdsNative rows in the tb_ads_native table through Room, using three statement
 * adapters that the constructor builds once and every method shares. Each public write checks the
 * thread, opens a transaction on the shared RoomDatabase, passes the entities to the insert,
 * delete or update adapter, sets the success flag and ends the transaction in finally. As a
 * result, an exception from any entity rolls back everything the call wrote. The adapters bind
 * entity getters to SQL placeholders by position, so the column order in each query and the bind
 * order must stay in step.
 */
package com.lorratix.adfactory.internal.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsNative;

import java.util.Collections;
import java.util.List;

public final class DaoNative_Impl implements DaoNative {
  /**
   * Shared by all three adapters and every method; it compiles the adapters' statements and
   * supplies the transactions that each write runs in.
   */
  private final RoomDatabase __db;

  /**
   * Because of the REPLACE clause in its query, inserting an entity that conflicts with a stored
   * row overwrites that row instead of throwing.
   */
  private final EntityInsertionAdapter<XwVoAdsNative> __insertionAdapterOfXwVoAdsNative;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsNative> __deletionAdapterOfXwVoAdsNative;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsNative> __updateAdapterOfXwVoAdsNative;

  public DaoNative_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXwVoAdsNative = new EntityInsertionAdapter<XwVoAdsNative>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ads_native` (`ad_seq`,`title`,`stitle`,`ad_type`,`action`,`size_type`,`weight`,`icon_url`,`image_url`,`click_url`,`package`,`min_os`,`max_os`,`min_ver`,`max_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsNative value) {
        // Placeholders 1 to 15 follow the column list in the query. ad_seq and the numeric fields
        // go through bindLong, while each of the five text fields binds SQL NULL when its getter
        // returns null and a string otherwise.
        stmt.bindLong(1, value.getAd_seq());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getStitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStitle());
        }
        stmt.bindLong(4, value.getAd_type());
        stmt.bindLong(5, value.getAction());
        stmt.bindLong(6, value.getSize_type());
        stmt.bindLong(7, value.getWeight());
        if (value.getIcon_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon_url());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage_url());
        }
        if (value.getClick_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClick_url());
        }
        if (value.getStrPackage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStrPackage());
        }
        stmt.bindLong(12, value.getMin_os());
        stmt.bindLong(13, value.getMax_os());
        stmt.bindLong(14, value.getMin_ver());
        stmt.bindLong(15, value.getMax_ver());
      }
    };
    this.__deletionAdapterOfXwVoAdsNative = new EntityDeletionOrUpdateAdapter<XwVoAdsNative>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on ad_seq alone, so the other fields of the passed entity play no part;
        // an entity whose ad_seq matches no row deletes nothing.
        return "DELETE FROM `tb_ads_native` WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsNative value) {
        stmt.bindLong(1, value.getAd_seq());
      }
    };
    this.__updateAdapterOfXwVoAdsNative = new EntityDeletionOrUpdateAdapter<XwVoAdsNative>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement throw, and the caller's
        // transaction then rolls back instead of committing.
        return "UPDATE OR ABORT `tb_ads_native` SET `ad_seq` = ?,`title` = ?,`stitle` = ?,`ad_type` = ?,`action` = ?,`size_type` = ?,`weight` = ?,`icon_url` = ?,`image_url` = ?,`click_url` = ?,`package` = ?,`min_os` = ?,`max_os` = ?,`min_ver` = ?,`max_ver` = ? WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsNative value) {
        stmt.bindLong(1, value.getAd_seq());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getStitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStitle());
        }
        stmt.bindLong(4, value.getAd_type());
        stmt.bindLong(5, value.getAction());
        stmt.bindLong(6, value.getSize_type());
        stmt.bindLong(7, value.getWeight());
        if (value.getIcon_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIcon_url());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage_url());
        }
        if (value.getClick_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClick_url());
        }
        if (value.getStrPackage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStrPackage());
        }
        stmt.bindLong(12, value.getMin_os());
        stmt.bindLong(13, value.getMax_os());
        stmt.bindLong(14, value.getMin_ver());
        stmt.bindLong(15, value.getMax_ver());
        // The sixteenth placeholder is the WHERE key and reuses getAd_seq. For ad_seq 7 the
        // statement becomes SET ad_seq = 7, ... WHERE ad_seq = 7, so the key written back equals
        // the key searched for.
        stmt.bindLong(16, value.getAd_seq());
      }
    };
  }

  /**
   * Empty because every column is bound as a long or a string, so no type converter is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final XwVoAdsNative ads) {
    // Fails fast if called inside a suspending transaction, then wraps the single delete in its
    // own transaction; the affected-row count from handle is discarded.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfXwVoAdsNative.handle(ads);
      // Reached only when handle did not throw. endTransaction in finally commits when this flag
      // is set and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsNative ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Through the REPLACE adapter, inserting an entity that clashes with an existing row
      // overwrites it rather than failing.
      __insertionAdapterOfXwVoAdsNative.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsNative ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose ad_seq matches no row changes nothing and raises no error.
      __updateAdapterOfXwVoAdsNative.handle(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsNative ads, final XwVoAdsNative stitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both deletes run in argument order inside one transaction; if the second throws, the first
      // is rolled back as well.
      __deletionAdapterOfXwVoAdsNative.handle(ads);
      __deletionAdapterOfXwVoAdsNative.handle(stitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsNative ads, final XwVoAdsNative stitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both inserts share one transaction, so the pair is committed together or not at all.
      __insertionAdapterOfXwVoAdsNative.insert(ads);
      __insertionAdapterOfXwVoAdsNative.insert(stitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsNative ads, final XwVoAdsNative stitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If updating the second entity aborts on a constraint, the already applied update of the
      // first is undone with it.
      __updateAdapterOfXwVoAdsNative.handle(ads);
      __updateAdapterOfXwVoAdsNative.handle(stitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsNative... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the compiled delete once per element. An empty array executes no
      // statement but still opens and commits a transaction.
      __deletionAdapterOfXwVoAdsNative.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsNative... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element goes through the REPLACE insert, all inside the single transaction opened
      // above.
      __insertionAdapterOfXwVoAdsNative.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsNative... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfXwVoAdsNative.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<XwVoAdsNative> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the varargs delete, but over a list, with one commit for all elements.
      __deletionAdapterOfXwVoAdsNative.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<XwVoAdsNative> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each listed entity is inserted with REPLACE; a failure on any of them rolls back the whole
      // list.
      __insertionAdapterOfXwVoAdsNative.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<XwVoAdsNative> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates run element by element; an abort on any one discards all updates made by this
      // call.
      __updateAdapterOfXwVoAdsNative.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
