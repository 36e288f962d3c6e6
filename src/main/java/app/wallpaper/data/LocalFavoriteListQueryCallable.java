/*
 * Reads all rows of a prepared favorites query once into LocalFavoriteEntity objects, built from
 * the id, timestamp, thumbnail and url columns. It closes the cursor and releases the query
 * together, so it suits a single call, not a query that is re-run.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.evreto.cuto.database.LocalWallpaperInfo;

public final class LocalFavoriteListQueryCallable implements Callable {
    public final LocalFavoriteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LocalFavoriteListQueryCallable(LocalFavoriteDaoImpl localFavoriteDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = localFavoriteDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        LocalFavoriteDaoImpl localFavoriteDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursor = DBUtil.query(localFavoriteDaoImpl.database, roomSQLiteQuery, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // LocalWallpaperInfo takes the thumbnail before the url; the id comes first and
                // the timestamp last.
                arrayList.add(new LocalFavoriteEntity(cursor.getInt(idIndex), new LocalWallpaperInfo(cursor.getString(thumbnailIndex), cursor.getString(urlIndex)), cursor.getLong(timestampIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // Release follows close in finally, so the pooled query goes back even if mapping
            // throws; a second call would use a released query.
            roomSQLiteQuery.release();
        }
    }
}
