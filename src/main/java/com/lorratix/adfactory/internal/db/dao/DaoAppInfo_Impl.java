/*
 * Stores and reads a single app-information record in tb_ads_appinfo through Room. insert writes
 * the record with INSERT OR REPLACE inside its own transaction, so a row whose unique key collides
 * is replaced rather than rejected. getInfo maps the first row of the table back into an
 * XwVoAppInfo. Both methods use the RoomDatabase passed to the constructor.
 */
package com.lorratix.adfactory.internal.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo;

import java.util.Collections;
import java.util.List;

public final class DaoAppInfo_Impl implements DaoAppInfo {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<XwVoAppInfo> __insertionAdapterOfXwVoAppInfo;

  public DaoAppInfo_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter keeps its SQL and reuses it. bind fills placeholders 1 to 4 by position, in the
    // order of the column list. A null app_key or gaid is bound as SQL NULL because bindString
    // does not accept null.
    this.__insertionAdapterOfXwVoAppInfo = new EntityInsertionAdapter<XwVoAppInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_ads_appinfo` (`app_key`,`ad_ver`,`gaid`,`os_ver`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, XwVoAppInfo value) {
        if (value.getApp_key() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getApp_key());
        }
        statement.bindLong(2, value.getAd_ver());
        if (value.getGaid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getGaid());
        }
        statement.bindLong(4, value.getOs_ver());
      }
    };
  }

  /**
   * Room asks for this to learn which type converters the DAO needs. The list is empty because
   * every column is an integer or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final XwVoAppInfo xwVo) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception during the insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfXwVoAppInfo.insert(xwVo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public XwVoAppInfo getInfo() {
    // SQLite table names are case-insensitive, so this upper-case name reads the same table that
    // insert writes in lower case.
    final String _sql = "SELECT * FROM TB_ADS_APPINFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the column order of
      // SELECT *, and a missing column throws instead of filling the wrong field.
      final int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
      final int _cursorIndexOfAdVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_ver");
      final int _cursorIndexOfGaid = CursorUtil.getColumnIndexOrThrow(_cursor, "gaid");
      final int _cursorIndexOfOsVer = CursorUtil.getColumnIndexOrThrow(_cursor, "os_ver");
      final XwVoAppInfo _result;
      // Only the first row is read; an empty table fails here, as the non-null return type of
      // DaoAppInfo.getInfo says, rather than handing its callers a null.
      if (_cursor.moveToFirst()) {
        _result = new XwVoAppInfo();
        _result.setApp_key(_cursor.getString(_cursorIndexOfAppKey));
        _result.setAd_ver(_cursor.getInt(_cursorIndexOfAdVer));
        _result.setGaid(_cursor.getString(_cursorIndexOfGaid));
        _result.setOs_ver(_cursor.getInt(_cursorIndexOfOsVer));
      } else {
        throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <" + XwVoAppInfo.class.getName() + ">.");
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
