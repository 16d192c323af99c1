/*
 * Writes one LinkVo as a row of tb_link for Room's insertion adapter; LinkDao.insert uses it once
 * for each list element. bind fills the 24 placeholders in exactly the order of the column list in
 * createQuery, so adding or moving a column means changing both together. INSERT OR ABORT makes a
 * conflicting row fail the statement rather than overwrite the existing row.
 */
package data.dao;

import androidx.room.RoomDatabase;

import com.zentatia.trot.model.dataVo.LinkVo;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LinkInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public LinkInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `tb_link` (`nAppLinkId`,`nGroupId`,`nLinkId`,`nOrd`,`strIcon`,`strTitle`,`nMediaType`,`nPlayType`,`nPlayMode`,`nSortType`,`strLink`,`strTime`,`nScore`,`nMin`,`nMax`,`nCheckMode`,`strChatKey`,`lyricsId`,`nNo`,`strGroupName`,`bFav`,`bSelected`,`strLowerTitle`,`strAdsTag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object object) {
        LinkVo linkVo = (LinkVo) object;
        long appLinkId = (long) linkVo.appLinkId;
        SupportSQLiteStatement statement = sqlStatement;
        // Positions 1 to 4 carry nAppLinkId, nGroupId, nLinkId and nOrd.
        statement.bindLong(1, appLinkId);
        statement.bindLong(2, linkVo.groupId);
        statement.bindLong(3, linkVo.linkId);
        statement.bindLong(4, linkVo.ord);
        String strIcon = linkVo.strIcon;
        // Each nullable text field is bound with bindNull when null, because bindString does not
        // accept null; positions 5, 6, 11, 12, 17, 20, 23 and 24 use this pattern.
        if (strIcon == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, strIcon);
        }
        String strTitle = linkVo.strTitle;
        if (strTitle == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, strTitle);
        }
        // Positions 7 to 10 are the ints nMediaType, nPlayType, nPlayMode and nSortType, bound as
        // longs.
        statement.bindLong(7, linkVo.mediaType);
        statement.bindLong(8, linkVo.playType);
        statement.bindLong(9, linkVo.playMode);
        statement.bindLong(10, linkVo.sortType);
        String strLink = linkVo.strLink;
        if (strLink == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, strLink);
        }
        String strTime = linkVo.strTime;
        if (strTime == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, strTime);
        }
        // Positions 13 to 16 are nScore, nMin, nMax and nCheckMode.
        statement.bindLong(13, linkVo.score);
        statement.bindLong(14, linkVo.min);
        statement.bindLong(15, linkVo.max);
        statement.bindLong(16, linkVo.checkMode);
        String strChatKey = linkVo.strChatKey;
        if (strChatKey == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, strChatKey);
        }
        statement.bindLong(18, linkVo.lyricsId);
        statement.bindLong(19, linkVo.no);
        String strGroupName = linkVo.strGroupName;
        if (strGroupName == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, strGroupName);
        }
        // Booleans become 1 or 0; LinkDao reads any nonzero value back as true.
        statement.bindLong(21, linkVo.fav ? 1 : 0);
        statement.bindLong(22, linkVo.selected ? 1 : 0);
        String strLowerTitle = linkVo.strLowerTitle;
        if (strLowerTitle == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, strLowerTitle);
        }
        String strAdsTag = linkVo.strAdsTag;
        if (strAdsTag == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, strAdsTag);
        }
    }
}
