package data.dao;

import androidx.room.l_2;

/**
 * Builds the insert and clear statements for tb_group against one database.
 */
public final class GroupDao implements GroupOperations {
    public final l_2 database;
    public final GroupInsertAdapter insertAdapter;
    public final GroupClearStatement clearStatement;

    public GroupDao(l_2 database) {
        this.database = database;
        this.insertAdapter = new GroupInsertAdapter(database);
        this.clearStatement = new GroupClearStatement(database);
    }

}
