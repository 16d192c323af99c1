package data.dao;

import androidx.room.l_2;
import androidx.room.r_2;

/**
 * Removes all rows from tb_group.
 */
public final class GroupClearStatement extends r_2 {
    public GroupClearStatement(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_group";
    }
}
