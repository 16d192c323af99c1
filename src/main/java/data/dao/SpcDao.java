package data.dao;

import androidx.room.l_2;

/**
 * Builds the insert and clear statements for tb_spc against one database.
 */
public final class SpcDao implements SpcOperations {
    public final l_2 database;
    public final SpcInsertAdapter insertAdapter;
    public final SpcClearStatement clearStatement;

    public SpcDao(l_2 database) {
        this.database = database;
        this.insertAdapter = new SpcInsertAdapter(database);
        this.clearStatement = new SpcClearStatement(database);
    }


}
