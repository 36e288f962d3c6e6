/*
 * Implements RemoteFavoriteDao over one RoomDatabase. Writes run on Room's transaction path, each
 * in its own transaction, using shared adapters or statements compiled per call. Reads acquire a
 * pooled query, bind any argument on the caller's thread and pass it to a callable that frees it
 * after one run; the exception is observeAll, whose statement lives as long as its LiveData.
 * markDeleted only flags a row and clears isSynced, and getAllUnsynced returns such rows together
 * with never-synced ones.
 */
package app.wallpaper.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import net.evreto.cuto.database.RemoteWallpaperInfo;

@SuppressWarnings({"all", "warnings"})
public final class FavoriteDaoImpl implements RemoteFavoriteDao {
  public final RoomDatabase __db;

  public final FavoriteInsertAdapter insertAdapter;

  public final FavoriteDeleteAdapter deleteAdapter;

  public final FavoriteSoftDeleteAdapter softDeleteAdapter;

  // The three adapters are built once and shared by every call on this instance. Each hands out
  // its compiled statement through acquire and takes it back through release.
  public FavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new FavoriteInsertAdapter(__db, 1);
    this.deleteAdapter = new FavoriteDeleteAdapter(__db);
    this.softDeleteAdapter = new FavoriteSoftDeleteAdapter(__db);
  }

  // Runs the interface's default getRandom body inside one transaction, so every DAO call it makes
  // commits together or rolls back together.
  @Override
  public Object getRandom(final Continuation<? super RemoteFavoriteEntity> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> RemoteFavoriteDao.DefaultImpls.getRandom(FavoriteDaoImpl.this, __cont), $completion);
  }

  @Override
  public Object insert(final RemoteFavoriteEntity favorite, final Continuation<? super Unit> $completion) {
    // The true flag sends the write to the transaction dispatcher. The transaction opened inside
    // makes the insert commit or roll back as one step.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          insertAdapter.insert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The id is bound to the shared statement before the transaction starts. The outer finally
        // releases the statement after endTransaction even if the delete throws. An id with no row
        // deletes nothing.
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Removes the row outright, unlike markDeleted, so a deleted id never appears in
            // getAllUnsynced afterwards.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          deleteAdapter.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markSynced(final List<Integer> id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built on each call because the IN list needs one placeholder per id. For ids
        // [4, 9, 12] it becomes IN (?,?,?), with 4, 9 and 12 bound at positions 1, 2 and 3.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE RemoteFavoriteEntity SET isSynced = 1 WHERE id IN (");
        final int _inputSize = id.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh rather than taken from an adapter, because its text
        // changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : id) {
          // Each Integer is unboxed to a long here, so a null element throws NullPointerException
          // before the transaction begins.
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the listed rows outright, while markDeleted only flags them. Placeholders and binding
  // work as in markSynced.
  @Override
  public Object deleteByIds(final List<Integer> id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Ids with no matching row are passed over without error; the affected-row count that
        // executeUpdateDelete returns is discarded.
        _stringBuilder.append("DELETE FROM RemoteFavoriteEntity WHERE id IN (");
        final int _inputSize = id.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : id) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markDeleted(final int id, final Continuation<? super Unit> $completion) {
    // FavoriteSoftDeleteCall sets isDeleted to 1 and isSynced back to 0. The row then drops out of
    // getAll, getById, observeAll and count, but getAllUnsynced still returns it.
    return CoroutinesRoom.execute(__db, true, new FavoriteSoftDeleteCall(this, id), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Clears every favorite, soft-deleted or not, using a statement compiled on each call
        // instead of a shared adapter.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM RemoteFavoriteEntity");
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<RemoteFavoriteEntity>> $completion) {
    // Only visible favorites are returned, newest timestamp first. The callable below maps rows as
    // FavoriteAllQuery does, but releases the statement after its one run.
    final String _sql = "SELECT * FROM RemoteFavoriteEntity WHERE isDeleted = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine cancel the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RemoteFavoriteEntity>>() {
      @Override
      @NonNull
      public List<RemoteFavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "large_thumbnail");
          final int _cursorIndexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_thumbnail");
          final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "small_thumbnail");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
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
            _tmpWallpaperInfo = new RemoteWallpaperInfo(_tmpId,_tmpLargeThumbnail,_tmpMediumThumbnail,_tmpSmallThumbnail,_tmpUrl);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            // Flags read back as integers; nonzero means true.
            _tmpIsSynced = _tmp_1 != 0;
            _item = new RemoteFavoriteEntity(_tmpWallpaperInfo,_tmpTimestamp,_tmpIsDeleted,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllUnsynced(final Continuation<? super List<RemoteFavoriteEntity>> $completion) {
    // Selects the rows still to be pushed: every never-synced row and every soft-deleted one. For
    // example, a row with isDeleted 1 and isSynced 1 is returned, while one with isDeleted 0 and
    // isSynced 1 is not.
    final String _sql = "SELECT * FROM RemoteFavoriteEntity WHERE isSynced = 0 OR isDeleted = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RemoteFavoriteEntity>>() {
      @Override
      @NonNull
      public List<RemoteFavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "large_thumbnail");
          final int _cursorIndexOfMediumThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_thumbnail");
          final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "small_thumbnail");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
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
            _tmpWallpaperInfo = new RemoteWallpaperInfo(_tmpId,_tmpLargeThumbnail,_tmpMediumThumbnail,_tmpSmallThumbnail,_tmpUrl);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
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
          _statement.release();
        }
      }
    }, $completion);
  }

  // Only reads. Returns the non-deleted row with this id, or null when the id is absent or
  // soft-deleted.
  @Override
  public Object getById(final int id, final Continuation<? super RemoteFavoriteEntity> $completion) {
    final String _sql = "SELECT * FROM RemoteFavoriteEntity WHERE id = (?) AND isDeleted = 0";
    // The argument count 1 sizes the pooled query for its single id parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound on the caller's thread before the query is dispatched. FavoriteAtQuery
    // releases the statement.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FavoriteAtQuery(this, _statement), $completion);
  }

  @Override
  public LiveData<List<RemoteFavoriteEntity>> observeAll() {
    // Uses the same filter and order as getAll, but returns LiveData. Room reruns FavoriteAllQuery
    // whenever RemoteFavoriteEntity changes, so that object keeps the statement until its
    // finalize.
    final String _sql = "SELECT * FROM RemoteFavoriteEntity WHERE isDeleted = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"RemoteFavoriteEntity"}, false, new FavoriteAllQuery(this, _statement));
  }

  @Override
  public Object getByOffset(final int offset, final Continuation<? super RemoteFavoriteEntity> $completion) {
    // LIMIT (?), 1 skips offset rows and returns the next one. Offset 0 gives the first row and
    // offset 5 the sixth. An offset at or past the row count gives null from FavoriteAtQuery.
    // There is no isDeleted filter here, so soft-deleted rows count toward the offset.
    final String _sql = "SELECT * FROM RemoteFavoriteEntity LIMIT (?), 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FavoriteAtQuery(this, _statement), $completion);
  }

  @Override
  public Object countAll(final Continuation<? super Integer> $completion) {
    // Counts every row, soft-deleted ones included. COUNT(id) leaves out only rows whose id is
    // null.
    final String _sql = "SELECT COUNT(id) FROM RemoteFavoriteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FavoriteCountQuery(this, _statement), $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // Counts only rows with isDeleted 0, the same set getAll returns. The callable reads the first
    // column of the first row, or gives 0 when there is no row.
    final String _sql = "SELECT COUNT(id) FROM RemoteFavoriteEntity WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
