package data.dao;

import androidx.room.l_2;

import com.zentatia.trot.model.dataVo.LinkVo;

import sqlite.SqlStatement;

import sqliteimpl.CompiledStatement;

/**
 * Deletes the link row matching an entity's app link id.
 */
public final class LinkDeleteAdapter extends androidx.room.b_2 {
    public LinkDeleteAdapter(l_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `tb_link` WHERE `nAppLinkId` = ?";
    }

    /**
     * Only the app link id is bound; every other field of the entity is ignored.
     */
    @Override
    public final void bind(SqlStatement sqlStatement, Object object) {
        ((CompiledStatement) sqlStatement).bindLong(1, (long) ((LinkVo) object).appLinkId);
    }
}
