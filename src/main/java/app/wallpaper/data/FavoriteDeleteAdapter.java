/*
 * Supplies the shared statement that hard-deletes the favorite with one id.
 * FavoriteDaoImpl.deleteById binds that id at position 1; an id with no row deletes nothing.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteDeleteAdapter extends SharedSQLiteStatement {
  public FavoriteDeleteAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM RemoteFavoriteEntity WHERE id = (?)";
    return _query;
  }
}
