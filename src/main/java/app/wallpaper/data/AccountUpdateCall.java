/*
 * Applies one account update for AccountDaoImpl.update inside a transaction that commits only if
 * handle returns without throwing. The changed-row count that handle yields is discarded.
 */
package app.wallpaper.data;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"all", "warnings"})
public final class AccountUpdateCall implements Callable<Unit> {
  public final AccountDaoImpl dao;

  public final AccountEntity entity;

  public AccountUpdateCall(AccountDaoImpl dao, AccountEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.updateAdapter.handle(entity);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
