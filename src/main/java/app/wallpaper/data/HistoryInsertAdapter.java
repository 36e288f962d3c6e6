/*
 * Writes one HistoryEntity as a row of the HistoryEntity table. It uses INSERT OR REPLACE, so a
 * row that clashes on a key or unique column is replaced instead of causing an error.
 */
package app.wallpaper.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.evreto.cuto.database.RemoteWallpaperInfo;

/**
 * Binds a HistoryEntity to the insert statement; positions 1 to 6 must follow the column order in
 * createQuery().
 */
public final class HistoryInsertAdapter extends EntityInsertionAdapter<HistoryEntity> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `HistoryEntity` (`timestamp`,`id`,`large_thumbnail`,`medium_thumbnail`,`small_thumbnail`,`url`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, HistoryEntity historyEntity) {
        supportSQLiteStatement.bindLong(1, historyEntity.getTimestamp());
        RemoteWallpaperInfo remoteWallpaperInfo = historyEntity.getWallpaperInfo();
        // Position 1 holds the timestamp and 2 the id, widened from int to long. Positions 3 to 6
        // hold the large, medium and small thumbnails and then the url.
        long id = remoteWallpaperInfo.getId();
        supportSQLiteStatement.bindLong(2, id);
        supportSQLiteStatement.bindString(3, remoteWallpaperInfo.getLargeThumbnail());
        supportSQLiteStatement.bindString(4, remoteWallpaperInfo.getMediumThumbnail());
        supportSQLiteStatement.bindString(5, remoteWallpaperInfo.getSmallThumbnail());
        supportSQLiteStatement.bindString(6, remoteWallpaperInfo.getUrl());
    }

    public HistoryInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }
}
