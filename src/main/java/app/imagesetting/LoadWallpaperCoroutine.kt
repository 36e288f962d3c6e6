package app.imagesetting

import B5.C_2
import B5.S_2

import android.graphics.Bitmap

import net.evreto.cuto.database.WallpaperInfo
import wallpaper.DisplayUtils
import wallpaper.LoadBitmapTask

class LoadWallpaperCoroutine(
  private val viewModel: ImageSettingViewModel,
  private val wallpaper: WallpaperInfo?,
  private val sampleSize: Int,
  private val failedWallpaper: WallpaperInfo?
) : suspend (C_2) -> Unit {
  override suspend fun invoke(scope: C_2) {
    val bitmapHelper = viewModel.bitmapHelper
    val application = viewModel.app
    val size = DisplayUtils.getScreenSize(application)
    // A null wallpaper skips loading and is logged below as a failure.
    val bitmap = if (wallpaper == null) {
      null
    } else {
      A5.e_2.U(S_2.b, LoadBitmapTask(bitmapHelper, wallpaper, null, size, false, application, sampleSize, null)) as Bitmap?
    }
    // bitmapLiveData is given a bitmap only when one loaded; a failure sends nothing to it, and
    // the log message names failedWallpaper rather than wallpaper.
    bitmap?.let { viewModel.bitmapLiveData.i(it) }
    if (bitmap == null) {
      val logger = viewModel.logger
      logger.b("Failed to load wallpaper. " + failedWallpaper)
    }
  }
}
