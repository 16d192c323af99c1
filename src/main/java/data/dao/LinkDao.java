/*
 * Reads, bulk-inserts and clears the rows of tb_link, mapping them to and from LinkVo. Each read
 * acquires a fresh pooled query and returns a full snapshot of the table. Inserts and clears go
 * through an insertion adapter and a shared clear statement that the constructor makes once. Both
 * writes run inside database.runInTransaction.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentatia.trot.model.dataVo.LinkVo;

import java.util.ArrayList;
import java.util.List;

public final class LinkDao implements LinkOperations {
    /**
     * Reused for every insert call; it binds each LinkVo to the 24 columns of tb_link.
     */
    public final LinkInsertAdapter insertAdapter;
 public final  RoomDatabase database;
    /**
     * Shared delete-all statement, acquired and released around each clear call.
     */
    public final LinkClearStatement clearStatement;

    public LinkDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new LinkInsertAdapter(database);
        new LinkDeleteAdapter(database);
        this.clearStatement = new LinkClearStatement(database);
    }

    @Override
    public List<LinkVo> getAllFromRAM() {
        // Reads all of tb_link with no ordering clause, so row order is whatever SQLite returns.
        // The cursor and the query are both freed in finally, even if a column lookup throws.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from tb_link", 0);
        final Cursor cursor = database.query(statement, null);
        try {
            // All 24 column positions are found by name before the loop; a missing column makes
            // getColumnIndexOrThrow throw, which ends the read.
            final int appLinkId = CursorUtil.getColumnIndexOrThrow(cursor, "nAppLinkId");
            final int groupId = CursorUtil.getColumnIndexOrThrow(cursor, "nGroupId");
            final int linkId = CursorUtil.getColumnIndexOrThrow(cursor, "nLinkId");
            final int ord = CursorUtil.getColumnIndexOrThrow(cursor, "nOrd");
            final int strIcon = CursorUtil.getColumnIndexOrThrow(cursor, "strIcon");
            final int strTitle = CursorUtil.getColumnIndexOrThrow(cursor, "strTitle");
            final int mediaType = CursorUtil.getColumnIndexOrThrow(cursor, "nMediaType");
            final int playType = CursorUtil.getColumnIndexOrThrow(cursor, "nPlayType");
            final int playMode = CursorUtil.getColumnIndexOrThrow(cursor, "nPlayMode");
            final int sortType = CursorUtil.getColumnIndexOrThrow(cursor, "nSortType");
            final int strLink = CursorUtil.getColumnIndexOrThrow(cursor, "strLink");
            final int strTime = CursorUtil.getColumnIndexOrThrow(cursor, "strTime");
            final int score = CursorUtil.getColumnIndexOrThrow(cursor, "nScore");
            final int min = CursorUtil.getColumnIndexOrThrow(cursor, "nMin");
            final int max = CursorUtil.getColumnIndexOrThrow(cursor, "nMax");
            final int checkMode = CursorUtil.getColumnIndexOrThrow(cursor, "nCheckMode");
            final int strChatKey = CursorUtil.getColumnIndexOrThrow(cursor, "strChatKey");
            final int lyricsId = CursorUtil.getColumnIndexOrThrow(cursor, "lyricsId");
            final int no = CursorUtil.getColumnIndexOrThrow(cursor, "nNo");
            final int strGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "strGroupName");
            final int fav = CursorUtil.getColumnIndexOrThrow(cursor, "bFav");
            final int selected = CursorUtil.getColumnIndexOrThrow(cursor, "bSelected");
            final int strLowerTitle = CursorUtil.getColumnIndexOrThrow(cursor, "strLowerTitle");
            final int strAdsTag = CursorUtil.getColumnIndexOrThrow(cursor, "strAdsTag");
            // Sized to the row count; an empty table yields an empty list.
            final List<LinkVo> links = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final LinkVo vo = new LinkVo();
                vo.appLinkId = cursor.getInt(appLinkId);
                vo.groupId = cursor.getInt(groupId);
                vo.linkId = cursor.getInt(linkId);
                vo.ord = cursor.getInt(ord);
                // Text columns that are NULL come back as null fields on the LinkVo.
                vo.strIcon = cursor.getString(strIcon);
                vo.strTitle = cursor.getString(strTitle);
                vo.mediaType = cursor.getInt(mediaType);
                vo.playType = cursor.getInt(playType);
                vo.playMode = cursor.getInt(playMode);
                vo.sortType = cursor.getInt(sortType);
                vo.strLink = cursor.getString(strLink);
                vo.strTime = cursor.getString(strTime);
                vo.score = cursor.getInt(score);
                vo.min = cursor.getInt(min);
                vo.max = cursor.getInt(max);
                vo.checkMode = cursor.getInt(checkMode);
                vo.strChatKey = cursor.getString(strChatKey);
                vo.lyricsId = cursor.getInt(lyricsId);
                vo.no = cursor.getInt(no);
                vo.strGroupName = cursor.getString(strGroupName);
                // bFav and bSelected are stored as integers; any nonzero value reads as true,
                // matching the 1 or 0 bound by LinkInsertAdapter.
                vo.fav = cursor.getInt(fav) != 0;
                vo.selected = cursor.getInt(selected) != 0;
                vo.strLowerTitle = cursor.getString(strLowerTitle);
                vo.strAdsTag = cursor.getString(strAdsTag);
                links.add(vo);
            }
            return links;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(List<LinkVo> links) {
        // The whole list goes in one transaction: an INSERT OR ABORT conflict on any row throws
        // and undoes the rows already added.
        database.runInTransaction(() -> insertAdapter.insert(links));
    }

    @Override
    public void clear() {
        final SupportSQLiteStatement statement = clearStatement.acquire();
        try {
            // The statement is released in finally, so the shared statement can be acquired again
            // even if the delete throws.
            database.runInTransaction(() -> { statement.executeUpdateDelete(); });
        } finally {
            clearStatement.release(statement);
        }
    }
}
