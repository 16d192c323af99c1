/*
 * Supplies the shared statement that deletes every row of tb_link; LinkDao.clear acquires, runs
 * and releases it.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LinkClearStatement extends SharedSQLiteStatement {
    public LinkClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_link";
    }
}
