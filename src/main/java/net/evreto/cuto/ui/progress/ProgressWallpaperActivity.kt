/*
 * Hosts the wallpaper-setting progress screen: it sets the window title, then renders
 * ProgressWallpaperScreen inside the app theme, passing itself as parent.
 */
package net.evreto.cuto.ui.progress

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.ProgressWallpaperViewModel
import app.base.BaseActivity
import app.utils.SetWallpaperHelper
import app.utils.WallpaperPrefs
import theme.AppTheme
import javax.inject.Inject
import net.evreto.cuto.R

class ProgressWallpaperActivity : BaseActivity() {
    /**
     * Filled in by the dependency injector; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userPreferences: WallpaperPrefs

    @Inject lateinit var setWallpaperHelper: SetWallpaperHelper

    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    internal val viewModel: ProgressWallpaperViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.setting_wallpaper)

        setContent {
            AppTheme(this@ProgressWallpaperActivity) {
                ProgressWallpaperScreen(parent = this@ProgressWallpaperActivity)
            }
        }
    }
}
