/*
 * Persists XwVoAdsClick records in tb_ads_click and reads them back. Writes go through three
 * adapters built in the constructor: a replacing insert, plus a delete and an update that both
 * match rows by strPackage. Each write runs in its own transaction on the shared RoomDatabase.
 * getAll maps every row into a list, and getClickSeq looks up one record by package name and
 * returns null when nothing matches.
 */
package com.lorratix.adfactory.internal.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DaoClick_Impl implements DaoClick {
  private final RoomDatabase __db;

  /**
   * Room matches deletes and updates on the primary key, and here that key is strPackage. As a
   * result, each package name holds at most one click row.
   */
  private final EntityInsertionAdapter<XwVoAdsClick> __insertionAdapterOfXwVoAdsClick;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsClick> __deletionAdapterOfXwVoAdsClick;

  private final EntityDeletionOrUpdateAdapter<XwVoAdsClick> __updateAdapterOfXwVoAdsClick;

  public DaoClick_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXwVoAdsClick = new EntityInsertionAdapter<XwVoAdsClick>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ads_click` (`click_seq`,`ad_seq`,`ad_type`,`action`,`akey`,`strPackage`,`createTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsClick value) {
        // click_seq, ad_seq, ad_type and action are bound as integers by position. akey,
        // strPackage and createTime are bound as strings, or as SQL NULL when null, since
        // bindString does not accept null.
        statement.bindLong(1, value.getClick_seq());
        statement.bindLong(2, value.getAd_seq());
        statement.bindLong(3, value.getAd_type());
        statement.bindLong(4, value.getAction());
        if (value.getAkey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAkey());
        }
        if (value.getStrPackage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getStrPackage());
        }
        if (value.getCreateTime() == null) {
          statement.bindNull(7);
        } else {
          // createTime is stored as whatever text getCreateTime returns. No date conversion
          // happens here.
          statement.bindString(7, value.getCreateTime());
        }
      }
    };
    // Only strPackage selects the row to delete, so every other field of the passed object is
    // ignored.
    this.__deletionAdapterOfXwVoAdsClick = new EntityDeletionOrUpdateAdapter<XwVoAdsClick>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_ads_click` WHERE `strPackage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsClick value) {
        // A null strPackage binds NULL. Because strPackage = NULL is never true in SQL, deleting
        // such an object removes no rows.
        if (value.getStrPackage() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getStrPackage());
        }
      }
    };
    this.__updateAdapterOfXwVoAdsClick = new EntityDeletionOrUpdateAdapter<XwVoAdsClick>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT throws on a constraint conflict, and the caller's transaction then rolls
        // back the whole call.
        return "UPDATE OR ABORT `tb_ads_click` SET `click_seq` = ?,`ad_seq` = ?,`ad_type` = ?,`action` = ?,`akey` = ?,`strPackage` = ?,`createTime` = ? WHERE `strPackage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAdsClick value) {
        statement.bindLong(1, value.getClick_seq());
        statement.bindLong(2, value.getAd_seq());
        statement.bindLong(3, value.getAd_type());
        statement.bindLong(4, value.getAction());
        if (value.getAkey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAkey());
        }
        if (value.getStrPackage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getStrPackage());
        }
        if (value.getCreateTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCreateTime());
        }
        // Placeholder 8 repeats strPackage for the WHERE clause. Since SET and WHERE receive the
        // same value, an update can never move a row to another package. An object whose package
        // has no row, or is null, updates nothing.
        if (value.getStrPackage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStrPackage());
        }
      }
    };
  }

  /**
   * Empty because every click column maps to a plain integer or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final XwVoAdsClick xwVo) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // a failed delete leaves the table as it was.
    __db.beginTransaction();
    try {
      __deletionAdapterOfXwVoAdsClick.handle(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<XwVoAdsClick> getAll() {
    // There is no WHERE or ORDER BY, so every stored click is returned in whatever order SQLite
    // yields the rows.
    final String _sql = "SELECT * FROM TB_ADS_CLICK";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Columns are looked up by name, so the mapping survives a change in column order, and a
      // missing column throws.
      final int _cursorIndexOfClickSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "click_seq");
      final int _cursorIndexOfAdSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_seq");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_type");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAkey = CursorUtil.getColumnIndexOrThrow(_cursor, "akey");
      final int _cursorIndexOfStrPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "strPackage");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Capacity is preset to the cursor's row count. moveToNext starts before the first row, so
      // an empty table yields an empty list, not null.
      final List<XwVoAdsClick> _result = new ArrayList<XwVoAdsClick>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final XwVoAdsClick _item;
        _item = new XwVoAdsClick();
        _item.setClick_seq(_cursor.getInt(_cursorIndexOfClickSeq));
        _item.setAd_seq(_cursor.getInt(_cursorIndexOfAdSeq));
        _item.setAd_type(_cursor.getInt(_cursorIndexOfAdType));
        _item.setAction(_cursor.getInt(_cursorIndexOfAction));
        _item.setAkey(_cursor.getString(_cursorIndexOfAkey));
        _item.setStrPackage(_cursor.getString(_cursorIndexOfStrPackage));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query object is released, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XwVoAdsClick getClickSeq(final String packageName) {
    // The whole row is returned, not just click_seq. Only the first matching row is read.
    final String _sql = "SELECT * FROM TB_ADS_CLICK WHERE strPackage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null packageName is bound as NULL, which no row matches, so the method then returns null.
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfClickSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "click_seq");
      final int _cursorIndexOfAdSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_seq");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_type");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfAkey = CursorUtil.getColumnIndexOrThrow(_cursor, "akey");
      final int _cursorIndexOfStrPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "strPackage");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final XwVoAdsClick _result;
      // Unlike DaoAppInfo_Impl.getInfo, an empty result returns null here rather than throwing, so
      // callers must check the result.
      if (_cursor.moveToFirst()) {
        _result = new XwVoAdsClick();
        _result.setClick_seq(_cursor.getInt(_cursorIndexOfClickSeq));
        _result.setAd_seq(_cursor.getInt(_cursorIndexOfAdSeq));
        _result.setAd_type(_cursor.getInt(_cursorIndexOfAdType));
        _result.setAction(_cursor.getInt(_cursorIndexOfAction));
        _result.setAkey(_cursor.getString(_cursorIndexOfAkey));
        _result.setStrPackage(_cursor.getString(_cursorIndexOfStrPackage));
        _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final XwVoAdsClick xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE means a click whose package is already stored replaces that row,
      // including its click_seq and createTime.
      __insertionAdapterOfXwVoAdsClick.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsClick xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The object is found by its strPackage. If no row holds that package, nothing changes and
      // no error is raised.
      __updateAdapterOfXwVoAdsClick.handle(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsClick xwVo1, final XwVoAdsClick xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both deletes share one transaction, so a failure on the second also undoes the first.
      __deletionAdapterOfXwVoAdsClick.handle(xwVo1);
      __deletionAdapterOfXwVoAdsClick.handle(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsClick xwVo1, final XwVoAdsClick xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The two inserts run in argument order. If both name the same package, the second replaces
      // the first and one row remains.
      __insertionAdapterOfXwVoAdsClick.insert(xwVo1);
      __insertionAdapterOfXwVoAdsClick.insert(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsClick xwVo1, final XwVoAdsClick xwVo2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both updates commit together. If they name the same package, the second object's values
      // are what remain.
      __updateAdapterOfXwVoAdsClick.handle(xwVo1);
      __updateAdapterOfXwVoAdsClick.handle(xwVo2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XwVoAdsClick... xwVos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes one element at a time, in array order, inside this single
      // transaction. An empty array commits nothing.
      __deletionAdapterOfXwVoAdsClick.handleMultiple(xwVos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final XwVoAdsClick... xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same statement is reused for every element, and an exception on any element rolls back
      // all of them.
      __insertionAdapterOfXwVoAdsClick.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final XwVoAdsClick... xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are updated in array order, so a later element for the same package overwrites an
      // earlier one.
      __updateAdapterOfXwVoAdsClick.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<XwVoAdsClick> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List form iterates in the list's own order. As with the varargs form, objects whose
      // package has no row are skipped silently.
      __deletionAdapterOfXwVoAdsClick.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<XwVoAdsClick> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserting a list with two clicks for one package leaves only the later of the two in the
      // table.
      __insertionAdapterOfXwVoAdsClick.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<XwVoAdsClick> xwVo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned, so callers cannot tell how many listed objects matched a stored
      // package.
      __updateAdapterOfXwVoAdsClick.handleMultiple(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
