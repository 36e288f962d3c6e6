/*
 * Runs a prepared account query once and maps each row into an AccountEntity built from the email,
 * accessToken, tokenExpiry and refreshToken columns. It releases its query in the same finally
 * block that closes the cursor, so each instance must be called at most once.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AccountListQueryCallable implements Callable {
    public final AccountDaoImpl dao;
    public final RoomSQLiteQuery query;

    public AccountListQueryCallable(AccountDaoImpl accountDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = accountDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        AccountDaoImpl accountDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursor = DBUtil.query(accountDaoImpl.__db, roomSQLiteQuery, false);
        try {
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
            int tokenExpiryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tokenExpiry");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new AccountEntity(cursor.getString(emailIndex), cursor.getString(accessTokenIndex), cursor.getLong(tokenExpiryIndex), cursor.getString(refreshTokenIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // Release comes after close and runs even when mapping throws; calling the instance
            // again would use a query already returned to the pool.
            roomSQLiteQuery.release();
        }
    }
}
