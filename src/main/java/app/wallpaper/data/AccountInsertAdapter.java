/*
 * Turns one AccountEntity into a row insert: createQuery gives the SQL, and bind fills its four
 * placeholders from the entity's getters in column order.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"all", "warnings"})
public final class AccountInsertAdapter extends EntityInsertionAdapter<AccountEntity> {
  public AccountInsertAdapter(RoomDatabase __db, @SuppressWarnings("unused") final int __pos) {
    super(__db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    // OR ABORT makes a row that breaks a uniqueness or other constraint fail the statement. The
    // insert then throws, and the caller's transaction rolls back.
    return "INSERT OR ABORT INTO `AccountEntity` (`email`,`accessToken`,`tokenExpiry`,`refreshToken`) VALUES (?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      @NonNull final AccountEntity entity) {
    // Indexes start at 1 and follow the column list: email, access token, expiry as a long, then
    // refresh token.
    statement.bindString(1, entity.getEmail());
    statement.bindString(2, entity.getAccessToken());
    statement.bindLong(3, entity.getTokenExpiry());
    statement.bindString(4, entity.getRefreshToken());
  }
}
