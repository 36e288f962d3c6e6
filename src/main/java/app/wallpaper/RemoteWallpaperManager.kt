/*
 * Serves remote favorite wallpapers: it streams their images through an on-disk LRU cache, filling
 * the cache from the network on a miss, and stores the favorites list in the app database. Adding
 * and deleting favorites only touch local rows and set needsSync. A background loop started by
 * startSync pushes and pulls changes, and stopSync runs one last push. The needsSync flag ties the
 * favorite edits to the sync passes, and sync failures reach observers as -1 on changeCount.
 */
package app.wallpaper

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.microsoft.appcenter.analytics.Analytics
import app.net.AccountApiClient
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.log.LoggerFactory
import app.utils.ShortcutType
import androidx.lifecycle.map
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.database.main.AppDatabase
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.sink
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive
import app.wallpaper.data.RemoteFavoriteEntity
import app.data.DataRepository

class RemoteWallpaperManager @Inject constructor(
    private val application: Application,
    internal val database: AppDatabase,
    internal val accountApi: AccountApiClient,
    internal val accountManager: AccountManager,
    private val analytics: AnalyticManager,
    httpClientBuilder: OkHttpClient.Builder,
    private val dataRepository: DataRepository,
) : WallpaperManager2 {

    val logger = LoggerFactory.getLogger("RemoteWallpaperManager")

    /**
     * One client is built from the injected builder and shared by every download.
     */
    private val httpClient = httpClientBuilder.build()

    /**
     * The cache is opened or rebuilt on first use, which is the first openWallpaperStream call,
     * not at construction.
     */
    private val diskCache by lazy { DiskCacheProvider(this).invoke() }

    /**
     * Starts at 0; reportSyncFailure posts -1 so observers of observeChanges can react to a failed
     * sync.
     */
    val changeCount = MutableLiveData(0L)

    /**
     * Throws if the info is not a RemoteWallpaperInfo or its url does not parse; returns null if
     * the image is still not cached after the download attempts.
     */
    override fun openWallpaperStream(wallpaperInfo: WallpaperInfo): InputStream? {
        val url = (wallpaperInfo as? RemoteWallpaperInfo)?.url?.toHttpUrlOrNull() ?: throw Exception("Url is invalid: $wallpaperInfo")
        val key = url.toString().toCacheKey()

        // Lock-free fast path: a cache hit returns at once without waiting on a download in
        // progress.
        diskCache.get(key)?.let {
            analytics.trackCacheHit("", downloaded = false, cached = true)
            return it.getInputStream(0)
        }

        // The lock is on the manager, so downloads of any key run one at a time; the second lookup
        // skips the download if another thread cached this key while this one waited.
        synchronized(this) {
            if (diskCache.get(key) == null) {
                logger.info("No cached file. Start download $url")
                var editor: DiskLruCache.Editor? = null
                // Up to three attempts; only a null body, a null output stream or an IOException
                // leads to another attempt.
                for (retry in 3 downTo 1) {
                    try {
                        val request = Request.Builder().url(url).build()
                        val response = httpClient.newCall(request).execute()

                        if (response.isSuccessful) {
                            // A successful response with no body skips to the next attempt.
                            val body = response.body ?: continue
                            val downloaded = body.source().use { input ->
                                val currentEditor = diskCache.edit(key)
                                editor = currentEditor
                                if (currentEditor == null) {
                                    logger.error("Editor is null. Another write is in progress?")
                                    // Thrown inside the try, so the catch below logs it and the
                                    // attempt is retried.
                                    throw IOException("Download incompleted")
                                }
                                // A null stream makes the block yield false, which the check below
                                // turns into another attempt.
                                val out = currentEditor.newOutputStream(0) ?: return@use false
                                out.sink().use { output ->
                                    val written = input.readAll(output)
                                    val contentLength = response.headers["content-length"]?.toLongOrNull()
                                    // Guards against truncated bodies: with a header of 1000 and
                                    // 900 bytes written, the IOException is caught below and the
                                    // uncommitted entry is aborted.
                                    if (contentLength != null && contentLength != written) {
                                        throw IOException("Download incompleted")
                                    }
                                    analytics.trackCacheHit("", downloaded = true, cached = true)
                                    // Commit comes only after the length check, so a partial file
                                    // never becomes a readable entry; the flush then writes the
                                    // journal.
                                    currentEditor.commit()
                                    diskCache.flush()

                                    logger.info("Wallpaper downloaded successfully. $url")
                                }
                                true
                            }
                            // No output stream from the editor: try again.
                            if (!downloaded) continue
                        } else {
                            // A non-success code is not retried: after logging and closing the
                            // response, the break below ends the loop, so a 404 costs one request.
                            val message = "Failed to download wallpaper. Response code: ${response.code}"
                            logger.error(message)
                            analytics.trackCacheHit(message, downloaded = true, cached = false)
                            response.close()
                        }

                        break
                    } catch (e: IOException) {
                        val message = "Failed to download wallpaper: $e"
                        logger.error(message)
                        // Aborting an uncommitted editor releases the entry so the next attempt
                        // can open a new editor for the key.
                        val failedEditor = editor
                        if (failedEditor != null && !failedEditor.committed) {
                            try {
                                failedEditor.abort()
                            } catch (ignored: IOException) {
                            }
                        }
                        analytics.trackCacheHit(message, downloaded = true, cached = false)
                        // Cleared so a later failure does not abort an editor from an earlier
                        // attempt.
                        editor = null
                    }
                }
            }
        }

        return diskCache.get(key)?.getInputStream(0)
    }

    override fun observeChanges(): LiveData<Long> = changeCount

    override suspend fun addFavorite(info: WallpaperInfo) {
        // The cast throws for non-remote infos.
        info as RemoteWallpaperInfo
        // New rows are stored as not deleted and not synced, and needsSync makes stopSync push
        // them.
        database.remoteFavoriteDao().insert(RemoteFavoriteEntity(info, System.currentTimeMillis(), isDeleted = false, isSynced = false))
        needsSync = true
    }

    override suspend fun isInFavorite(info: WallpaperInfo): Boolean {
        val remoteWallpaperInfo = info as RemoteWallpaperInfo
        return database.remoteFavoriteDao().getById(remoteWallpaperInfo.id) != null
    }

    override suspend fun getWallpaperCount(type: ShortcutType): Int {
        // The shortcut type is ignored; the count covers the whole favorites table.
        return database.remoteFavoriteDao().count()
    }

    override suspend fun getNextWallpaper(type: ShortcutType): WallpaperInfo {
        // Up to three random picks; deleted entries are skipped.
        var retry = 0
        // With sync off, hitting a deleted row purges deleted rows before the next pick, so later
        // picks cannot land on them again.
        while (getWallpaperCount(type) > 0 && retry < 3) {
            val favorite = database.remoteFavoriteDao().getRandom() ?: break
            if (!favorite.isDeleted) {
                return favorite.wallpaperInfo
            }

            if (isFavoriteSyncSupported().not()) {
                cleanUpDeletedItems()
            }
            retry++
        }
        logger.flush()

        // Fallback after three misses: a uniform pick from getAll, throwing NoWallpaperException
        // when the list is empty.
        return database.remoteFavoriteDao().getAll().let { list ->
            if (list.isEmpty()) throw NoWallpaperException("no remote favorite")
            list[Random.nextInt(list.size)].wallpaperInfo
        }
    }

    private suspend fun cleanUpDeletedItems() {
        // Only rows that are both unsynced and marked deleted are removed.
        database.remoteFavoriteDao().getAllUnsynced().forEach {
            if (it.isDeleted) {
                database.remoteFavoriteDao().deleteById(it.wallpaperInfo.id)
            }
        }
    }

    /**
     * Sync needs both the favorite feature and a signed-in account; without either, deletions are
     * applied locally at once.
     */
    private suspend fun isFavoriteSyncSupported(): Boolean {
        if (dataRepository.isFavoriteAvailable().not()) return false
        accountManager.getAccount() ?: return false

        return true
    }

    /**
     * Always returns the same info it was given.
     */
    override suspend fun deleteFavorite(wallpaperInfo: WallpaperInfo): WallpaperInfo {
        val favoriteSyncUnsupported = isFavoriteSyncSupported().not()
        val wallpaperId = wallpaperInfo.id

        if (favoriteSyncUnsupported) {
            database.remoteFavoriteDao().deleteById(wallpaperId)
            return wallpaperInfo
        }

        // With sync on, the row is only marked deleted so the sync job can carry the deletion to
        // the server.
        database.remoteFavoriteDao().markDeleted(wallpaperId)
        needsSync = true
        return wallpaperInfo
    }

    object ListToInfoMapper : Function1<List<RemoteFavoriteEntity>, List<WallpaperInfo>> {
        override fun invoke(entities: List<RemoteFavoriteEntity>): List<WallpaperInfo> {
            return entities.map { it.wallpaperInfo }
        }
    }

    /**
     * Backed by the DAO's observable query, so it updates whenever the favorites table changes.
     */
    override val remoteWallpapers: LiveData<List<WallpaperInfo>> =
        database.remoteFavoriteDao().observeAll().map(ListToInfoMapper)

    override val localWallpapers: LiveData<List<WallpaperInfo>>
        get() = throw UnsupportedOperationException()

    internal var isStarted = false
    private var syncJob: Job? = null

    /**
     * Does nothing while an earlier job is still active, so repeated calls do not start a second
     * loop.
     */
    override fun startSync() {
        if (syncJob?.isActive != true) {
            syncJob = CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> reportSyncFailure("Initial sync failed: $e") }) {
                // Without sync support the job purges deleted rows once and ends.
                if (!isFavoriteSyncSupported()) {
                    logger.debug("favorite sync is not supported")
                    cleanUpDeletedItems()
                    return@launch
                }

                logger.debug("start favorite sync")
                // A failure here ends the job before the loop starts and is reported by the job's
                // handler; the next startSync tries again.
                coroutineScope {
                    InitialSyncJob(this@RemoteWallpaperManager).invoke()
                }

                while (true) {
                    // Ends the loop soon after stopSync cancels the job.
                    coroutineContext.ensureActive()
                    try {
                        coroutineScope {
                            IncrementalSyncJob(this@RemoteWallpaperManager).invoke()
                        }
                        // Cleared only after a pass succeeds; a failed pass is reported and the
                        // loop tries again after the delay.
                        needsSync = false
                    } catch (e: Exception) {
                        reportSyncFailure("Incremental sync failed: $e")
                    }

                    delay(10_000)
                }
            }
        }
    }

    /**
     * The cancelled loop may not have pushed the latest edits, so one more incremental pass runs
     * in a new scope when needsSync is set.
     */
    override fun stopSync() {
        logger.info("stopSync")
        syncJob?.cancel()
        syncJob = null

        CoroutineScope(Dispatchers.IO).launch {
            if (needsSync.not()) return@launch
            try {
                coroutineScope {
                    IncrementalSyncJob(this@RemoteWallpaperManager).invoke()
                }
                needsSync = false
            } catch (e: Exception) {
                reportSyncFailure("Incremental sync failed: $e")
            }
        }
    }

    override suspend fun importWallpaper(file: File): WallpaperInfo {
        throw UnsupportedOperationException()
    }


    /**
     * Set by addFavorite and deleteFavorite; cleared after each successful incremental sync.
     */
    internal var needsSync = false

    /**
     * Sends a failure event carrying the message when there is one; postValue lets this run from
     * the IO threads used by the sync jobs.
     */
    internal fun reportSyncFailure(errorMessage: String?) {
        logger.error("$errorMessage")
        Analytics.trackEvent("favorite_sync", hashMapOf("isSuccess" to false.toString()).also {
            errorMessage?.let { msg -> it["error"] = msg }
        })
        changeCount.postValue(-1L)
    }

    /**
     * Opens the cache in the diskCache folder, replaying an existing journal, or starts an empty
     * one.
     */
    class DiskCacheProvider(private val manager: RemoteWallpaperManager) : () -> DiskLruCache {
        override fun invoke(): DiskLruCache {
            val context = manager.application
            val cacheDir = java.io.File(context.cacheDir, "diskCache")

            // When the diskCache folder is missing, the whole app cache folder is wiped first, not
            // just this folder.
            if (!cacheDir.exists()) {
                context.cacheDir.deleteRecursively()
            }

            cacheDir.mkdirs()

            val journalFile = java.io.File(cacheDir, "journal")
            val journalBackupFile = java.io.File(cacheDir, "journal.bkp")

            // With both files present the backup is dropped; with only the backup present, it is
            // renamed to become the journal.
            if (journalBackupFile.exists()) {
                if (journalFile.exists()) {
                    journalBackupFile.delete()
                } else {
                    DiskLruCache.renameJournal(journalBackupFile, journalFile, false)
                }
            }

            val cache = DiskLruCache(cacheDir)
            if (cache.journalFile.exists()) {
                try {
                    cache.readJournal()
                    cache.processJournal()
                    // The journal writer opens in append mode, so new records follow the replayed
                    // ones.
                    cache.journalWriter = BufferedWriter(
                        OutputStreamWriter(
                            FileOutputStream(cache.journalFile, true), DiskCacheUtil.charset
                        )
                    )
                    return cache
                } catch (journalIsCorrupt: IOException) {
                    println("DiskLruCache ${cacheDir} is corrupt: ${journalIsCorrupt.message}, removing")
                    cache.close()
                    DiskCacheUtil.deleteContents(cache.directory)
                }
            }

            // Makes sure the folder exists before a fresh, empty journal is written.
            cacheDir.mkdirs()
            val newCache = DiskLruCache(cacheDir)
            newCache.rebuildJournal()
            return newCache
        }
    }
}
