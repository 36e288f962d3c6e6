/*
 * Implements AccountDao over one RoomDatabase. Each write is wrapped in a Callable that opens its
 * own transaction, and each read in a Callable over a pooled query. The three adapters built in
 * the constructor hold the compiled SQL that the write calls reuse, and every call object reaches
 * them and the database through this instance's public fields.
 */
package app.wallpaper.data;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"all", "warnings"})
public final class AccountDaoImpl implements AccountDao {
  public final RoomDatabase __db;

  public final AccountInsertAdapter insertAdapter;

  public final AccountUpdateAdapter updateAdapter;

  public final AccountDeleteAdapter deleteAdapter;

  // The adapters are built once, so each write reuses their shared statements instead of compiling
  // SQL on every call.
  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new AccountInsertAdapter(__db, 1);
    this.updateAdapter = new AccountUpdateAdapter(__db, 0);
    this.deleteAdapter = new AccountDeleteAdapter(__db);
  }

  @NonNull
  @Override
  public Object insert(@NonNull final AccountEntity account,
      @NonNull final Continuation<? super Unit> $completion) {
    // The true flag runs the call on Room's transaction dispatcher. The suspension completes once
    // the row is written, or with the exception if the insert throws.
    return CoroutinesRoom.execute(__db, true, new AccountInsertCall(this, account), $completion);
  }

  @NonNull
  @Override
  public Object update(@NonNull final AccountEntity account,
      @NonNull final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new AccountUpdateCall(this, account), $completion);
  }

  @NonNull
  @Override
  public Object deleteAll(@NonNull final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new AccountDeleteCall(this), $completion);
  }

  @NonNull
  @Override
  public LiveData<List<AccountEntity>> observeAll() {
    final String _sql = "SELECT * FROM AccountEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns the query whenever a write invalidates the AccountEntity table, so
    // observers receive the full list again after each change.
    return __db.getInvalidationTracker().createLiveData(new String[] {"AccountEntity"}, false, new AccountListCallable(this, _statement));
  }

  @NonNull
  @Override
  public Object getAll(@NonNull final Continuation<? super List<AccountEntity>> $completion) {
    final String _sql = "SELECT * FROM AccountEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine also cancel the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new AccountListQueryCallable(this, _statement), $completion);
  }
}
