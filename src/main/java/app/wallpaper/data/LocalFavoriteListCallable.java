/*
 * Maps every row of the favorites query into a list of LocalFavoriteEntity objects, each holding
 * an id, a LocalWallpaperInfo of thumbnail and url, and a timestamp. Room runs it again each time
 * the observed table is invalidated, so each run closes only the cursor and the query is kept
 * until finalize.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.evreto.cuto.database.LocalWallpaperInfo;

public final class LocalFavoriteListCallable implements Callable {
    public final LocalFavoriteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LocalFavoriteListCallable(LocalFavoriteDaoImpl localFavoriteDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = localFavoriteDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        LocalFavoriteDaoImpl localFavoriteDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // Columns are found by name on every run; a missing column throws, and the finally still
        // closes the cursor.
        Cursor cursor = DBUtil.query(localFavoriteDaoImpl.database, roomSQLiteQuery, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // Presized to the row count; no rows gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new LocalFavoriteEntity(cursor.getInt(idIndex), new LocalWallpaperInfo(cursor.getString(thumbnailIndex), cursor.getString(urlIndex)), cursor.getLong(timestampIndex)));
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
