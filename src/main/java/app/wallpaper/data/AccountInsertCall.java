/*
 * Inserts one account for AccountDaoImpl.insert inside a transaction. If the insert throws,
 * setTransactionSuccessful is skipped and endTransaction rolls back, so nothing partial is kept.
 */
package app.wallpaper.data;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"all", "warnings"})
public final class AccountInsertCall implements Callable<Unit> {
  public final AccountDaoImpl dao;

  public final AccountEntity entity;

  public AccountInsertCall(AccountDaoImpl dao, AccountEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.insertAdapter.insert(entity);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
