/*
 * Holds the state of one wallpaper detail screen: the loaded image file, the WallpaperInfo it came
 * from, and LiveData for favorite, loading and event state. handleIntent starts a load on the IO
 * dispatcher from either a WallpaperInfo extra or a shared stream URI, cancelling any still-active
 * earlier load. setWallpaper and downloadImage delegate to task classes that read currentInfo and
 * loadedFile back from this object. onCleared deletes the loaded file.
 */
package app.detail.tasks

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.log.LoggerFactory
import app.notification.AnalyticManager
import app.notification.EventManager
import app.utils.FileCopier
import app.utils.SetWallpaperHelper
import app.utils.WallpaperBitmapHelper
import app.wallpaper.WallpaperManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.WallpaperInfo
import java.io.File

class WallpaperViewModel(
    val context: Context,
    wallpaperBitmapHelper: WallpaperBitmapHelper,
    val analyticManager: AnalyticManager,
    val wallpaperManager: WallpaperManager2,
    val favoriteManager: WallpaperManager2,
    val eventManager: EventManager,
    val fileHelper: FileCopier,
    val setWallpaperHelper: SetWallpaperHelper
) : ViewModel() {
    val isFavorite = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val eventState = MutableLiveData<EventManager.EventState>()
    /**
     * Read by SaveWallpaperToFile and deleted in onCleared, so it must not point to a file the app
     * needs to keep.
     */
    var loadedFile: File? = null
    var currentInfo: WallpaperInfo? = null
    var wallpaperJob: Job? = null

    private val logger: Logger = LoggerFactory.getLogger("WallpaperViewModel")

    override fun onCleared() {
        loadedFile?.delete()
    }

    fun handleIntent(extras: Bundle?) {
        // Uses value rather than postValue, so handleIntent must be called on the main thread.
        loading.value = true
        val wallpaperInfo = extras?.getParcelable<WallpaperInfo>("extra_wallpaper")
        if (wallpaperInfo != null) {
            // The same wallpaper with a file already loaded needs no reload; only the loading flag
            // is cleared.
            if (wallpaperInfo == currentInfo && loadedFile != null) {
                loading.postValue(false)
            } else {
                currentInfo = wallpaperInfo
                // Cancels an earlier load that is still active before starting the new one, and
                // the new job replaces it in wallpaperJob.
                wallpaperJob?.let {
                    if (it.isActive) it.cancel()
                }
                wallpaperJob = viewModelScope.launch(Dispatchers.IO) {
                    load(wallpaperInfo)
                }
            }
        } else {
            val stream = extras?.getParcelable<Uri>(Intent.EXTRA_STREAM)
            if (stream != null) {
                wallpaperJob?.let {
                    if (it.isActive) it.cancel()
                }
                // A stream shared from outside the app starts out as not a favorite.
                isFavorite.postValue(false)
                wallpaperJob = viewModelScope.launch(Dispatchers.IO) {
                    LoadStreamCoroutine(this@WallpaperViewModel, stream).invoke()
                }
            } else {
                // With neither extra there is nothing to load, so loading is turned off
                // immediately.
                loading.value = false
            }
        }
    }

    /** Sets the loaded wallpaper with the visible part of the file and a WallpaperManager flag mask. */
    fun setWallpaper(rect: Rect, target: Int) {
        // Returns silently when no wallpaper has been loaded yet.
        val info = currentInfo ?: return
        // The launched coroutine passes its own scope, so the collector's cancel ends only this
        // set operation, not viewModelScope.
        viewModelScope.launch { SetWallpaperCoroutine(this@WallpaperViewModel, info, rect, target, this).invoke() }
    }

    /** Saves the loaded file to Pictures/Cuto; throws when it cannot. */
    suspend fun downloadImage(): Long = withContext(Dispatchers.IO) { SaveWallpaperToFile(this@WallpaperViewModel).invoke() }
}
