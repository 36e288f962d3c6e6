/*
 * Runs the LocalRandomDao queries on Room. Each suspend method wraps its SQL in a Callable handed
 * to CoroutinesRoom.execute. Writes are marked as transactions, while reads get a
 * CancellationSignal so a cancelled coroutine can stop the query. Deletes by origin and inserts go
 * through helpers built once in the constructor, and clearAll compiles its statement on each call.
 * Reads take a pooled RoomSQLiteQuery, which they release after closing the cursor. getRandom runs
 * a LocalRandomInvoker inside withTransaction.
 */
package app.wallpaper.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import net.evreto.cuto.database.RemoteWallpaperInfo;

/**
 * Room DAO for LocalRandomEntity, the offline store of wallpapers that random picks fall back to.
 * Every method returns through the given continuation; each write runs in its own transaction.
 */
public final class LocalRandomDaoImpl implements LocalRandomDao {
    public final RoomDatabase database;
    /**
     * Built once and reused; a call borrows a statement from them and must release it after use.
     */
    public final LocalRandomInsertAdapter insertionAdapter;
    public final LocalRandomDeleteAdapter deleteAdapter;

    public LocalRandomDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new LocalRandomInsertAdapter(roomDatabase, 1);
        this.deleteAdapter = new LocalRandomDeleteAdapter(roomDatabase);
    }

    // Removes every entry of one origin: the week issues (true) or the tag collections (false).
    @Override
    public final Object deleteByWeek(final boolean isFromWeek, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is borrowed from the adapter and released in the outer finally,
                // even when the transaction throws.
                SupportSQLiteStatement acquire = deleteAdapter.acquire();
                // SQLite has no boolean type, so the origin is bound as 1 or 0.
                acquire.bindLong(1, isFromWeek ? 1L : 0L);
                try {
                    database.beginTransaction();
                    try {
                        // If the update throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls the delete back.
                        acquire.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAdapter.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertAll(List<LocalRandomEntity> entries, Continuation<? super Unit> continuation) {
        // The insert work lives in EntityInsertTask, which runs as a write like the other changes.
        return CoroutinesRoom.execute(this.database, true, new EntityInsertTask(this, entries), continuation);
    }

    @Override
    public final Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // This statement is compiled on each call rather than kept by an adapter.
                SupportSQLiteStatement statement = database.compileStatement("DELETE FROM LocalRandomEntity");
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // The row at this offset in scan order, or null past the end.
    @Override
    public final Object getByOffset(int offset, Continuation<? super LocalRandomEntity> continuation) {
        // SQLite's "LIMIT offset, count" form skips offset rows and returns one. With 3 rows,
        // offset 2 yields the third row and offset 3 yields none.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM LocalRandomEntity LIMIT (?), 1", 1);
        acquire.bindLong(1, offset);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<LocalRandomEntity>() {
            @Override
            public LocalRandomEntity call() {
                Cursor cursor = DBUtil.query(database, acquire, false, null);
                try {
                    // No row means the offset is at or past the row count.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    RemoteWallpaperInfo info = new RemoteWallpaperInfo(
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "large_thumbnail")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "medium_thumbnail")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "small_thumbnail")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "url")));
                    // isFromWeek is stored as an integer, and any nonzero value reads as true.
                    return new LocalRandomEntity(info, cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFromWeek")) != 0);
                } finally {
                    // The query is acquired outside the Callable but released here, after the
                    // cursor is closed.
                    cursor.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        // COUNT(id) counts the rows whose id is not null.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM LocalRandomEntity", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(database, acquire, false, null);
                try {
                    // COUNT returns one row even for an empty table, so this reads 0 there; the
                    // fallback covers a cursor with no row.
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    // Count and pick run in one transaction, so a concurrent sync cannot empty the table between them.
    @Override
    public final Object getRandom(Continuation<? super LocalRandomEntity> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new LocalRandomInvoker(this), continuation);
    }
}
