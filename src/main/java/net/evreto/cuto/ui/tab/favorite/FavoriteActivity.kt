package net.evreto.cuto.ui.tab.favorite

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.lifecycle.lifecycleScope

import app.base.BaseActivity
import favorite.screen.FavoriteScreen
import favorite.screen.FavoriteViewModel

import dagger.hilt.android.AndroidEntryPoint

import app.utils.ItemActionHandler

import javax.inject.Inject

import kotlinx.coroutines.launch

import app.notification.AnalyticManager

import theme.AppTheme

import app.wallpaper.WallpaperManager2

@AndroidEntryPoint
class FavoriteActivity : BaseActivity() {
    @Inject lateinit var wallpaperManager: WallpaperManager2
    @Inject lateinit var analyticManager: AnalyticManager
    private val viewModel: FavoriteViewModel by viewModels()

    /**
     * Registering as a property initializer happens before the activity starts, which the result
     * API requires. A cancelled pick delivers an empty list.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            lifecycleScope.launch { viewModel.addImages(uris) }
        }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, because Hilt injects the lateinit fields there; reading them
        // earlier throws.
        val helper = ItemActionHandler(this, wallpaperManager, analyticManager)
        setContent {
            AppTheme(this@FavoriteActivity) {
                FavoriteScreen(
                    viewModel = viewModel,
                    windowSizeClass = calculateWindowSizeClass(this@FavoriteActivity),
                    onItemClickListener = { helper.handleItemMainAction(it) },
                )
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
