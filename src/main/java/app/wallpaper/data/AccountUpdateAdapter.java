/*
 * Rewrites the stored account whose email matches the entity's, setting all four columns from the
 * entity. An email with no stored row matches nothing, and nothing changes.
 */
package app.wallpaper.data;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"all", "warnings"})
public final class AccountUpdateAdapter extends EntityDeletionOrUpdateAdapter<AccountEntity> {
  public AccountUpdateAdapter(RoomDatabase __db, @SuppressWarnings("unused") final int __pos) {
    super(__db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE OR ABORT `AccountEntity` SET `email` = ?,`accessToken` = ?,`tokenExpiry` = ?,`refreshToken` = ? WHERE `email` = ?";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      @NonNull final AccountEntity entity) {
    statement.bindString(1, entity.getEmail());
    statement.bindString(2, entity.getAccessToken());
    statement.bindLong(3, entity.getTokenExpiry());
    statement.bindString(4, entity.getRefreshToken());
    // Email is bound twice: at 1 as the new value and at 5 for the WHERE clause. The row is found
    // by the email it already has, and that column is written back unchanged.
    statement.bindString(5, entity.getEmail());
  }
}
