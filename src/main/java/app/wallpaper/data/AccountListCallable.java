/*
 * Maps every row of a prepared account query into a list of AccountEntity objects, reading email,
 * accessToken, tokenExpiry and refreshToken by column name. The callable keeps its query across
 * calls, so the same instance can be run again each time the result is needed. The query goes back
 * to Room's pool only in finalize.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AccountListCallable implements Callable {
    public final AccountDaoImpl dao;
    public final RoomSQLiteQuery query;

    public AccountListCallable(AccountDaoImpl accountDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = accountDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        AccountDaoImpl accountDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // The cursor is closed in finally, even when a column lookup throws because the result
        // lacks one of the four names.
        Cursor cursor = DBUtil.query(accountDaoImpl.__db, roomSQLiteQuery, false);
        try {
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
            int tokenExpiryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tokenExpiry");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken");
            // Presized to the row count; an empty result gives an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new AccountEntity(cursor.getString(emailIndex), cursor.getString(accessTokenIndex), cursor.getLong(tokenExpiryIndex), cursor.getString(refreshTokenIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    // The query is reused on every re-run, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
