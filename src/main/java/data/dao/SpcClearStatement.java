/*
 * Supplies the shared statement that deletes every row of tb_spc; SpcDao.clear acquires, runs and
 * releases it.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SpcClearStatement extends SharedSQLiteStatement {
    public SpcClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_spc";
    }
}
