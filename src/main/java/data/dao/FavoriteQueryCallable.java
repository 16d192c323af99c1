/*
 * Turns the rows of a favourites query into a list of FavoriteEntity for the LiveData built in
 * FavoriteDao.observeLinks. The callable holds one RoomSQLiteQuery for its whole life. call can
 * run again each time the LiveData queries again, so the query stays acquired after each run and
 * is released only in finalize. Each run opens its own cursor through the DAO's database and
 * closes it before returning.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import data.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteQueryCallable implements Callable<List<FavoriteEntity>> {
    /**
     * call reaches the database through this DAO's database field.
     */
    public final FavoriteDao dao;
    public final RoomSQLiteQuery statement;

    public FavoriteQueryCallable(FavoriteDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        this.statement.release();
    }

    @Override
    public final List<FavoriteEntity> call() throws Exception {
        // Only the cursor is closed in finally; the statement stays acquired so a later call can
        // run it again.
        Cursor cursorQuery = this.dao.database.query(this.statement, null);
        try {
            // Column positions are looked up by name once per run, before the loop.
            // getColumnIndexOrThrow throws if the result lacks any of the seventeen columns, so
            // the query must return all of them.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int appLinkIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nAppLinkId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int strIconIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "strIcon");
            int favTypeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fav_type");
            int linkIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "link");
            int strTimeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "strTime");
            int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nScore");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nGroupId");
            int lyricsIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lyricsId");
            int selectedIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bSelected");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "strGroupName");
            int lowerTitleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "strLowerTitle");
            int ordIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nOrd");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite");
            int favoriteSendIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorite_send");
            int playSendTimeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_send_time");
            // The list is sized to the row count, so an empty table gives an empty list, never
            // null.
            ArrayList<FavoriteEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                FavoriteEntity favoriteEntity = new FavoriteEntity();
                favoriteEntity.id = cursorQuery.getInt(idIndex);
                favoriteEntity.appLinkId = cursorQuery.getInt(appLinkIdIndex);
                // getString yields null for a NULL column, so name, icon, link, time, group name
                // and lower title may be null.
                String name = cursorQuery.getString(nameIndex);
                favoriteEntity.name = name;
                String strIcon = cursorQuery.getString(strIconIndex);
                favoriteEntity.strIcon = strIcon;
                favoriteEntity.favType = cursorQuery.getInt(favTypeIndex);
                String link = cursorQuery.getString(linkIndex);
                favoriteEntity.link = link;
                String strTime = cursorQuery.getString(strTimeIndex);
                favoriteEntity.strTime = strTime;
                favoriteEntity.score = cursorQuery.getInt(scoreIndex);
                favoriteEntity.groupId = cursorQuery.getInt(groupIdIndex);
                favoriteEntity.lyricsId = cursorQuery.getInt(lyricsIdIndex);
                // bSelected reads as true for any nonzero value, which matches the 1 or 0 written
                // by FavoriteInsertAdapter.
                favoriteEntity.selected = cursorQuery.getInt(selectedIndex) != 0;
                String groupName = cursorQuery.getString(groupNameIndex);
                favoriteEntity.groupName = groupName;
                String lowerTitle = cursorQuery.getString(lowerTitleIndex);
                favoriteEntity.lowerTitle = lowerTitle;
                favoriteEntity.ord = cursorQuery.getInt(ordIndex);
                favoriteEntity.favorite = cursorQuery.getInt(favoriteIndex);
                favoriteEntity.favoriteSend = cursorQuery.getInt(favoriteSendIndex);
                favoriteEntity.playSendTime = cursorQuery.getInt(playSendTimeIndex);
                arrayList.add(favoriteEntity);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
        }
    }
}
