/*
 * Keeps locally imported wallpapers as favorites. importWallpaper copies a file into a per-name
 * directory under the app's data directory, writes a scaled thumbnail beside it, and records both
 * file URIs in the local favorite table. That table is the shared state: localWallpapers,
 * getNextWallpaper, getWallpaperCount and isInFavorite read it, while deleteFavorite removes the
 * files, an emptied directory and the row. Sync and change observation do nothing here, and
 * remoteWallpapers always supplies an empty list.
 */
package app.wallpaper

import android.app.Application
import android.graphics.Point
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.log.LoggerFactory
import app.utils.FileCopier
import app.utils.FileStreamProvider
import app.utils.ShortcutType
import app.utils.WallpaperBitmapHelper
import app.utils.decodeSampledBitmap
import app.wallpaper.data.LocalFavoriteEntity
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.database.main.AppDatabase
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class LocalWallpaperManager(
    private val application: Application,
    private val database: AppDatabase,
    private val wallpaperBitmapHelperLazy: Lazy<WallpaperBitmapHelper>,
    private val fileHelper: FileCopier
) : WallpaperManager2 {
    private val logger = LoggerFactory.getLogger("LocalWallpaperManager")
    /**
     * Each row becomes a LocalWallpaperInfo with its id, thumbnail and url, so the list re-emits
     * whenever the observed table changes.
     */
    override val localWallpapers: LiveData<List<WallpaperInfo>> = database.localFavoriteDao()
        .observeAll()
        .map { list ->
            list.map { localWallpaper ->
                LocalWallpaperInfo(
                    localWallpaper.id,
                    localWallpaper.wallpaperInfo.thumbnail,
                    localWallpaper.wallpaperInfo.url
                )
            }
        }

    override fun startSync() {
    }

    override fun observeChanges(): LiveData<Long> {
        // Each call returns a new LiveData fixed at 0, so observers never see a change.
        return MutableLiveData(0L)
    }

    override suspend fun deleteFavorite(wallpaperInfo: WallpaperInfo): WallpaperInfo? {
        return withContext(Dispatchers.IO) {
            // Any other WallpaperInfo subtype throws ClassCastException here. toFile accepts only
            // file-scheme URIs, which importWallpaper always stores.
            wallpaperInfo as LocalWallpaperInfo
            val file = Uri.parse(wallpaperInfo.url).toFile()
            val thumbnailFile = Uri.parse(wallpaperInfo.thumbnail).toFile()

            // The parent is captured before deletion so it can be checked for leftover files
            // afterwards.
            val wallpapersDir = file.parentFile
            file.delete()
            thumbnailFile.delete()
            // Remove the favorite's directory once it holds no more files
            if (wallpapersDir != null && wallpapersDir.isDirectory) {
                val files = wallpapersDir.listFiles()
                if (files.isNullOrEmpty()) {
                    wallpapersDir.delete()
                }
            }
            database.localFavoriteDao().deleteById(wallpaperInfo.id)

            logger.debug("Removed $wallpaperInfo from favorite")
            // Deletion always yields null rather than the removed info.
            null
        }
    }

    override fun stopSync() {
    }

    override suspend fun importWallpaper(file: File): WallpaperInfo {
        // The directory key is the text before the first dot, so "sunset.jpg" and "sunset.png"
        // share the directory "sunset", and "a.b.jpg" uses "a".
        val split = file.name.split('.')
        val filesDirString = application.dataDir.toString()
        val wallpapersDirString = "$filesDirString${File.separatorChar}local_favorite${File.separatorChar}${split[0]}"
        val wallpapersDir = File(wallpapersDirString)
        if (!wallpapersDir.exists()) {
            // We use a directory after the original file name as key.
            wallpapersDir.mkdirs()
        }
        val wallpaperFile = File(wallpapersDirString, file.name)
        // A wallpaper with the same name in that directory is replaced rather than kept alongside.
        if (wallpaperFile.exists()) {
            wallpaperFile.delete()
        }
        wallpaperFile.createNewFile()

        // copy the file
        file.inputStream().source().use { source ->
            wallpaperFile.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
        }

        // Save the thumbnail
        val thumbnailFile =
            withContext(Dispatchers.IO) {
                // The thumbnail sits beside the wallpaper with a size prefix, e.g.
                // "700x400-sunset.jpg", so deleteFavorite's empty-directory check accounts for it.
                val thumbnailFile =
                    File(wallpaperFile.parent, "${thumbnailSize.x}x${thumbnailSize.y}-${wallpaperFile.name}")
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete()
                }
                thumbnailFile.createNewFile()
                val wallpaperBitmapHelper = wallpaperBitmapHelperLazy.get()
                val wallpaperBitmap = withContext(Dispatchers.IO) {
                    decodeSampledBitmap(
                        FileStreamProvider(wallpaperFile), wallpaperBitmapHelper, thumbnailSize, false, null
                    )
                } ?: throw Exception("Failed to decode bitmap")
                wallpaperBitmapHelperLazy.get().writeBitmap(wallpaperBitmap, thumbnailFile.sink())
                thumbnailFile
            }

        // id 0 lets the database assign the key. The returned row id, narrowed to Int, is read
        // back so the result carries the stored id, and !! throws if the row cannot be found.
        val localFavoriteEntity =
            database.localFavoriteDao().getById(
                database.localFavoriteDao().insert(
                    LocalFavoriteEntity(
                        id = 0,
                        wallpaperInfo = LocalWallpaperInfo(
                            thumbnail = Uri.fromFile(thumbnailFile).toString(),
                            url = Uri.fromFile(wallpaperFile).toString()
                        ),
                        timestamp = System.currentTimeMillis()
                    )
                ).toInt()
            )!!
        return LocalWallpaperInfo(
            localFavoriteEntity.id,
            thumbnail = localFavoriteEntity.wallpaperInfo.thumbnail,
            url = localFavoriteEntity.wallpaperInfo.url
        )
    }

    override fun openWallpaperStream(wallpaperInfo: WallpaperInfo): InputStream? {
        // Non-local info and a missing file both yield null; only the missing file is logged. The
        // caller owns and must close a returned stream.
        val localWallpaperInfo = wallpaperInfo as? LocalWallpaperInfo ?: return null
        if (localWallpaperInfo.url != null) {
            val file = Uri.parse(localWallpaperInfo.url).toFile()
            if (file.exists()) {
                return FileInputStream(file)
            } else {
                logger.warn("File ${localWallpaperInfo.url} not found.")
            }
        }
        return null
    }

    override suspend fun isInFavorite(info: WallpaperInfo): Boolean {
        val localFavorites = database.localFavoriteDao().getById(info.id)

        return localFavorites != null
    }

    override suspend fun getWallpaperCount(type: ShortcutType): Int {
        // The shortcut type is ignored; every local favorite is counted.
        return database.localFavoriteDao().count()
    }

    override suspend fun getNextWallpaper(type: ShortcutType): WallpaperInfo {
        // A random row is chosen; an empty table raises NoWallpaperException.
        val localFavoriteEntity = database.localFavoriteDao().getRandom() ?: throw NoWallpaperException("no local favorite")
        return LocalWallpaperInfo(
            localFavoriteEntity.id,
            thumbnail = localFavoriteEntity.wallpaperInfo.thumbnail,
            url = localFavoriteEntity.wallpaperInfo.url
        )
    }

    override val remoteWallpapers: LiveData<List<WallpaperInfo>>
        get() = MutableLiveData(emptyList())

    override suspend fun addFavorite(info: WallpaperInfo) {
        // Unlike importWallpaper, this keeps the caller's id instead of letting the database
        // assign one, and the cast throws for non-local info.
        database.localFavoriteDao().insert(
            LocalFavoriteEntity(
                id = info.id,
                wallpaperInfo = info as LocalWallpaperInfo,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    companion object {
        /**
         * 700 by 400 is both the decode target for thumbnails and the prefix in their file names;
         * JvmField exposes it to Java as a static field.
         */
        @JvmField
        val thumbnailSize = Point(700, 400)
    }
}
