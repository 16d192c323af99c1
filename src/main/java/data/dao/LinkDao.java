package data.dao;

import androidx.room.l_2;

/**
 * Builds the statements for tb_link against one database.
 */
public final class LinkDao implements LinkOperations {
    public final LinkInsertAdapter insertAdapter;
 public final  l_2 database;
    public final LinkClearStatement clearStatement;

    public LinkDao(l_2 database) {
        this.database = database;
        this.insertAdapter = new LinkInsertAdapter(database);
        // The delete adapter is built but not kept in a field.
        new LinkDeleteAdapter(database);
        this.clearStatement = new LinkClearStatement(database);
    }

}
