/*
 * Holds the bitmap helper, a logger and a LiveData of Bitmap; applyWallpaper launches
 * LoadWallpaperCoroutine in viewModelScope, which posts the blurred preview into bitmapLiveData.
 */
package app.imagesetting

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.log.LoggerFactory
import app.utils.WallpaperBitmapHelper
import kotlinx.coroutines.launch
import net.evreto.cuto.database.WallpaperInfo

class ImageSettingViewModel(
  val app: Context,
  wallpaperBitmapHelper: WallpaperBitmapHelper
) : ViewModel() {
  val bitmapHelper: WallpaperBitmapHelper
  val logger: Logger
  /**
   * Observers get each loaded preview bitmap; failed loads post nothing.
   */
  val bitmapLiveData: MutableLiveData<Bitmap>

  init {
    bitmapHelper = wallpaperBitmapHelper
    logger = LoggerFactory.getLogger("ImageSettingViewModel")
    bitmapLiveData = MutableLiveData()
  }

  /** Loads the preview of the wallpaper with the blur level applied. */
  fun applyWallpaper(wallpaper: WallpaperInfo, blurLevel: Int) {
    // The wallpaper is passed twice, once to load and once to name in the failure log; the launch
    // is cancelled when the view model is cleared.
    viewModelScope.launch { LoadWallpaperCoroutine(this@ImageSettingViewModel, wallpaper, blurLevel, wallpaper).invoke() }
  }
}
