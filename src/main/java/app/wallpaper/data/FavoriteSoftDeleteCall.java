/*
 * Runs the soft delete for FavoriteDaoImpl.markDeleted against the dao's shared softDeleteAdapter
 * statement, holding that statement only for the length of one call.
 */
package app.wallpaper.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Soft-deletes the row with this id, inside a transaction. A missing id changes nothing.
 */
@SuppressWarnings({"all", "warnings"})
public final class FavoriteSoftDeleteCall implements Callable<Unit> {
  public final FavoriteDaoImpl dao;

  public final int id;

  public FavoriteSoftDeleteCall(FavoriteDaoImpl dao, int id) {
    this.dao = dao;
    this.id = id;
  }

  @Override
  public Unit call() throws Exception {
    // The id is bound before the transaction begins. The outer finally releases the statement
    // after endTransaction, even if the update throws, so the next markDeleted can reuse it.
    final SupportSQLiteStatement _stmt = dao.softDeleteAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      dao.__db.beginTransaction();
      try {
        // The change commits only when this returns. An exception skips setTransactionSuccessful,
        // and endTransaction then rolls it back.
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    } finally {
      dao.softDeleteAdapter.release(_stmt);
    }
  }
}
