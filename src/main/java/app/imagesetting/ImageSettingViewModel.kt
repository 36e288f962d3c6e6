package app.imagesetting

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import app.utils.WallpaperBitmapHelper

class ImageSettingViewModel(
  val app: Application,
  wallpaperBitmapHelper: WallpaperBitmapHelper
) : AndroidViewModel(app) {
  val bitmapHelper: WallpaperBitmapHelper
  val logger: V6.b_2
  /**
   * Constructed without a bitmap; LoadWallpaperCoroutine hands it each bitmap that loads
   * successfully.
   */
  val bitmapLiveData: androidx.lifecycle.y_2<Bitmap>

  init {
    bitmapHelper = wallpaperBitmapHelper
    logger = V6.c_2.b("ImageSettingViewModel")
    bitmapLiveData = androidx.lifecycle.y_2()
  }
}
