/*
 * Deletes a tb_link row by key: createQuery gives a DELETE that matches nAppLinkId, and bind fills
 * its only placeholder from the LinkVo's appLinkId, ignoring every other field.
 */
package data.dao;

import androidx.room.RoomDatabase;

import com.zentatia.trot.model.dataVo.LinkVo;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LinkDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public LinkDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `tb_link` WHERE `nAppLinkId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object object) {
        sqlStatement.bindLong(1, ((LinkVo) object).appLinkId);
    }
}
