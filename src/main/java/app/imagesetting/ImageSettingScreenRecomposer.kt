/*
 * A two-argument callback that calls ImageSettingActivity.ImageSettingScreen again with the
 * captured activity, view model, wallpapers and size, plus the composer it receives.
 */
package app.imagesetting

import kotlin.jvm.internal.Lambda
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

class ImageSettingScreenRecomposer(
  private val activity: ImageSettingActivity,
  private val viewModel: ImageSettingViewModel,
  private val wallpaper: WallpaperInfo?,
  private val previousWallpaper: WallpaperInfo?,
  private val width: Int,
  private val height: Int,
  private val changedFlags: Int
) : Lambda<Unit>(2), (Q.j_2, Int) -> Unit {
  override fun invoke(composer: Q.j_2, changed: Int) {
    // Sets bit 0 on the captured flags before A5.e_2.T and ignores the changed argument, so
    // captured flags 6 become 7.
    val updatedFlags = A5.e_2.T(changedFlags or 1)
    ImageSettingActivity.ImageSettingScreen(activity, viewModel, wallpaper, previousWallpaper, width, height, composer, updatedFlags)
  }
}
