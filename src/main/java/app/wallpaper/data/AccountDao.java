/*
 * Declares the asynchronous operations on stored accounts: insert, update, clear all and read all
 * once, plus a LiveData of the full list. Each method taking a Continuation follows the Kotlin
 * suspend convention and returns Object.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AccountDao {
  Object insert(@NonNull final AccountEntity account, @NonNull final Continuation<? super Unit> $completion);

  @NonNull
  Object update(@NonNull final AccountEntity account, @NonNull final Continuation<? super Unit> $completion);

  @NonNull
  Object deleteAll(@NonNull final Continuation<? super Unit> $completion);

  @NonNull
  LiveData<List<AccountEntity>> observeAll();

  @NonNull
  Object getAll(@NonNull final Continuation<? super List<AccountEntity>> $completion);
}
