/*
 * Defines the Room database for five tables (history, remote favorites, accounts, local favorites
 * and local random items) and hands out one DAO per table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema at version 12, and it stamps an
 * identity hash that must match the one the helper checks. Each DAO is built on first request and
 * then reused. The invalidation tracker, clearAllTables and schema validation must all name the
 * same five tables, so adding a table means editing every one of them.
 */
package net.evreto.cuto.database.main

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.wallpaper.data.AccountDao
import app.wallpaper.data.AccountDaoImpl
import app.wallpaper.data.FavoriteDaoImpl
import app.wallpaper.data.HistoryDao
import app.wallpaper.data.HistoryDaoImpl
import app.wallpaper.data.LocalFavoriteDao
import app.wallpaper.data.LocalFavoriteDaoImpl
import app.wallpaper.data.LocalRandomDao
import app.wallpaper.data.LocalRandomDaoImpl
import app.wallpaper.data.RemoteFavoriteDao
import java.util.Collections

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first calls share one
   * FavoriteDaoImpl. It is exposed through remoteFavoriteDao, not a method named after the impl.
   */
  private val _favoriteDao: Lazy<FavoriteDaoImpl> = lazy {
    FavoriteDaoImpl(this)
  }

  /**
   * As with the other DAO fields, the instance is held for the life of this database object and
   * receives this database as its executor.
   */
  private val _historyDao: Lazy<HistoryDaoImpl> = lazy {
    HistoryDaoImpl(this)
  }

  private val _accountDao: Lazy<AccountDaoImpl> = lazy {
    AccountDaoImpl(this)
  }

  private val _localFavoriteDao: Lazy<LocalFavoriteDaoImpl> = lazy {
    LocalFavoriteDaoImpl(this)
  }

  private val _localRandomDao: Lazy<LocalRandomDaoImpl> = lazy {
    LocalRandomDaoImpl(this)
  }

  /**
   * Returns the low-level SQLite helper. Room calls this once while initializing, and every later
   * table access goes through the helper it returns.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's version 12 is compared with the on-disk user_version. A mismatch makes
    // RoomOpenHelper run migrations or fall back, and then onValidateSchema checks the result.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(12) {
      // Runs only for a fresh database file. IF NOT EXISTS keeps each statement harmless if a
      // table is already present.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`timestamp` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // isDeleted and isSynced are stored as INTEGER, so a Kotlin Boolean maps to 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RemoteFavoriteEntity` (`timestamp` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RemoteFavoriteEntity_timestamp` ON `RemoteFavoriteEntity` (`timestamp`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `AccountEntity` (`email` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `tokenExpiry` INTEGER NOT NULL, `refreshToken` TEXT NOT NULL, PRIMARY KEY(`email`))")
        // This is the only table with an AUTOINCREMENT key. Inserting id 0 lets SQLite assign the
        // next id, and ids are never reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFavoriteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL)")
        // The unique index means a second row with the same url fails, or replaces the first,
        // depending on the DAO's conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_url` ON `LocalFavoriteEntity` (`url`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_timestamp` ON `LocalFavoriteEntity` (`timestamp`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalRandomEntity` (`isFromWeek` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Room's bookkeeping table holds a single row with id 42. Its identity_hash must equal the
        // first hash passed to RoomOpenHelper below, or opening reports a schema mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09fa57757215212888bc4dbbb7c43414')")
      }

      // Used on destructive fallback. It drops only the five entity tables, leaving
      // room_master_table to be rewritten by createAllTables.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `HistoryEntity`")
        db.execSQL("DROP TABLE IF EXISTS `RemoteFavoriteEntity`")
        db.execSQL("DROP TABLE IF EXISTS `AccountEntity`")
        db.execSQL("DROP TABLE IF EXISTS `LocalFavoriteEntity`")
        db.execSQL("DROP TABLE IF EXISTS `LocalRandomEntity`")
        // mCallbacks may be null when no RoomDatabase.Callback was registered on the builder,
        // hence the null check here and in onCreate and onOpen.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The order matters: mDatabase must be set before the tracker is initialized, and user
      // callbacks run last so they see a ready tracker.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        // Installs the tracker's triggers and bookkeeping on this connection, so writes to the
        // five tables can notify observers.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Runs before any migration. It removes FTS sync triggers, so migrations that rewrite tables
      // do not fire stale triggers.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The column fields are name, SQL type, notNull, primary-key position (1 for the key
        // column, 0 otherwise), default value and origin. Here id is position 1, so it is the sole
        // key.
        val _columnsHistoryEntity: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsHistoryEntity.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("large_thumbnail", TableInfo.Column("large_thumbnail", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("medium_thumbnail", TableInfo.Column("medium_thumbnail", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("small_thumbnail", TableInfo.Column("small_thumbnail", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryEntity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesHistoryEntity: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoHistoryEntity: TableInfo = TableInfo("HistoryEntity", _columnsHistoryEntity,
            _foreignKeysHistoryEntity, _indicesHistoryEntity)
        // read() inspects the live table's columns, foreign keys and indices. A missing table
        // yields an empty TableInfo, which fails the comparison.
        val _existingHistoryEntity: TableInfo = read(db, "HistoryEntity")
        // equals compares columns, foreign keys and indices by content. For example, a file whose
        // url column allowed NULL would differ on notNull and fail here.
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "HistoryEntity(net.evreto.cuto.database.main.HistoryEntity).\n" +
                  " Expected:\n" + _infoHistoryEntity + "\n" +
                  " Found:\n" + _existingHistoryEntity)
        }
        val _columnsRemoteFavoriteEntity: MutableMap<String, TableInfo.Column> = HashMap(8)
        _columnsRemoteFavoriteEntity.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("large_thumbnail", TableInfo.Column("large_thumbnail",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("medium_thumbnail", TableInfo.Column("medium_thumbnail",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("small_thumbnail", TableInfo.Column("small_thumbnail",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteFavoriteEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRemoteFavoriteEntity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        // One non-unique ascending index on timestamp, which must match
        // index_RemoteFavoriteEntity_timestamp from createAllTables by name, columns and order.
        val _indicesRemoteFavoriteEntity: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesRemoteFavoriteEntity.add(TableInfo.Index("index_RemoteFavoriteEntity_timestamp",
            false, listOf("timestamp"), listOf("ASC")))
        val _infoRemoteFavoriteEntity: TableInfo = TableInfo("RemoteFavoriteEntity",
            _columnsRemoteFavoriteEntity, _foreignKeysRemoteFavoriteEntity,
            _indicesRemoteFavoriteEntity)
        val _existingRemoteFavoriteEntity: TableInfo = read(db, "RemoteFavoriteEntity")
        if (!_infoRemoteFavoriteEntity.equals(_existingRemoteFavoriteEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "RemoteFavoriteEntity(net.evreto.cuto.database.main.RemoteFavoriteEntity).\n" +
                  " Expected:\n" + _infoRemoteFavoriteEntity + "\n" +
                  " Found:\n" + _existingRemoteFavoriteEntity)
        }
        // AccountEntity is keyed by the email TEXT column, so there is at most one row per email.
        // Tokens and expiry are non-null.
        val _columnsAccountEntity: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsAccountEntity.put("email", TableInfo.Column("email", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("accessToken", TableInfo.Column("accessToken", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("tokenExpiry", TableInfo.Column("tokenExpiry", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("refreshToken", TableInfo.Column("refreshToken", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccountEntity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesAccountEntity: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoAccountEntity: TableInfo = TableInfo("AccountEntity", _columnsAccountEntity,
            _foreignKeysAccountEntity, _indicesAccountEntity)
        val _existingAccountEntity: TableInfo = read(db, "AccountEntity")
        if (!_infoAccountEntity.equals(_existingAccountEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "AccountEntity(net.evreto.cuto.database.main.AccountEntity).\n" +
                  " Expected:\n" + _infoAccountEntity + "\n" +
                  " Found:\n" + _existingAccountEntity)
        }
        // The id column is expected as INTEGER NOT NULL primary key. AUTOINCREMENT is not among
        // the checked fields.
        val _columnsLocalFavoriteEntity: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsLocalFavoriteEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFavoriteEntity.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFavoriteEntity.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFavoriteEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocalFavoriteEntity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesLocalFavoriteEntity: MutableSet<TableInfo.Index> = HashSet(2)
        // Uniqueness is part of the comparison. An existing non-unique url index with the same
        // name would fail validation.
        _indicesLocalFavoriteEntity.add(TableInfo.Index("index_LocalFavoriteEntity_url", true,
            listOf("url"), listOf("ASC")))
        _indicesLocalFavoriteEntity.add(TableInfo.Index("index_LocalFavoriteEntity_timestamp",
            false, listOf("timestamp"), listOf("ASC")))
        val _infoLocalFavoriteEntity: TableInfo = TableInfo("LocalFavoriteEntity",
            _columnsLocalFavoriteEntity, _foreignKeysLocalFavoriteEntity,
            _indicesLocalFavoriteEntity)
        val _existingLocalFavoriteEntity: TableInfo = read(db, "LocalFavoriteEntity")
        if (!_infoLocalFavoriteEntity.equals(_existingLocalFavoriteEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "LocalFavoriteEntity(net.evreto.cuto.database.main.LocalFavoriteEntity).\n" +
                  " Expected:\n" + _infoLocalFavoriteEntity + "\n" +
                  " Found:\n" + _existingLocalFavoriteEntity)
        }
        val _columnsLocalRandomEntity: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsLocalRandomEntity.put("isFromWeek", TableInfo.Column("isFromWeek", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRandomEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRandomEntity.put("large_thumbnail", TableInfo.Column("large_thumbnail", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRandomEntity.put("medium_thumbnail", TableInfo.Column("medium_thumbnail",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRandomEntity.put("small_thumbnail", TableInfo.Column("small_thumbnail", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRandomEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocalRandomEntity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesLocalRandomEntity: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoLocalRandomEntity: TableInfo = TableInfo("LocalRandomEntity",
            _columnsLocalRandomEntity, _foreignKeysLocalRandomEntity, _indicesLocalRandomEntity)
        val _existingLocalRandomEntity: TableInfo = read(db, "LocalRandomEntity")
        if (!_infoLocalRandomEntity.equals(_existingLocalRandomEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "LocalRandomEntity(net.evreto.cuto.database.main.LocalRandomEntity).\n" +
                  " Expected:\n" + _infoLocalRandomEntity + "\n" +
                  " Found:\n" + _existingLocalRandomEntity)
        }
        // Reached only when all five tables match. The null message signals success.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "09fa57757215212888bc4dbbb7c43414", "465d16d9e516d8761d4aa710ede8b026")
    // The helper gets the app context, the configured database name and the callback above. The
    // factory in config decides which SQLite implementation backs it.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Empties every entity table in one transaction, then tries to shrink the file.
   */
  public override fun clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block on disk I/O.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Wrapping all five deletes in one transaction means observers see a single change and a
      // failure leaves all tables intact.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `HistoryEntity`")
      _db.execSQL("DELETE FROM `RemoteFavoriteEntity`")
      _db.execSQL("DELETE FROM `AccountEntity`")
      _db.execSQL("DELETE FROM `LocalFavoriteEntity`")
      _db.execSQL("DELETE FROM `LocalRandomEntity`")
      // If any delete throws, this is skipped, and endTransaction in finally rolls every delete
      // back.
      super.setTransactionSuccessful()
    } finally {
      // Runs even after a failure, so the transaction is never left open on this connection.
      super.endTransaction()
      // A full WAL checkpoint moves pending pages into the main file before VACUUM. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction, endTransaction does not close it, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No FTS shadow tables or views exist, so both maps are empty. Observers can subscribe to any of
   * the five named tables.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryEntity",
        "RemoteFavoriteEntity", "AccountEntity", "LocalFavoriteEntity", "LocalRandomEntity")
  }

  /**
   * Each DAO interface is mapped to an empty list, meaning none of them needs a type converter
   * supplied at build time.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(RemoteFavoriteDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HistoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AccountDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(LocalFavoriteDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(LocalRandomDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so the builder is not required to supply any AutoMigrationSpec
   * instances.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations. Any path from an older version to 12 must come from migrations
   * registered on the builder or from a destructive fallback.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * remoteFavoriteDao returns the RemoteFavoriteDao, backed by FavoriteDaoImpl.
   */
  override fun remoteFavoriteDao(): RemoteFavoriteDao = _favoriteDao.value

  /**
   * Each call after the first returns the same HistoryDaoImpl held by _historyDao.
   */
  override fun historyDao(): HistoryDao = _historyDao.value

  /**
   * Tokens for an account are read and written only through this shared AccountDaoImpl.
   */
  override fun accountDao(): AccountDao = _accountDao.value

  /**
   * Returns the lazily created LocalFavoriteDaoImpl, which works against the table whose url index
   * is unique.
   */
  override fun localFavoriteDao(): LocalFavoriteDao = _localFavoriteDao.value

  /**
   * The instance is a LocalRandomDaoImpl but is exposed as LocalRandomDao.
   */
  override fun localRandomDao(): LocalRandomDao = _localRandomDao.value
}
