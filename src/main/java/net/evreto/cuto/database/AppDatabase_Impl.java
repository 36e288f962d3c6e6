/*
 * Implements the abstract database by describing four tables to a Room open helper and handing out
 * one lazily built DAO per interface. createOpenHelper wires a delegate whose callbacks create,
 * drop, open and validate the schema at version 11. The helper that the configuration's factory
 * returns decides which of those callbacks run when the database is opened. onOpen stores the
 * opened database and starts the invalidation tracker, which createInvalidationTracker sets up
 * over the same four tables. Each DAO getter builds its implementation around this database on the
 * first call and caches it, so later calls return that same object.
 */
package net.evreto.cuto.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AccountDao;
import dao.AccountDao_Impl;
import dao.HistoryDao;
import dao.HistoryDao_Impl;
import dao.LocalFavoriteDao;
import dao.LocalFavoriteDao_Impl;
import dao.RemoteFavoriteDao;
import dao.RemoteFavoriteDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances. They are volatile so that a thread which sees a non-null value on the
  // getters' unlocked fast path also sees a fully constructed object.
  public volatile RemoteFavoriteDao remoteFavoriteDao;

  public volatile HistoryDao historyDao;

  public volatile AccountDao accountDao;

  public volatile LocalFavoriteDao localFavoriteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 11 given to the delegate is the schema version. The first hash string after the delegate
    // is the same value that createAllTables stores in room_master_table, and the helper checks
    // the two against each other when it opens an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is left as it is.
        // HistoryEntity's id is a plain primary key, so callers supply it, and a second insert
        // with the same id conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`timestamp` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RemoteFavoriteEntity` (`timestamp` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RemoteFavoriteEntity_timestamp` ON `RemoteFavoriteEntity` (`timestamp`)");
        // AccountEntity is keyed by email, so it holds at most one row per email address.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AccountEntity` (`email` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `tokenExpiry` INTEGER NOT NULL, `refreshToken` TEXT NOT NULL, PRIMARY KEY(`email`))");
        // Unlike the other tables, LocalFavoriteEntity generates its own id with AUTOINCREMENT.
        // The unique url index below means a second row with an existing url violates that
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFavoriteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_url` ON `LocalFavoriteEntity` (`url`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_timestamp` ON `LocalFavoriteEntity` (`timestamp`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in room_master_table at a fixed row id; INSERT OR
        // REPLACE keeps it at a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4453b4491df1bef8dc8b99183e1a1b41')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the four entity tables are dropped; room_master_table stays. Each registered
        // callback is then told that a destructive migration took place.
        db.execSQL("DROP TABLE IF EXISTS `HistoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `RemoteFavoriteEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AccountEntity`");
        db.execSQL("DROP TABLE IF EXISTS `LocalFavoriteEntity`");
        // mCallbacks is null-checked before each loop in this delegate; when it is null, the
        // notifications are skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored on the instance before the tracker is initialized and before the
        // callbacks run, so the instance already holds it while they do.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Runs before any migration step; the matching onPostMigrate below does nothing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file, in the order History, RemoteFavorite, Account, LocalFavorite. The first
        // mismatch returns an invalid result carrying Expected and Found text, and any later
        // tables go unchecked. Each map's capacity equals that table's column count.
        final HashMap<String, TableInfo.Column> _columnsHistoryEntity = new HashMap<>(6);
        // The boolean is notNull, which matches NOT NULL in createAllTables. The number is the
        // column's position in the primary key: 1 marks id as the only key column, and 0 means the
        // column is not part of the key.
        _columnsHistoryEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("large_thumbnail", new TableInfo.Column("large_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("medium_thumbnail", new TableInfo.Column("medium_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("small_thumbnail", new TableInfo.Column("small_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryEntity = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesHistoryEntity = new HashSet<>(0);
        final TableInfo _infoHistoryEntity = new TableInfo("HistoryEntity", _columnsHistoryEntity, _foreignKeysHistoryEntity, _indicesHistoryEntity);
        final TableInfo _existingHistoryEntity = TableInfo.read(db, "HistoryEntity");
        // For example, if the HistoryEntity in the file has no url column, the read info differs
        // and the helper gets a false result listing both column sets.
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryEntity(net.evreto.cuto.database.HistoryEntity).\n"
                  + " Expected:\n" + _infoHistoryEntity + "\n"
                  + " Found:\n" + _existingHistoryEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsRemoteFavoriteEntity = new HashMap<>(8);
        _columnsRemoteFavoriteEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("large_thumbnail", new TableInfo.Column("large_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("medium_thumbnail", new TableInfo.Column("medium_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("small_thumbnail", new TableInfo.Column("small_thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteFavoriteEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteFavoriteEntity = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesRemoteFavoriteEntity = new HashSet<>(1);
        // The boolean is the unique flag. It is false here, matching the plain CREATE INDEX on
        // timestamp.
        _indicesRemoteFavoriteEntity.add(new TableInfo.Index("index_RemoteFavoriteEntity_timestamp", false, Arrays.asList("timestamp")));
        final TableInfo _infoRemoteFavoriteEntity = new TableInfo("RemoteFavoriteEntity", _columnsRemoteFavoriteEntity, _foreignKeysRemoteFavoriteEntity, _indicesRemoteFavoriteEntity);
        final TableInfo _existingRemoteFavoriteEntity = TableInfo.read(db, "RemoteFavoriteEntity");
        if (!_infoRemoteFavoriteEntity.equals(_existingRemoteFavoriteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RemoteFavoriteEntity(net.evreto.cuto.database.RemoteFavoriteEntity).\n"
                  + " Expected:\n" + _infoRemoteFavoriteEntity + "\n"
                  + " Found:\n" + _existingRemoteFavoriteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAccountEntity = new HashMap<>(4);
        // Here email, not an id, carries key position 1, matching PRIMARY KEY(email).
        _columnsAccountEntity.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountEntity.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountEntity.put("tokenExpiry", new TableInfo.Column("tokenExpiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountEntity.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountEntity = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesAccountEntity = new HashSet<>(0);
        final TableInfo _infoAccountEntity = new TableInfo("AccountEntity", _columnsAccountEntity, _foreignKeysAccountEntity, _indicesAccountEntity);
        final TableInfo _existingAccountEntity = TableInfo.read(db, "AccountEntity");
        if (!_infoAccountEntity.equals(_existingAccountEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AccountEntity(net.evreto.cuto.database.AccountEntity).\n"
                  + " Expected:\n" + _infoAccountEntity + "\n"
                  + " Found:\n" + _existingAccountEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalFavoriteEntity = new HashMap<>(4);
        _columnsLocalFavoriteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFavoriteEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFavoriteEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFavoriteEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFavoriteEntity = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesLocalFavoriteEntity = new HashSet<>(2);
        // The url index must be unique and the timestamp index must not be; either one differing
        // from the created indexes fails validation.
        _indicesLocalFavoriteEntity.add(new TableInfo.Index("index_LocalFavoriteEntity_url", true, Arrays.asList("url")));
        _indicesLocalFavoriteEntity.add(new TableInfo.Index("index_LocalFavoriteEntity_timestamp", false, Arrays.asList("timestamp")));
        final TableInfo _infoLocalFavoriteEntity = new TableInfo("LocalFavoriteEntity", _columnsLocalFavoriteEntity, _foreignKeysLocalFavoriteEntity, _indicesLocalFavoriteEntity);
        final TableInfo _existingLocalFavoriteEntity = TableInfo.read(db, "LocalFavoriteEntity");
        if (!_infoLocalFavoriteEntity.equals(_existingLocalFavoriteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalFavoriteEntity(net.evreto.cuto.database.LocalFavoriteEntity).\n"
                  + " Expected:\n" + _infoLocalFavoriteEntity + "\n"
                  + " Found:\n" + _existingLocalFavoriteEntity);
        }
        // Reached only after each of the four tables has matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }
    }, "4453b4491df1bef8dc8b99183e1a1b41", "96916e8b38bc9a2c66a24867384d2c8d");
    // The context is required and is checked before the SQLite configuration is built. The name
    // goes through unchanged, including null.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The helper gets the RoomOpenHelper as its callback, so the create, drop, open and validate
    // steps above run through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false);
    // Which concrete helper is used depends on the factory held in the Room configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so there are no shadow tables or view dependencies. The trailing names
    // are the tables whose changes the tracker can report to observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "HistoryEntity","RemoteFavoriteEntity","AccountEntity","LocalFavoriteEntity");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning none of them requires a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    _typeConvertersMap.put(RemoteFavoriteDao.class, Collections.emptyList());
    _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(AccountDao.class, Collections.emptyList());
    _typeConvertersMap.put(LocalFavoriteDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AccountDao accountDao() {
    // Double-checked lazy init. Once the DAO is built, the unlocked read returns it directly. The
    // second check inside synchronized(this) stops two racing threads from each building an
    // instance.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new AccountDao_Impl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Same double-checked pattern as accountDao, guarded by the same lock on this.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDao_Impl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public LocalFavoriteDao localFavoriteDao() {
    // Same pattern again; on its first call it builds LocalFavoriteDao_Impl around this database.
    if (localFavoriteDao != null) {
      return localFavoriteDao;
    } else {
      synchronized(this) {
        if(localFavoriteDao == null) {
          localFavoriteDao = new LocalFavoriteDao_Impl(this);
        }
        return localFavoriteDao;
      }
    }
  }

  @Override
  public RemoteFavoriteDao remoteFavoriteDao() {
    // Same pattern; every caller gets the one cached RemoteFavoriteDao_Impl.
    if (remoteFavoriteDao != null) {
      return remoteFavoriteDao;
    } else {
      synchronized(this) {
        if(remoteFavoriteDao == null) {
          remoteFavoriteDao = new RemoteFavoriteDao_Impl(this);
        }
        return remoteFavoriteDao;
      }
    }
  }
}
