/*
 * Persists XwVoAdsPopup rows in the tb_ads_popup table through Room, using four statement adapters
 * built in the constructor and shared by all methods. Each write runs in its own transaction on
 * the RoomDatabase, so a call with several entities commits all of them or rolls all of them back
 * when one fails. The two insert adapters differ only in conflict handling. Single-entity and
 * varargs inserts use OR ABORT and throw on a constraint conflict, while the list insert uses OR
 * REPLACE and overwrites the conflicting row. Deletes and updates locate rows by ad_seq.
 */
package com.lorratix.adfactory.internal.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsPopup;

import java.util.Collections;
import java.util.List;

public final class DaoPopup_Impl implements DaoPopup {
  private final RoomDatabase __db;

  /**
   * Uses OR ABORT, so a conflicting insert throws and the caller's transaction rolls back. Only
   * insert(entity) and insert(varargs) use this adapter.
   */
  private final EntityInsertionAdapter<XwVoAdsPopup> __insertionAdapterOfXwVoAdsPopup;

  /**
   * Has the same columns and bindings as the adapter above but uses OR REPLACE. Only insert(List)
   * uses it, so a list insert can overwrite rows that a single insert would reject.
   */
  private final EntityInsertionAdapter<XwVoAdsPopup> __insertionAdapterOfXwVoAdsPopup_1;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsPopup> __deletionAdapterOfXwVoAdsPopup;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsPopup> __updateAdapterOfXwVoAdsPopup;

  public DaoPopup_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXwVoAdsPopup = new EntityInsertionAdapter<XwVoAdsPopup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tb_ads_popup` (`ad_seq`,`title`,`stitle`,`ad_type`,`action`,`size_type`,`weight`,`icon_url`,`image_url`,`click_url`,`package`,`min_os`,`max_os`,`min_ver`,`max_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsPopup value) {
        // Placeholders 1 to 15 match the column list in order. Numeric fields bind as longs, and
        // each text field binds SQL NULL when its getter returns null, so an absent title or URL
        // is stored as NULL.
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
    this.__insertionAdapterOfXwVoAdsPopup_1 = new EntityInsertionAdapter<XwVoAdsPopup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ads_popup` (`ad_seq`,`title`,`stitle`,`ad_type`,`action`,`size_type`,`weight`,`icon_url`,`image_url`,`click_url`,`package`,`min_os`,`max_os`,`min_ver`,`max_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsPopup value) {
        // This binding must match the ABORT adapter field for field; changing one without the
        // other would make the two insert paths store different data.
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
    this.__deletionAdapterOfXwVoAdsPopup = new EntityDeletionOrUpdateAdapter<XwVoAdsPopup>(__db) {
      @Override
      public String createQuery() {
        // Matches on ad_seq only; the remaining fields of the passed popup are ignored, and an
        // unmatched ad_seq deletes nothing.
        return "DELETE FROM `tb_ads_popup` WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsPopup value) {
        stmt.bindLong(1, value.getAd_seq());
      }
    };
    this.__updateAdapterOfXwVoAdsPopup = new EntityDeletionOrUpdateAdapter<XwVoAdsPopup>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the surrounding transaction then rolls
        // back instead of committing.
        return "UPDATE OR ABORT `tb_ads_popup` SET `ad_seq` = ?,`title` = ?,`stitle` = ?,`ad_type` = ?,`action` = ?,`size_type` = ?,`weight` = ?,`icon_url` = ?,`image_url` = ?,`click_url` = ?,`package` = ?,`min_os` = ?,`max_os` = ?,`min_ver` = ?,`max_ver` = ? WHERE `ad_seq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XwVoAdsPopup value) {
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
        // The trailing WHERE placeholder repeats getAd_seq. A popup with ad_seq 12 runs SET ad_seq
        // = 12, ... WHERE ad_seq = 12, so the row is found by its current key and keeps it.
        stmt.bindLong(16, value.getAd_seq());
      }
    };
  }

  /**
   * Returns an empty list because all columns bind as long or string values and need no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final XwVoAdsPopup ads) {
    // Fails fast if called inside a suspending transaction; the delete then runs in a fresh
    // transaction and its row count is dropped.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfXwVoAdsPopup.handle(ads);
      // Set only if handle returned normally; endTransaction in finally commits when this flag is
      // set and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsPopup ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ABORT adapter, so a popup that conflicts with a stored row throws here and
      // nothing is committed.
      __insertionAdapterOfXwVoAdsPopup.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsPopup ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ad_seq that matches no row updates nothing and does not throw.
      __updateAdapterOfXwVoAdsPopup.handle(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsPopup ads, final XwVoAdsPopup stitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both deletes share one transaction in argument order; an exception on the second also
      // undoes the first.
      __deletionAdapterOfXwVoAdsPopup.handle(ads);
      __deletionAdapterOfXwVoAdsPopup.handle(stitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsPopup... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the ABORT adapter. If the second of three popups conflicts, the exception
      // skips setTransactionSuccessful, so the first insert is rolled back and the third is never
      // tried.
      __insertionAdapterOfXwVoAdsPopup.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsPopup ads, final XwVoAdsPopup stitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The two updates commit together; if either one aborts, neither is kept.
      __updateAdapterOfXwVoAdsPopup.handle(ads);
      __updateAdapterOfXwVoAdsPopup.handle(stitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<XwVoAdsPopup> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the varargs overload, this one uses the REPLACE adapter, so a listed popup that
      // conflicts with a stored row overwrites it instead of failing the call.
      __insertionAdapterOfXwVoAdsPopup_1.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsPopup... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the delete once per element. An empty array runs no statement but
      // still opens and commits a transaction.
      __deletionAdapterOfXwVoAdsPopup.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsPopup... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated in turn inside one transaction; an abort on any element discards
      // the updates already applied.
      __updateAdapterOfXwVoAdsPopup.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<XwVoAdsPopup> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This list form behaves like the varargs delete, with a single commit covering every
      // element.
      __deletionAdapterOfXwVoAdsPopup.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<XwVoAdsPopup> ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each listed popup by ad_seq; a failure on any of them rolls back the whole list.
      __updateAdapterOfXwVoAdsPopup.handleMultiple(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
