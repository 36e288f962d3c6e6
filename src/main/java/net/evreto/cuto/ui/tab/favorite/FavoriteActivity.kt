package net.evreto.cuto.ui.tab.favorite

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import common.BaseActivity
import common.FavoriteViewModel

import dagger.hilt.android.AndroidEntryPoint

import helper.WallpaperActionHelper

import javax.inject.Inject

import kotlinx.coroutines.launch

import manager.AnalyticManager

import theme.AppTheme

import wallpaper.WallpaperDataManager

@AndroidEntryPoint
class FavoriteActivity : BaseActivity() {
    @Inject lateinit var wallpaperManager: WallpaperDataManager
    @Inject lateinit var analyticManager: AnalyticManager
    private val viewModel: FavoriteViewModel by viewModels()

    /**
     * Registering as a property initializer happens before the activity starts, which the result
     * API requires. A cancelled pick delivers an empty list.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            lifecycleScope.launch { viewModel.importImages(uris) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, because Hilt injects the lateinit fields there; reading them
        // earlier throws.
        val helper = WallpaperActionHelper(this, wallpaperManager, analyticManager)
        setContent {
            AppTheme(this) { FavoriteScreen(viewModel = viewModel) { helper.setWallpaper(it) } }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
