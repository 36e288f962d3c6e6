/*
 * Implements the history DAO over a RoomDatabase: inserts and deletes run on the calling thread
 * inside explicit transactions, and reads map HistoryEntity rows into HistoryEntity objects that
 * wrap a RemoteWallpaperInfo and a timestamp. Two reusable statements, the insert adapter and the
 * delete-by-id statement, are built once in the constructor and shared by every call. observeAll
 * hands its query to a HistoryListCallable that Room re-runs whenever the HistoryEntity table
 * changes, while getAll runs the same query once and releases it.
 */
package app.wallpaper.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evreto.cuto.database.RemoteWallpaperInfo;

public final class HistoryDaoImpl implements HistoryDao {
    public final RoomDatabase database;
    public final HistoryDeleteAdapter deleteAdapter;
    public final HistoryInsertAdapter insertAdapter;

    public HistoryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new HistoryInsertAdapter(roomDatabase, 1);
        this.deleteAdapter = new HistoryDeleteAdapter(roomDatabase);
    }

    @Override
    public final void insert(final HistoryEntity historyEntity) {
        RoomDatabase roomDatabase = this.database;
        // Room's guard that throws if this blocking call is made inside a suspending transaction.
        // The insert commits only because setTransactionSuccessful runs before endTransaction; if
        // the adapter throws, endTransaction rolls it back.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(historyEntity);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final LiveData<List<HistoryEntity>> observeAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM HistoryEntity ORDER BY timestamp DESC", 0);
        // The query is not released here; the callable keeps it for every re-run, which Room
        // triggers when HistoryEntity is invalidated. Newest entries come first.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"HistoryEntity"}, false, new HistoryListCallable(this, acquire));
    }

    @Override
    public final void deleteById(final int id) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement deleteStatement = this.deleteAdapter;
        // The shared statement is bound outside the transaction and released in the outer finally,
        // after endTransaction, so the next delete can reuse it. An id with no matching row
        // deletes nothing and raises no error.
        SupportSQLiteStatement acquire = deleteStatement.acquire();
        acquire.bindLong(1, id);
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            deleteStatement.release(acquire);
        }
    }

    @Override
    public final List<HistoryEntity> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM HistoryEntity ORDER BY timestamp DESC", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, acquire, false);
        try {
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int largeThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "large_thumbnail");
            int mediumThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "medium_thumbnail");
            int smallThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "small_thumbnail");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // Rows arrive newest first; an empty table yields an empty list.
            ArrayList<HistoryEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(timestampIndex);
                int id = cursor.getInt(idIndex);
                String largeThumbnail = cursor.getString(largeThumbnailIndex);
                String mediumThumbnail = cursor.getString(mediumThumbnailIndex);
                String smallThumbnail = cursor.getString(smallThumbnailIndex);
                String url = cursor.getString(urlIndex);
                // The int id column becomes the wallpaper's id; the timestamp is kept apart and
                // paired with it in the HistoryEntity.
                RemoteWallpaperInfo remoteWallpaperInfo = new RemoteWallpaperInfo(id, largeThumbnail, mediumThumbnail, smallThumbnail, url);
                arrayList.add(new HistoryEntity(remoteWallpaperInfo, timestamp));
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public final void deleteOlderThan(final long timestamp) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // Strict less-than: with timestamp 1000, a row stamped 999 is deleted and one stamped 1000
        // is kept.
        SupportSQLiteStatement statement = roomDatabase.compileStatement("DELETE FROM HistoryEntity WHERE timestamp < ?");
        statement.bindLong(1, timestamp);
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
