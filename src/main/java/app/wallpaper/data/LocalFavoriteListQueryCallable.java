package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.evreto.cuto.database.LocalWallpaperInfo;

/**
 * Single-use version of LocalFavoriteListCallable with the same mapping. The query goes back to
 * Room's pool after the first call.
 */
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
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // An id match that finds nothing returns an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new LocalFavoriteEntity(cursor.getInt(columnIndexOrThrow), new LocalWallpaperInfo(cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4)), cursor.getLong(columnIndexOrThrow2)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // Released after the cursor closes; calling this again would run an already released
            // query.
            roomSQLiteQuery.release();
        }
    }
}
