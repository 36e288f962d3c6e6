package app.wallpaper.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Room DAO for LocalFavoriteEntity whose methods return through the given continuation; each write
 * wraps its statement in its own transaction.
 */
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
        // The statement is acquired and released within one call. The inner finally ends the
        // transaction before the statement is given back.
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                SharedSQLiteStatement deleteStatement = LocalFavoriteDaoImpl.this.deleteAdapter;
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                SupportSQLiteStatement acquire = deleteStatement.acquire();
                // Deleting an unknown id changes no rows and still returns Unit.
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
        return k2.N_2.k(this.database, callable, continuation);
    }

    @Override
    public final U1.v_2 observeAll() {
        // Not released here; LocalFavoriteListCallable holds the query across re-runs and releases
        // it in finalize.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.g(0, "SELECT * FROM LocalFavoriteEntity ORDER BY timestamp DESC");
        return this.database.e.b(new String[]{"LocalFavoriteEntity"}, new LocalFavoriteListCallable(this, acquire));
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        // Acquired outside the callable but released inside it, so the callable must run exactly
        // once.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.g(0, "SELECT COUNT(id) FROM LocalFavoriteEntity");
        CancellationSignal cancellationSignal = new CancellationSignal();
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                RoomSQLiteQuery roomSQLiteQuery = acquire;
                Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false);
                try {
                    // COUNT always yields one row; the zero fallback only covers a cursor with no
                    // row.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                    roomSQLiteQuery.release();
                }
            }
        };
        return k2.N_2.j(this.database, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object getById(int i, ContinuationImpl continuationImpl) {
        // One bound argument; the result is a list, empty when no favorite has this id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.g(1, "SELECT * FROM LocalFavoriteEntity WHERE id = (?)");
        acquire.bindLong(1, i);
        CancellationSignal cancellationSignal = new CancellationSignal();
        LocalFavoriteListQueryCallable callable = new LocalFavoriteListQueryCallable(this, acquire);
        return k2.N_2.j(this.database, cancellationSignal, callable, continuationImpl);
    }

    @Override
    public final Object setSynced(int i, LocalFavoriteGetRandomNextContinuation continuation) {
        // Reads the single row at offset i, with no ORDER BY, so which row sits at an offset can
        // change between calls. An offset past the end gives null; for example, i = 3 with three
        // rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.g(1, "SELECT * FROM LocalFavoriteEntity LIMIT (?), 1");
        acquire.bindLong(1, i);
        CancellationSignal cancellationSignal = new CancellationSignal();
        LocalFavoriteFirstCallable callable = new LocalFavoriteFirstCallable(this, acquire);
        return k2.N_2.j(this.database, cancellationSignal, callable, continuation);
    }

    @Override
    public final Object deleteAll(TransactionContinuation transactionContinuation) {
        LocalFavoriteInvoker invoker = new LocalFavoriteInvoker(this);
        // Runs getRandomNext inside a single transaction through the invoker.
        return RoomDatabaseKt.withTransaction(this.database, invoker, transactionContinuation);
    }

    @Override
    public final Object insert(final LocalFavoriteEntity localFavoriteEntity, Continuation<? super Long> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = LocalFavoriteDaoImpl.this.database;
                roomDatabase.beginTransaction();
                try {
                    LocalFavoriteInsertAdapter insertAdapter = LocalFavoriteDaoImpl.this.insertAdapter;
                    LocalFavoriteEntity localFavoriteEntity2 = localFavoriteEntity;
                    // The statement is released on both paths: after a successful insert, and in
                    // the catch before rethrowing. The transaction still ends in finally.
                    SupportSQLiteStatement acquire = insertAdapter.a();
                    try {
                        insertAdapter.d(acquire, localFavoriteEntity2);
                        // Returns the rowid of the inserted row.
                        long executeInsert = acquire.executeInsert();
                        insertAdapter.c(acquire);
                        Long valueOf = Long.valueOf(executeInsert);
                        roomDatabase.setTransactionSuccessful();
                        return valueOf;
                    } catch (Throwable th) {
                        insertAdapter.c(acquire);
                        throw th;
                    }
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        };
        return k2.N_2.k(this.database, callable, continuation);
    }
}
