package app.wallpaper.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.evreto.cuto.database.RemoteWallpaperInfo;

/**
 * Binds a RandomEntity in the column order of b(); positions 1 to 6 must stay in step with it.
 */
public final class LocalRandomInsertAdapter extends U1.g_2 {
    public LocalRandomInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase, i);
    }

    @Override
    public final void d(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        RandomEntity randomEntity = (RandomEntity) obj;
        // The flag is stored as 1 or 0, matching the INTEGER NOT NULL column and the
        // delete-by-flag statement.
        supportSQLiteStatement.bindLong(1, randomEntity.isFromWeek ? 1L : 0L);
        RemoteWallpaperInfo remoteWallpaperInfo = randomEntity.wallpaperInfo;
        supportSQLiteStatement.bindLong(2, remoteWallpaperInfo.id);
        // bindString rejects null, so every thumbnail and the url must be present.
        supportSQLiteStatement.bindString(3, remoteWallpaperInfo.getLargeThumbnail());
        int i = 2 << 4;
        supportSQLiteStatement.bindString(4, remoteWallpaperInfo.getMediumThumbnail());
        supportSQLiteStatement.bindString(5, remoteWallpaperInfo.getSmallThumbnail());
        supportSQLiteStatement.bindString(6, remoteWallpaperInfo.url);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `LocalRandomEntity` (`isFromWeek`,`id`,`large_thumbnail`,`medium_thumbnail`,`small_thumbnail`,`url`) VALUES (?,?,?,?,?,?)";
    }
}
