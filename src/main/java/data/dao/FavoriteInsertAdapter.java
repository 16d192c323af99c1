/*
 * Turns one FavoriteEntity into a row of tb_fav for Room's insertion adapter. createQuery gives
 * the INSERT with 17 placeholders, and bind fills them in the same order as the column list, so
 * positions 1 through 17 must stay aligned with it. INSERT OR ABORT makes a conflicting row fail
 * the statement instead of replacing the existing row.
 */
package data.dao;

import androidx.room.RoomDatabase;

import data.entity.FavoriteEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public FavoriteInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 is not stored with
        // the literal key 0.
        return "INSERT OR ABORT INTO `tb_fav` (`id`,`nAppLinkId`,`name`,`strIcon`,`fav_type`,`link`,`strTime`,`nScore`,`nGroupId`,`lyricsId`,`bSelected`,`strGroupName`,`strLowerTitle`,`nOrd`,`favorite`,`favorite_send`,`play_send_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object object) {
        FavoriteEntity favoriteEntity = (FavoriteEntity) object;
        long id = (long) favoriteEntity.id;
        SupportSQLiteStatement statement = sqlStatement;
        statement.bindLong(1, id);
        statement.bindLong(2, favoriteEntity.appLinkId);
        String name = favoriteEntity.name;
        // Nullable strings go through bindNull because bindString does not accept null; the same
        // pattern repeats for each text column.
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }
        String strIcon = favoriteEntity.strIcon;
        if (strIcon == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, strIcon);
        }
        statement.bindLong(5, favoriteEntity.favType);
        String link = favoriteEntity.link;
        if (link == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, link);
        }
        String strTime = favoriteEntity.strTime;
        if (strTime == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, strTime);
        }
        statement.bindLong(8, favoriteEntity.score);
        statement.bindLong(9, favoriteEntity.groupId);
        statement.bindLong(10, favoriteEntity.lyricsId);
        // The boolean is stored as 1 or 0; FavoriteQueryCallable reads any nonzero value back as
        // true.
        statement.bindLong(11, favoriteEntity.selected ? 1 : 0);
        String groupName = favoriteEntity.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String lowerTitle = favoriteEntity.lowerTitle;
        if (lowerTitle == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, lowerTitle);
        }
        statement.bindLong(14, favoriteEntity.ord);
        statement.bindLong(15, favoriteEntity.favorite);
        statement.bindLong(16, favoriteEntity.favoriteSend);
        statement.bindLong(17, favoriteEntity.playSendTime);
    }
}
