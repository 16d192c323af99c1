package data.dao;

import androidx.room.l_2;
import androidx.room.r_2;

/**
 * Removes all rows from tb_spc.
 */
public final class SpcClearStatement extends r_2 {
    public SpcClearStatement(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from tb_spc";
    }
}
