/*
 * Clears the account table for AccountDaoImpl.deleteAll by borrowing the shared delete statement
 * and running it inside a transaction.
 */
package app.wallpaper.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"all", "warnings"})
public final class AccountDeleteCall implements Callable<Unit> {
  public final AccountDaoImpl dao;

  public AccountDeleteCall(AccountDaoImpl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() throws Exception {
    // The statement is acquired before the transaction and released in the outer finally, after
    // endTransaction, so it is freed even if the delete throws.
    final SupportSQLiteStatement _stmt = dao.deleteAdapter.acquire();
    try {
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    } finally {
      dao.deleteAdapter.release(_stmt);
    }
  }
}
