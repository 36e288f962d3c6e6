/*
 * Reads at most one favorite from a one-shot query; FavoriteDaoImpl.getById and getByOffset both
 * use it. The first row is mapped the same way as in the list queries, an empty result gives null,
 * and the cursor and statement are both freed after the single run.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import net.evreto.cuto.database.RemoteWallpaperInfo;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteAtQuery implements Callable<RemoteFavoriteEntity> {
  public final FavoriteDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public FavoriteAtQuery(FavoriteDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public RemoteFavoriteEntity call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Indexes are resolved by name, so the column order of SELECT * does not matter. A missing
      // column throws before any row is read.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "large_thumbnail");
      final int _cursorIndexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_thumbnail");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "small_thumbnail");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final RemoteFavoriteEntity _result;
      // moveToFirst ignores any later rows. When the query yields no row it returns false and the
      // result is null, as for getByOffset past the last row.
      if (_cursor.moveToFirst()) {
        final RemoteFavoriteEntity _item;
        final RemoteWallpaperInfo _tmpWallpaperInfo;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLargeThumbnail;
        _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
        final String _tmpMediumThumbnail;
        _tmpMediumThumbnail = _cursor.getString(_cursorIndexOfMediumThumbnail);
        final String _tmpSmallThumbnail;
        _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _tmpWallpaperInfo = new RemoteWallpaperInfo(_tmpId,_tmpLargeThumbnail,_tmpMediumThumbnail,_tmpSmallThumbnail,_tmpUrl);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Stored integers become booleans: nonzero is true, 0 is false.
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        _item = new RemoteFavoriteEntity(_tmpWallpaperInfo,_tmpTimestamp,_tmpIsDeleted,_tmpIsSynced);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the run, because each use shown runs this callable
      // once through CoroutinesRoom.execute. Releasing hands it back to Room's pool for other
      // queries.
      statement.release();
    }
  }
}
