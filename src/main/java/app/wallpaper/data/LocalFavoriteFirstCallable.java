/*
 * Runs a prepared favorite query once and returns only its first row as a LocalFavoriteEntity, or
 * null when the result is empty. It serves lookups that bind their own arguments, such as by id or
 * by offset. It releases the query along with the cursor, so each instance is single-use.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import net.evreto.cuto.database.LocalWallpaperInfo;

public final class LocalFavoriteFirstCallable implements Callable {
    public final LocalFavoriteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LocalFavoriteFirstCallable(LocalFavoriteDaoImpl localFavoriteDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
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
            LocalFavoriteEntity localFavoriteEntity = null;
            // Rows after the first are ignored. The entity takes the id, then a LocalWallpaperInfo
            // of thumbnail and url, then the timestamp.
            if (cursor.moveToFirst()) {
                localFavoriteEntity = new LocalFavoriteEntity(cursor.getInt(idIndex), new LocalWallpaperInfo(cursor.getString(thumbnailIndex), cursor.getString(urlIndex)), cursor.getLong(timestampIndex));
            }
            return localFavoriteEntity;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }
}
