/*
 * Binds one GroupEntity to the six placeholders of an INSERT OR ABORT into tb_group, in the column
 * order nId, strName, strSortKey, strGroupImg, nMediaType, nShowMode. GroupDao.insert runs it once
 * for each list element.
 */
package data.dao;

import androidx.room.RoomDatabase;

import data.entity.GroupEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public GroupInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `tb_group` (`nId`,`strName`,`strSortKey`,`strGroupImg`,`nMediaType`,`nShowMode`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object object) {
        GroupEntity groupEntity = (GroupEntity) object;
        long id = (long) groupEntity.id;
        SupportSQLiteStatement statement = sqlStatement;
        statement.bindLong(1, id);
        String name = groupEntity.name;
        // The three text fields use bindNull when null, because bindString does not accept null;
        // the two int fields are bound as longs.
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        String sortKey = groupEntity.sortKey;
        if (sortKey == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, sortKey);
        }
        String groupImg = groupEntity.groupImg;
        if (groupImg == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, groupImg);
        }
        statement.bindLong(5, groupEntity.mediaType);
        statement.bindLong(6, groupEntity.showMode);
    }
}
