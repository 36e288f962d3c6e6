/*
 * Runs each DAO of the AppDatabase built by AppDatabase.create. The tests cover history order and
 * deletion, local favourite listing and random picks, soft deletion of remote favourites, the
 * local random store, and accounts. A last test migrates a database file built by hand at version
 * 11. database() records every database it opens, so the @After method can close it.
 */
package net.evreto.cuto.database.main

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.wallpaper.data.AccountEntity
import app.wallpaper.data.HistoryEntity
import app.wallpaper.data.LocalFavoriteEntity
import app.wallpaper.data.LocalRandomEntity
import app.wallpaper.data.RemoteFavoriteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.RemoteWallpaperInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Holds the last database opened, for close() to release after each test.
     */
    private var opened: AppDatabase? = null

    private fun database() = AppDatabase.create(context).also { opened = it }

    @After
    fun close() {
        opened?.close()
    }

    /**
     * Each string carries the id, so rows built from different ids stay distinct and comparable.
     */
    private fun remote(id: Int) = RemoteWallpaperInfo(id, "l$id", "m$id", "s$id", "u$id")

    /**
     * Polls a LiveData until it holds a value. observeForever makes the LiveData active, and
     * idling the main looper delivers results posted to it. Two hundred rounds of about 10 ms give
     * roughly two seconds before it fails with "no value".
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return leaves await from inside repeat's lambda, which works because repeat is
            // inline.
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun historyRecordsListsNewestFirstAndDeletes() = runBlocking {
        val dao = database().historyDao()
        // Inserts rows with timestamps 100, 300 and 200, then deletes id 3. getAll, newest first,
        // must give [2, 1].
        val ids = withContext(Dispatchers.IO) {
            dao.insert(HistoryEntity(remote(1), 100))
            dao.insert(HistoryEntity(remote(2), 300))
            dao.insert(HistoryEntity(remote(3), 200))
            dao.deleteById(3)
            dao.getAll().map { it.wallpaperInfo.id }
        }
        assertEquals(listOf(2, 1), ids)
    }

    @Test
    fun localFavoritesInsertListDeleteAndRandomPick() = runBlocking {
        val dao = database().localFavoriteDao()
        // An id of 0 lets the autoincrement key assign the row id, which insert returns as a Long.
        val first = dao.insert(LocalFavoriteEntity(0, LocalWallpaperInfo("t1", "file:///a"), 1)).toInt()
        val second = dao.insert(LocalFavoriteEntity(0, LocalWallpaperInfo("t2", "file:///b"), 2)).toInt()
        // observeAll lists the newest timestamp first, so the second insert (timestamp 2) comes
        // before the first (timestamp 1).
        assertEquals(listOf("file:///b", "file:///a"), dao.observeAll().await().map { it.wallpaperInfo.url })

        dao.deleteById(first)
        assertNull(dao.getById(first))
        // The only row left has id 2 at offset 0: every pick must find it.
        repeat(5) { assertEquals(second, dao.getRandom()?.id) }
    }

    @Test
    fun remoteFavoriteSoftDeleteHidesItButKeepsItForSync() = runBlocking {
        val dao = database().remoteFavoriteDao()
        // Both rows start visible and already synced.
        dao.insert(RemoteFavoriteEntity(remote(7), 1, isDeleted = false, isSynced = true))
        dao.insert(RemoteFavoriteEntity(remote(8), 2, isDeleted = false, isSynced = true))
        assertEquals(7, dao.getById(7)?.wallpaperInfo?.id)

        // After markDeleted, row 7 no longer appears in getById, count or getAll, but
        // getAllUnsynced still returns it, so a later sync can send the removal.
        dao.markDeleted(7)

        assertNull(dao.getById(7))
        assertEquals(1, dao.count())
        assertEquals(listOf(8), dao.getAll().map { it.wallpaperInfo.id })
        assertEquals(listOf(7), dao.getAllUnsynced().map { it.wallpaperInfo.id })
    }

    @Test
    fun remoteFavoriteRandomPickOfEmptyTableIsNull() = runBlocking {
        // An empty table yields null rather than throwing.
        assertNull(database().remoteFavoriteDao().getRandom())
    }

    @Test
    fun localRandomStoreReplacesOneOriginAndPicks() = runBlocking {
        val dao = database().localRandomDao()
        // The boolean marks each row's origin. deleteByWeek(true) removes only rows marked true,
        // so id 2 is the one row left.
        dao.insertAll(listOf(LocalRandomEntity(remote(1), true), LocalRandomEntity(remote(2), false)))

        dao.deleteByWeek(true)

        assertEquals(1, dao.count())
        assertEquals(2, dao.getRandom()?.wallpaperInfo?.id)
        // After clearAll, getRandom returns null, as it does for an empty table.
        dao.clearAll()
        assertNull(dao.getRandom())
    }

    @Test
    fun accountInsertGetDelete() = runBlocking {
        val dao = database().accountDao()
        // Comparing the list with assertEquals relies on AccountEntity having value equality,
        // since Room returns new instances.
        val account = AccountEntity("a@example.org", "token", 42L, "refresh")
        dao.insert(account)
        assertEquals(listOf(account), dao.getAll())
        dao.deleteAll()
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun version11DatabaseMigratesToTwelveKeepingRows() = runBlocking {
        // Writes a raw database file at the path AppDatabase.create opens, so create must migrate
        // it on open.
        val file = context.getDatabasePath(AppDatabase.DATABASE_NAME)
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            V11_SCHEMA.forEach { db.execSQL(it) }
            // Values follow the version-11 RemoteFavoriteEntity column order: timestamp 5,
            // isDeleted 0, isSynced 1, id 9, then the four thumbnail and url strings.
            db.execSQL("INSERT INTO RemoteFavoriteEntity VALUES (5, 0, 1, 9, 'l', 'm', 's', 'u')")
            // Setting SQLite's user_version to 11 is what makes Room treat the file as version 11
            // and run the migration to 12.
            db.version = 11
        }

        val database = database()

        // The version-11 row survives with id 9. The local random table is not in the version-11
        // schema, so it must exist after migration and be empty.
        assertEquals(9, database.remoteFavoriteDao().getById(9)?.wallpaperInfo?.id)
        assertEquals(0, database.localRandomDao().count())
    }

    /**
     * Besides the entity tables and indexes, the schema writes room_master_table with the identity
     * hash that Room compares when it opens the file.
     */
    private companion object {
        // The version-11 schema, as net/evreto/cuto/database/AppDatabase_Impl.java creates it.
        val V11_SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `HistoryEntity` (`timestamp` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `RemoteFavoriteEntity` (`timestamp` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `id` INTEGER NOT NULL, `large_thumbnail` TEXT NOT NULL, `medium_thumbnail` TEXT NOT NULL, `small_thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_RemoteFavoriteEntity_timestamp` ON `RemoteFavoriteEntity` (`timestamp`)",
            "CREATE TABLE IF NOT EXISTS `AccountEntity` (`email` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `tokenExpiry` INTEGER NOT NULL, `refreshToken` TEXT NOT NULL, PRIMARY KEY(`email`))",
            "CREATE TABLE IF NOT EXISTS `LocalFavoriteEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_url` ON `LocalFavoriteEntity` (`url`)",
            "CREATE INDEX IF NOT EXISTS `index_LocalFavoriteEntity_timestamp` ON `LocalFavoriteEntity` (`timestamp`)",
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4453b4491df1bef8dc8b99183e1a1b41')",
        )
    }
}
