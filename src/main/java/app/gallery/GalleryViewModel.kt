/*
 * Holds the widget's source list as a state flow that a job fills in, and runs that job in the
 * caller's coroutine.
 */
package app.gallery

import android.content.Context
import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.net.WallpaperApiClient
import app.widget.config.WallpaperSource
import app.widget.gallery.LoadImageSourcesJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The gallery widget's configure screen: the sources it may show, null until they are loaded.
 */
class GalleryViewModel(val dataRepository: DataRepository) : ViewModel() {
    lateinit var httpClient: WallpaperApiClient

    val imageSources = MutableStateFlow<List<WallpaperSource>?>(null)

    val sources: StateFlow<List<WallpaperSource>?> = imageSources

    /**
     * coroutineScope returns only when the job, and any coroutines it starts in the given scope,
     * have finished.
     */
    suspend fun loadImageSources(context: Context) = coroutineScope { LoadImageSourcesJob(this@GalleryViewModel, context)(this) }
}
