/*
 * Reads, bulk-inserts and clears tb_spc rows as SpcEntity objects through Room. Each read takes a
 * fresh pooled query and returns the whole table. Writes reuse an insertion adapter and a clear
 * statement that the constructor makes once, and they run inside database.runInTransaction.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.entity.SpcEntity;

import java.util.ArrayList;
import java.util.List;

public final class SpcDao implements SpcOperations {
    public final RoomDatabase database;
    public final SpcInsertAdapter insertAdapter;
    public final SpcClearStatement clearStatement;

    public SpcDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SpcInsertAdapter(database);
        this.clearStatement = new SpcClearStatement(database);
    }

    @Override
    public List<SpcEntity> getAllFreshFlags() {
        // There is no order by clause, so row order is left to SQLite; the cursor and the query
        // are freed in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from tb_spc", 0);
        final Cursor cursor = database.query(statement, null);
        try {
            final int spcId = CursorUtil.getColumnIndexOrThrow(cursor, "nSpcId");
            final int appLinkId = CursorUtil.getColumnIndexOrThrow(cursor, "nAppLinkId");
            final int linkId = CursorUtil.getColumnIndexOrThrow(cursor, "nLinkId");
            final int spcType = CursorUtil.getColumnIndexOrThrow(cursor, "nSpcType");
            final int rank = CursorUtil.getColumnIndexOrThrow(cursor, "nRank");
            final List<SpcEntity> ranks = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The arguments follow nSpcId, nAppLinkId, nLinkId, nSpcType, nRank, which must
                // match the order of SpcEntity's constructor parameters.
                ranks.add(new SpcEntity(cursor.getInt(spcId), cursor.getInt(appLinkId), cursor.getInt(linkId),
                        cursor.getInt(spcType), cursor.getInt(rank)));
            }
            return ranks;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(List<SpcEntity> ranks) {
        // The whole list goes in one transaction; any INSERT OR ABORT conflict throws and rolls
        // back the batch.
        database.runInTransaction(() -> insertAdapter.insert(ranks));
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
