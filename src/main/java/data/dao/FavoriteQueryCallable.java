package data.dao;

import android.database.Cursor;

import androidx.room.n_2;

import dbutil.CursorHelper;

import entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the query into FavoriteEntity objects.
 */
public final class FavoriteQueryCallable implements Callable<List<FavoriteEntity>> {
    public final FavoriteDao dao;
    public final n_2 statement;

    public FavoriteQueryCallable(FavoriteDao dao, n_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        // Releases the statement when this object is collected, not after each call.
        this.statement.A();
    }

    @Override
    public final List<FavoriteEntity> call() throws Exception {
        // No cancellation signal is passed, so the query runs to the end.
        Cursor cursorQuery = this.dao.database.query(this.statement, null);
        try {
            // Columns are found by name, so column order in the query does not matter; a missing
            // column throws.
            int idIndex = CursorHelper.requireColumnIndex(cursorQuery, "id");
            int appLinkIdIndex = CursorHelper.requireColumnIndex(cursorQuery, "nAppLinkId");
            int nameIndex = CursorHelper.requireColumnIndex(cursorQuery, "name");
            int strIconIndex = CursorHelper.requireColumnIndex(cursorQuery, "strIcon");
            int favTypeIndex = CursorHelper.requireColumnIndex(cursorQuery, "fav_type");
            int linkIndex = CursorHelper.requireColumnIndex(cursorQuery, "link");
            int strTimeIndex = CursorHelper.requireColumnIndex(cursorQuery, "strTime");
            int scoreIndex = CursorHelper.requireColumnIndex(cursorQuery, "nScore");
            int groupIdIndex = CursorHelper.requireColumnIndex(cursorQuery, "nGroupId");
            int lyricsIdIndex = CursorHelper.requireColumnIndex(cursorQuery, "lyricsId");
            int selectedIndex = CursorHelper.requireColumnIndex(cursorQuery, "bSelected");
            int groupNameIndex = CursorHelper.requireColumnIndex(cursorQuery, "strGroupName");
            int lowerTitleIndex = CursorHelper.requireColumnIndex(cursorQuery, "strLowerTitle");
            int ordIndex = CursorHelper.requireColumnIndex(cursorQuery, "nOrd");
            int favoriteIndex = CursorHelper.requireColumnIndex(cursorQuery, "favorite");
            int favoriteSendIndex = CursorHelper.requireColumnIndex(cursorQuery, "favorite_send");
            int playSendTimeIndex = CursorHelper.requireColumnIndex(cursorQuery, "play_send_time");
            // Sized from the row count so the list does not grow while rows are added.
            ArrayList<FavoriteEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
            // An empty result gives an empty list, never null.
            while (cursorQuery.moveToNext()) {
                FavoriteEntity favoriteEntity = new FavoriteEntity();
                favoriteEntity.id = cursorQuery.getInt(idIndex);
                favoriteEntity.appLinkId = cursorQuery.getInt(appLinkIdIndex);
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
                // Any non-zero value reads as true, the reverse of how insert stores 1 or 0.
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
            // The cursor is closed even when reading a row throws.
            cursorQuery.close();
        }
    }
}
