/*
 * Runs a one-shot count query and returns the integer in the first column of its first row, or 0
 * when the cursor holds no row. The cursor and statement are freed after that single run.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteCountQuery implements Callable<Integer> {
  public final FavoriteDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public FavoriteCountQuery(FavoriteDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Integer call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        // The value is read by position, since the count query from countAll selects a single
        // unnamed expression.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }
}
