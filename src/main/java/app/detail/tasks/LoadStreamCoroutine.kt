package app.detail.tasks

import android.net.Uri

/**
 * Loads an image shared in through EXTRA_STREAM: the content is copied into the cache and shown
 * from there. It has no wallpaper info until it is added to the favourites.
 */
class LoadStreamCoroutine(private val viewModel: WallpaperViewModel, private val stream: Uri) {
    suspend operator fun invoke() {
        viewModel.currentInfo = null
        viewModel.loadedFile = try {
            viewModel.fileHelper.copyToCache(stream)
        } catch (e: Exception) {
            null
        }
        viewModel.loading.postValue(false)
    }
}
