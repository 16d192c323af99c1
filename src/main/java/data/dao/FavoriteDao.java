package data.dao;

import androidx.room.l_2;

/**
 * Builds all statements for tb_fav against a single database.
 */
final public class FavoriteDao implements FavoriteOperations {
    public final l_2 database;
    public final FavoriteInsertAdapter insertAdapter;
    public final FavoriteDeleteStatement deleteStatement;
    public final FavoriteUpdateStatement updateStatement;

    public FavoriteDao(l_2 database) {
        this.database = database;
        this.insertAdapter = new FavoriteInsertAdapter(database);
        this.deleteStatement = new FavoriteDeleteStatement(database);
        this.updateStatement = new FavoriteUpdateStatement(database);
        // The clear statement is built but not kept in a field.
        new FavoriteClearStatement(database);
    }
}
