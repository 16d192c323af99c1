/*
 * Writes XwVoAdsBanner records into tb_ads_banner through three Room adapters built once in the
 * constructor. The insert adapter replaces colliding rows, while the delete and update adapters
 * both match rows by ad_seq. Every public method wraps its work in one transaction on the shared
 * RoomDatabase, so the single, two-argument, varargs and List forms each commit all of their rows
 * together or none of them. No read query is offered.
 */
package com.lorratix.adfactory.internal.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsBanner;

import java.util.Collections;
import java.util.List;

public final class DaoBanner_Impl implements DaoBanner {
  private final RoomDatabase __db;

  /**
   * bind works by position, so its placeholder order for the 15 banner columns must match the
   * column list in createQuery exactly.
   */
  private final EntityInsertionAdapter<XwVoAdsBanner> __insertionAdapterOfXwVoAdsBanner;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsBanner> __deletionAdapterOfXwVoAdsBanner;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsBanner> __updateAdapterOfXwVoAdsBanner;

  public DaoBanner_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXwVoAdsBanner = new EntityInsertionAdapter<XwVoAdsBanner>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ads_banner` (`ad_seq`,`title`,`stitle`,`ad_type`,`action`,`size_type`,`weight`,`icon_url`,`image_url`,`click_url`,`package`,`min_os`,`max_os`,`min_ver`,`max_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsBanner value) {
        // Integer fields are bound directly. Each string field is checked first and bound as SQL
        // NULL when null, because bindString does not take null.
        statement.bindLong(1, value.getAd_seq());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getStitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getStitle());
        }
        statement.bindLong(4, value.getAd_type());
        statement.bindLong(5, value.getAction());
        statement.bindLong(6, value.getSize_type());
        statement.bindLong(7, value.getWeight());
        if (value.getIcon_url() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getIcon_url());
        }
        if (value.getImage_url() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getImage_url());
        }
        if (value.getClick_url() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getClick_url());
        }
        // The object's strPackage value is written to the column named package.
        if (value.getStrPackage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getStrPackage());
        }
        statement.bindLong(12, value.getMin_os());
        statement.bindLong(13, value.getMax_os());
        statement.bindLong(14, value.getMin_ver());
        statement.bindLong(15, value.getMax_ver());
      }
    };
    // Deletion matches on ad_seq alone, so the other fields of the passed object are ignored. An
    // ad_seq with no stored row deletes nothing and raises no error.
    this.__deletionAdapterOfXwVoAdsBanner = new EntityDeletionOrUpdateAdapter<XwVoAdsBanner>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_ads_banner` WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsBanner value) {
        statement.bindLong(1, value.getAd_seq());
      }
    };
    // UPDATE OR ABORT throws on a constraint conflict. Combined with the surrounding transaction,
    // that undoes the whole call.
    this.__updateAdapterOfXwVoAdsBanner = new EntityDeletionOrUpdateAdapter<XwVoAdsBanner>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_ads_banner` SET `ad_seq` = ?,`title` = ?,`stitle` = ?,`ad_type` = ?,`action` = ?,`size_type` = ?,`weight` = ?,`icon_url` = ?,`image_url` = ?,`click_url` = ?,`package` = ?,`min_os` = ?,`max_os` = ?,`min_ver` = ?,`max_ver` = ? WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsBanner value) {
        statement.bindLong(1, value.getAd_seq());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getStitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getStitle());
        }
        statement.bindLong(4, value.getAd_type());
        statement.bindLong(5, value.getAction());
        statement.bindLong(6, value.getSize_type());
        statement.bindLong(7, value.getWeight());
        if (value.getIcon_url() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getIcon_url());
        }
        if (value.getImage_url() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getImage_url());
        }
        if (value.getClick_url() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getClick_url());
        }
        if (value.getStrPackage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getStrPackage());
        }
        statement.bindLong(12, value.getMin_os());
        statement.bindLong(13, value.getMax_os());
        statement.bindLong(14, value.getMin_ver());
        statement.bindLong(15, value.getMax_ver());
        // Placeholder 16 repeats ad_seq for the WHERE clause, so the row is found by the object's
        // current ad_seq. For example, if a caller changes ad_seq from 5 to 7 before update, row 7
        // is rewritten and row 5 is left untouched.
        statement.bindLong(16, value.getAd_seq());
      }
    };
  }

  /**
   * Empty because every banner column maps to a plain integer or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final XwVoAdsBanner xwVo) {
    // Room's check against running this blocking call inside a suspending transaction runs before
    // any SQL.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is discarded here.
      __deletionAdapterOfXwVoAdsBanner.handle(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful did not run, endTransaction rolls back, so a failed write
      // leaves no partial change.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsBanner xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Room matches deletes and updates on the primary key, and here that key is ad_seq.
      // Inserting a banner whose ad_seq is already stored therefore replaces that whole row.
      __insertionAdapterOfXwVoAdsBanner.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsBanner xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfXwVoAdsBanner.handle(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsBanner xwVo1, final XwVoAdsBanner xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both deletes share one transaction, so if the second throws, the first is rolled back too.
      __deletionAdapterOfXwVoAdsBanner.handle(xwVo1);
      __deletionAdapterOfXwVoAdsBanner.handle(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsBanner xwVo1, final XwVoAdsBanner xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The two rows are inserted in argument order. If both carry the same ad_seq, the second
      // replaces the first and one row remains.
      __insertionAdapterOfXwVoAdsBanner.insert(xwVo1);
      __insertionAdapterOfXwVoAdsBanner.insert(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsBanner xwVo1, final XwVoAdsBanner xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is matched by its own ad_seq. An object with no matching row changes nothing
      // and is not an error.
      __updateAdapterOfXwVoAdsBanner.handle(xwVo1);
      __updateAdapterOfXwVoAdsBanner.handle(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsBanner... xwVos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element, in array order, within this transaction.
      // An empty array simply commits an empty transaction.
      __deletionAdapterOfXwVoAdsBanner.handleMultiple(xwVos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsBanner... xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same statement is reused for every element. A failure on any element rolls back the
      // earlier ones.
      __insertionAdapterOfXwVoAdsBanner.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsBanner... xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates run in array order, so if two elements share an ad_seq, the values of the later
      // one are what remain.
      __updateAdapterOfXwVoAdsBanner.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<XwVoAdsBanner> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List forms behave like the varargs ones and follow the list's own iteration order.
      __deletionAdapterOfXwVoAdsBanner.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<XwVoAdsBanner> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If one element fails, the inserts of every earlier element in the list are undone along
      // with it.
      __insertionAdapterOfXwVoAdsBanner.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<XwVoAdsBanner> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned, so callers cannot tell how many of the listed objects actually
      // matched a stored row.
      __updateAdapterOfXwVoAdsBanner.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
