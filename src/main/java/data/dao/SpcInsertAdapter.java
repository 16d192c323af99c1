/*
 * Binds one SpcEntity to the five placeholders of an INSERT OR ABORT into tb_spc, in the column
 * order nSpcId, nAppLinkId, nLinkId, nSpcType, nRank. All five are bound with bindLong, so there
 * is no bindNull path.
 */
package data.dao;

import androidx.room.RoomDatabase;

import data.entity.SpcEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SpcInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SpcInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `tb_spc` (`nSpcId`,`nAppLinkId`,`nLinkId`,`nSpcType`,`nRank`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object object) {
        SpcEntity spcEntity = (SpcEntity) object;
        long spcId = (long) spcEntity.spcId;
        SupportSQLiteStatement statement = sqlStatement;
        statement.bindLong(1, spcId);
        statement.bindLong(2, spcEntity.appLinkId);
        statement.bindLong(3, spcEntity.linkId);
        statement.bindLong(4, spcEntity.spcType);
        statement.bindLong(5, spcEntity.rank);
    }
}
