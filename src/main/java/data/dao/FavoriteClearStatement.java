package data.dao;

import androidx.room.l_2;
import androidx.room.r_2;

/**
 * Removes all rows from tb_fav.
 */
public final class FavoriteClearStatement extends r_2 {
    public FavoriteClearStatement(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_fav";
    }
}
