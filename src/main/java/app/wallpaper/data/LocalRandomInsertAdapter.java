/*
 * Writes a LocalRandomEntity as one row of the LocalRandomEntity table with INSERT OR REPLACE.
 * Because id is that table's primary key, as created in the 11-to-12 migration, inserting an id
 * that already exists replaces that row.
 */
package app.wallpaper.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.evreto.cuto.database.RemoteWallpaperInfo;

/**
 * Binds a LocalRandomEntity in the column order of createQuery(); positions 1 to 6 must stay in step with it.
 */
public final class LocalRandomInsertAdapter extends EntityInsertionAdapter<LocalRandomEntity> {
    public LocalRandomInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, LocalRandomEntity randomEntity) {
        // The boolean is stored as an integer: true binds 1 and false binds 0, the same values the
        // delete-by-flag statement compares against.
        supportSQLiteStatement.bindLong(1, randomEntity.isFromWeek() ? 1L : 0L);
        RemoteWallpaperInfo remoteWallpaperInfo = randomEntity.getWallpaperInfo();
        // The id, three thumbnails and url take positions 2 to 6, in the same order as the columns
        // named in createQuery.
        supportSQLiteStatement.bindLong(2, remoteWallpaperInfo.getId());
        supportSQLiteStatement.bindString(3, remoteWallpaperInfo.getLargeThumbnail());
        supportSQLiteStatement.bindString(4, remoteWallpaperInfo.getMediumThumbnail());
        supportSQLiteStatement.bindString(5, remoteWallpaperInfo.getSmallThumbnail());
        supportSQLiteStatement.bindString(6, remoteWallpaperInfo.getUrl());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `LocalRandomEntity` (`isFromWeek`,`id`,`large_thumbnail`,`medium_thumbnail`,`small_thumbnail`,`url`) VALUES (?,?,?,?,?,?)";
    }
}
