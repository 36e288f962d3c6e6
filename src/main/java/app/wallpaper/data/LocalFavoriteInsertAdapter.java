/*
 * Writes a LocalFavoriteEntity with INSERT OR REPLACE, binding the id, timestamp, thumbnail and
 * url, so a clash on the key or on the url index replaces the old row.
 */
package app.wallpaper.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.evreto.cuto.database.LocalWallpaperInfo;

/**
 * Binds a LocalFavoriteEntity in the column order of createQuery().
 */
public final class LocalFavoriteInsertAdapter extends EntityInsertionAdapter<LocalFavoriteEntity> {
    @Override
    public final String createQuery() {
        // nullif binds an id of 0 as NULL, which leaves SQLite to fill it in when id is the
        // integer primary key. An id of 7 stays 7, and any existing row with that key is replaced.
        return "INSERT OR REPLACE INTO `LocalFavoriteEntity` (`id`,`timestamp`,`thumbnail`,`url`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, LocalFavoriteEntity localFavoriteEntity) {
        supportSQLiteStatement.bindLong(1, localFavoriteEntity.getId());
        supportSQLiteStatement.bindLong(2, localFavoriteEntity.getTimestamp());
        LocalWallpaperInfo localWallpaperInfo = localFavoriteEntity.getWallpaperInfo();
        supportSQLiteStatement.bindString(3, localWallpaperInfo.getThumbnail());
        supportSQLiteStatement.bindString(4, localWallpaperInfo.getUrl());
    }

    public LocalFavoriteInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }
}
