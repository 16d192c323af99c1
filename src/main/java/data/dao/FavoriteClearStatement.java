/*
 * Supplies the statement that deletes every row of tb_fav, for reuse through Room's
 * shared-statement acquire and release.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteClearStatement extends SharedSQLiteStatement {
    public FavoriteClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_fav";
    }
}
