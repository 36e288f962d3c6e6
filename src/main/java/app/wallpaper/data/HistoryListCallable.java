/*
 * Reads the whole history result set for Room's observable query. Each row becomes one
 * HistoryEntity, built from a RemoteWallpaperInfo of id, three thumbnails and url, plus the row's
 * timestamp. Room calls it again on each invalidation of HistoryEntity, so the query is held
 * across calls and only the cursor is closed after each run; the query goes back to the pool in
 * finalize.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.evreto.cuto.database.RemoteWallpaperInfo;

public final class HistoryListCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public HistoryListCallable(HistoryDaoImpl historyDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = historyDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        HistoryDaoImpl historyDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // Columns are looked up by name on every run, so their order in the table does not matter,
        // but a missing name throws; the cursor is still closed.
        Cursor cursor = DBUtil.query(historyDaoImpl.database, roomSQLiteQuery, false);
        try {
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int largeThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "large_thumbnail");
            int mediumThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "medium_thumbnail");
            int smallThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "small_thumbnail");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // RemoteWallpaperInfo takes the id first, then the large, medium and small
                // thumbnails, then the url.
                arrayList.add(new HistoryEntity(new RemoteWallpaperInfo(cursor.getInt(idIndex), cursor.getString(largeThumbnailIndex), cursor.getString(mediumThumbnailIndex), cursor.getString(smallThumbnailIndex), cursor.getString(urlIndex)), cursor.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    // The query is reused on every re-run, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
