/*
 * Supplies a shared update that sets nOrd on tb_fav rows; placeholder 1 is the new order and
 * placeholder 2 is the nAppLinkId.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteUpdateStatement extends SharedSQLiteStatement {
    public FavoriteUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update tb_fav set nOrd=? where nAppLinkId =?";
    }
}
