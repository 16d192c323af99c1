/*
 * Supplies the shared statement that deletes every row of tb_group; GroupDao.clear acquires, runs
 * and releases it.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GroupClearStatement extends SharedSQLiteStatement {
    public GroupClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_group";
    }
}
