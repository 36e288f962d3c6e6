/*
 * Maps every row of a one-shot query to a list of RemoteFavoriteEntity. Each entity pairs a
 * RemoteWallpaperInfo, built from the id, thumbnail and url columns, with the timestamp and the
 * two flags. Unlike FavoriteAllQuery, it frees the statement as soon as its single run ends, so it
 * fits a query that is executed once.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.evreto.cuto.database.RemoteWallpaperInfo;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteByIdQuery implements Callable<List<RemoteFavoriteEntity>> {
  public final FavoriteDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public FavoriteByIdQuery(FavoriteDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<RemoteFavoriteEntity> call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Positions are found by name once, before the loop. A column absent from the result throws
      // here.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "large_thumbnail");
      final int _cursorIndexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_thumbnail");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "small_thumbnail");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is sized to the cursor's row count. No matching rows gives an empty list rather
      // than null.
      final List<RemoteFavoriteEntity> _result = new ArrayList<RemoteFavoriteEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        // The five wallpaper columns are packed into one RemoteWallpaperInfo before the outer
        // entity is built.
        _tmpWallpaperInfo = new RemoteWallpaperInfo(_tmpId,_tmpLargeThumbnail,_tmpMediumThumbnail,_tmpSmallThumbnail,_tmpUrl);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpIsDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        // isDeleted and isSynced come back as integers: any nonzero value is true.
        _tmpIsDeleted = _tmp != 0;
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        _item = new RemoteFavoriteEntity(_tmpWallpaperInfo,_tmpTimestamp,_tmpIsDeleted,_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement is released. Once released, the statement
      // belongs to the pool and must not be run again through this object.
      statement.release();
    }
  }
}
