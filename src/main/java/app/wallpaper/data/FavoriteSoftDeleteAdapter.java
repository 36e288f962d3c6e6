/*
 * Supplies the shared statement behind markDeleted. It flags the row with the given id as deleted
 * and resets isSynced to 0, so the row leaves the visible reads but is returned by getAllUnsynced.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteSoftDeleteAdapter extends SharedSQLiteStatement {
  public FavoriteSoftDeleteAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE RemoteFavoriteEntity SET isDeleted = 1, isSynced = 0 WHERE id = (?)";
    return _query;
  }
}
