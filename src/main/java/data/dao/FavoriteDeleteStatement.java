package data.dao;

import androidx.room.l_2;
import androidx.room.r_2;

/**
 * Deletes every favorite row with the given app link id.
 */
public final class FavoriteDeleteStatement extends r_2 {
    public FavoriteDeleteStatement(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_fav where nAppLinkId =?";
    }
}
