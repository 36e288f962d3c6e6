/*
 * Adapts the activity's member composable to a plain composable function. Each invocation reads
 * the activity's view model and passes it to ImageSettingScreen, along with the stored wallpapers
 * and starting blur levels.
 */
package net.evreto.cuto.ui.imagesetting

import androidx.compose.runtime.Composable
import net.evreto.cuto.database.WallpaperInfo

class ImageSettingScreenContent(
    private val activity: ImageSettingActivity,
    private val mainWallpaper: WallpaperInfo?,
    private val lockWallpaper: WallpaperInfo?,
    private val mainBlurLevel: Int,
    private val lockBlurLevel: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val viewModel = activity.viewModel
        activity.ImageSettingScreen(
            viewModel,
            mainWallpaper,
            lockWallpaper,
            mainBlurLevel,
            lockBlurLevel
        )
    }
}
