/*
 * Supplies the shared statement that removes every AccountEntity row. It binds no arguments, so
 * AccountDeleteCall can reuse the same compiled statement on each clear.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"all", "warnings"})
public final class AccountDeleteAdapter extends SharedSQLiteStatement {
  public AccountDeleteAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM AccountEntity";
    return _query;
  }
}
