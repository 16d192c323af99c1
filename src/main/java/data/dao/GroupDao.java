/*
 * Reads, bulk-inserts and clears the rows of tb_group through Room. Each read runs a fresh pooled
 * query and maps every row to a GroupEntity. Inserts and clears run inside
 * database.runInTransaction, using an insertion adapter and a clear statement that the constructor
 * creates once and that are then reused.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public final class GroupDao implements GroupOperations {
    public final RoomDatabase database;
    public final GroupInsertAdapter insertAdapter;
    public final GroupClearStatement clearStatement;

    public GroupDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new GroupInsertAdapter(database);
        this.clearStatement = new GroupClearStatement(database);
    }

    @Override
    public List<GroupEntity> getAllFromRAM() {
        // There is no order by clause, so the list follows whatever order SQLite returns; the
        // query and the cursor are both freed in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from tb_group", 0);
        final Cursor cursor = database.query(statement, null);
        try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "nId");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "strName");
            final int sortKey = CursorUtil.getColumnIndexOrThrow(cursor, "strSortKey");
            final int groupImg = CursorUtil.getColumnIndexOrThrow(cursor, "strGroupImg");
            final int mediaType = CursorUtil.getColumnIndexOrThrow(cursor, "nMediaType");
            final int showMode = CursorUtil.getColumnIndexOrThrow(cursor, "nShowMode");
            final List<GroupEntity> groups = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor arguments follow the column order nId, strName, strSortKey,
                // strGroupImg, nMediaType, nShowMode.
                groups.add(new GroupEntity(cursor.getInt(id), cursor.getString(name), cursor.getString(sortKey),
                        cursor.getString(groupImg), cursor.getInt(mediaType), cursor.getInt(showMode)));
            }
            return groups;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(List<GroupEntity> groups) {
        // The whole list goes in one transaction; with INSERT OR ABORT, a conflict on any row
        // throws and rolls back the rows already inserted.
        database.runInTransaction(() -> insertAdapter.insert(groups));
    }

    @Override
    public void clear() {
        final SupportSQLiteStatement statement = clearStatement.acquire();
        try {
            database.runInTransaction(() -> { statement.executeUpdateDelete(); });
        } finally {
            clearStatement.release(statement);
        }
    }
}
