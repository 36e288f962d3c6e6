/*
 * Implements LocalFavoriteDao with suspend-style methods: each wraps its SQL in a Callable and
 * hands it to CoroutinesRoom.execute with the caller's Continuation, passing true when the work
 * must run in a transaction. Writes share two statements built once in the constructor, an insert
 * adapter and a delete-by-id statement, which each call acquires and releases. Reads acquire a
 * pooled query, bind arguments, and let a callable map rows to LocalFavoriteEntity objects.
 * observeAll returns LiveData that Room refreshes when the table changes, and getRandom runs the
 * interface's default logic inside one transaction.
 */
package app.wallpaper.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LocalFavoriteDaoImpl implements LocalFavoriteDao {
    public final RoomDatabase database;
    public final LocalFavoriteDeleteAdapter deleteAdapter;
    public final LocalFavoriteInsertAdapter insertAdapter;

    public LocalFavoriteDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new LocalFavoriteInsertAdapter(roomDatabase, 1);
        this.deleteAdapter = new LocalFavoriteDeleteAdapter(roomDatabase);
    }

    @Override
    public final Object deleteById(final int i, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                SharedSQLiteStatement deleteStatement = LocalFavoriteDaoImpl.this.deleteAdapter;
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                SupportSQLiteStatement acquire = deleteStatement.acquire();
                acquire.bindLong(1, i);
                Unit unit = Unit.INSTANCE;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return unit;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    deleteStatement.release(acquire);
                }
            }
        };
        // true runs the callable on Room's transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final LiveData<List<LocalFavoriteEntity>> observeAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM LocalFavoriteEntity ORDER BY timestamp DESC", 0);
        // Newest favorites come first; the query stays owned by LocalFavoriteListCallable, which
        // Room re-runs on each change to LocalFavoriteEntity.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"LocalFavoriteEntity"}, false, new LocalFavoriteListCallable(this, acquire));
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM LocalFavoriteEntity", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                RoomSQLiteQuery roomSQLiteQuery = acquire;
                Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false);
                try {
                    // COUNT always yields one row, so the zero fallback only covers an empty
                    // cursor; with three favorites stored, the result is 3.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
        };
        // false skips the transaction dispatcher, since this call only reads.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object getById(int i, Continuation<? super LocalFavoriteEntity> continuation) {
        // One bound argument; the result is null when no favorite has this id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM LocalFavoriteEntity WHERE id = (?)", 1);
        acquire.bindLong(1, i);
        CancellationSignal cancellationSignal = new CancellationSignal();
        LocalFavoriteFirstCallable callable = new LocalFavoriteFirstCallable(this, acquire);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object getByOffset(int i, Continuation<? super LocalFavoriteEntity> continuation) {
        // LIMIT offset, count: with i = 2 the first two rows are skipped and the third is
        // returned. No ORDER BY is given, so SQLite decides which row sits at an offset. An offset
        // at or past the row count gives null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM LocalFavoriteEntity LIMIT (?), 1", 1);
        acquire.bindLong(1, i);
        CancellationSignal cancellationSignal = new CancellationSignal();
        LocalFavoriteFirstCallable callable = new LocalFavoriteFirstCallable(this, acquire);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object getRandom(Continuation<? super LocalFavoriteEntity> continuation) {
        LocalFavoriteInvoker invoker = new LocalFavoriteInvoker(this);
        // Runs the interface's getRandom inside a single transaction through the invoker.
        return RoomDatabaseKt.withTransaction(this.database, invoker, continuation);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // A statement is compiled fresh on each call. Every favorite row is removed in one
                // transaction that commits only once setTransactionSuccessful has run.
                SupportSQLiteStatement statement = database.compileStatement("DELETE FROM LocalFavoriteEntity");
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

    @Override
    public final Object insert(final LocalFavoriteEntity localFavoriteEntity, Continuation<? super Long> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                // The transaction opens before the statement is acquired, so endTransaction in the
                // outer finally rolls back if binding or insertion throws.
                roomDatabase.beginTransaction();
                try {
                    LocalFavoriteInsertAdapter insertAdapter = LocalFavoriteDaoImpl.this.insertAdapter;
                    LocalFavoriteEntity localFavoriteEntity2 = localFavoriteEntity;
                    SupportSQLiteStatement acquire = insertAdapter.acquire();
                    try {
                        insertAdapter.bind(acquire, localFavoriteEntity2);
                        // executeInsert gives the new row's rowid, which becomes the Long result.
                        // The statement is released on the success path and also in the catch
                        // before the rethrow.
                        long executeInsert = acquire.executeInsert();
                        insertAdapter.release(acquire);
                        Long valueOf = Long.valueOf(executeInsert);
                        roomDatabase.setTransactionSuccessful();
                        return valueOf;
                    } catch (Throwable th) {
                        insertAdapter.release(acquire);
                        throw th;
                    }
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }
}
