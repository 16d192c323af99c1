/*
 * Supplies a shared delete on tb_fav with one placeholder, bound to the nAppLinkId of the rows to
 * remove.
 */
package data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteDeleteStatement extends SharedSQLiteStatement {
    public FavoriteDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_fav where nAppLinkId =?";
    }
}
