package data.dao;

import androidx.room.l_2;
import androidx.room.r_2;

/**
 * Sets the order of favorites for one app link id; the first argument is the new order.
 */
public final class FavoriteUpdateStatement extends r_2 {
    public FavoriteUpdateStatement(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update tb_fav set nOrd=? where nAppLinkId =?";
    }
}
