/*
 * Runs the favourites reads and writes against tb_fav through Room. Reads use RoomSQLiteQuery
 * objects taken from Room's pool. Writes use an insertion adapter and shared statements that the
 * constructor builds once and that are kept for the DAO's life. Each write runs inside
 * database.runInTransaction. queryInt and the write methods give back what they acquire in a
 * finally block, so a failed call does not keep the statement.
 */
package data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.entity.FavoriteEntity;

import java.util.List;

final public class FavoriteDao implements FavoriteOperations {
    public final RoomDatabase database;
    public final FavoriteInsertAdapter insertAdapter;
    public final FavoriteDeleteStatement deleteStatement;
    public final FavoriteUpdateStatement updateStatement;

    public FavoriteDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FavoriteInsertAdapter(database);
        this.deleteStatement = new FavoriteDeleteStatement(database);
        this.updateStatement = new FavoriteUpdateStatement(database);
        new FavoriteClearStatement(database);
    }

    // The favourites in the user's order; the LiveData runs the query again after each change to
    // tb_fav.
    @Override
    public LiveData<List<FavoriteEntity>> observeLinks() {
        return database.getInvalidationTracker().createLiveData(new String[]{"tb_fav"}, false,
                new FavoriteQueryCallable(this, RoomSQLiteQuery.acquire("select * from tb_fav order by nOrd", 0)));
    }

    @Override
    public int getLinksCount() {
        return queryInt("select count(*) from tb_fav");
    }

    // 0 when the table is empty (max of no rows is NULL).
    @Override
    public int getMaxOrder() {
        return queryInt("select max(nOrd) from tb_fav");
    }

    /**
     * Acquires a query with no parameters and reads column 0 of the first row; it returns 0 only
     * when no row comes back. The cursor is closed and the query released in finally, even if
     * reading throws.
     */
    private int queryInt(String sql) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        final Cursor cursor = database.query(statement, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertLink(FavoriteEntity entity) {
        database.runInTransaction(() -> insertAdapter.insert(entity));
    }

    @Override
    public void deleteLink(int appLinkId) {
        final SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, appLinkId);
        try {
            // The statement is bound before the try, so the release in finally also covers a
            // delete that throws; every row whose nAppLinkId matches is removed.
            database.runInTransaction(() -> { statement.executeUpdateDelete(); });
        } finally {
            deleteStatement.release(statement);
        }
    }

    @Override
    public void updateLinkOrder(int appLinkId, int ord) {
        final SupportSQLiteStatement statement = updateStatement.acquire();
        // Placeholder 1 is nOrd and placeholder 2 is nAppLinkId, in the order they appear in the
        // SQL. For example, updateLinkOrder(42, 3) sets nOrd to 3 on rows with nAppLinkId 42.
        statement.bindLong(1, ord);
        statement.bindLong(2, appLinkId);
        try {
            database.runInTransaction(() -> { statement.executeUpdateDelete(); });
        } finally {
            updateStatement.release(statement);
        }
    }
}
