/*
 * Loads a wallpaper bitmap sized to the real screen with the given blur level on the IO
 * dispatcher, then posts it to the view model's LiveData or logs a warning.
 */
package app.imagesetting

import app.utils.getRealScreenSize
import app.utils.loadWallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.evreto.cuto.database.WallpaperInfo

class LoadWallpaperCoroutine(
  private val viewModel: ImageSettingViewModel,
  private val wallpaper: WallpaperInfo?,
  private val blurLevel: Int,
  private val failedWallpaper: WallpaperInfo?
) {
  suspend operator fun invoke() {
    val bitmapHelper = viewModel.bitmapHelper
    val size = getRealScreenSize(bitmapHelper.application)
    // A null wallpaper skips loading and leads straight to the warning.
    val bitmap = if (wallpaper == null) {
      null
    } else {
      withContext(Dispatchers.IO) { loadWallpaper(bitmapHelper, wallpaper, null, size, false, viewModel.app, blurLevel) }
    }
    // postValue hands the bitmap to the main thread, so it works from any dispatcher.
    bitmap?.let { viewModel.bitmapLiveData.postValue(it) }
    if (bitmap == null) {
      viewModel.logger.warn("Failed to load wallpaper. " + failedWallpaper)
    }
  }
}
