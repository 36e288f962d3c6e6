/*
 * Turns one RemoteFavoriteEntity into a row write. createQuery lists eight columns, and bind fills
 * them in the same order from the entity's timestamp, its two flags and its nested
 * RemoteWallpaperInfo.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.evreto.cuto.database.RemoteWallpaperInfo;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteInsertAdapter extends EntityInsertionAdapter<RemoteFavoriteEntity> {
  public FavoriteInsertAdapter(RoomDatabase __db, @SuppressWarnings("unused") final int __pos) {
    super(__db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    // OR REPLACE means a row that conflicts on a unique key is deleted and this one is written in
    // its place. Re-inserting a conflicting row therefore overwrites its flags and timestamp
    // instead of failing.
    return "INSERT OR REPLACE INTO `RemoteFavoriteEntity` (`timestamp`,`isDeleted`,`isSynced`,`id`,`large_thumbnail`,`medium_thumbnail`,`small_thumbnail`,`url`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      final RemoteFavoriteEntity entity) {
    statement.bindLong(1, entity.getTimestamp());
    // Flags are stored as 1 or 0, and the read side turns any nonzero value back into true.
    final int _tmp = entity.isDeleted() ? 1 : 0;
    statement.bindLong(2, _tmp);
    final int _tmp_1 = entity.isSynced() ? 1 : 0;
    statement.bindLong(3, _tmp_1);
    // Positions 4 to 8 come from the nested RemoteWallpaperInfo. They match the id, thumbnail and
    // url columns that the read callables map back into that object.
    final RemoteWallpaperInfo _tmpWallpaperInfo = entity.getWallpaperInfo();
    statement.bindLong(4, _tmpWallpaperInfo.getId());
    statement.bindString(5, _tmpWallpaperInfo.getLargeThumbnail());
    statement.bindString(6, _tmpWallpaperInfo.getMediumThumbnail());
    statement.bindString(7, _tmpWallpaperInfo.getSmallThumbnail());
    statement.bindString(8, _tmpWallpaperInfo.getUrl());
  }
}
