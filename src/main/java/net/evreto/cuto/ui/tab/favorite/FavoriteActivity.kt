/*
 * Shows the favourites screen in Compose and lets the user import gallery images into it. The
 * screen gets a Hilt-provided FavoriteViewModel and forwards item clicks to an ItemActionHandler.
 * A floating button opens the system picker for several images, and the activity-result callback
 * passes the chosen URIs to viewModel.addImages on lifecycleScope. Because the launcher is created
 * as a property initializer, it is registered before the activity starts, which the Activity
 * Result API requires.
 */
package net.evreto.cuto.ui.tab.favorite

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.evreto.cuto.R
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

    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            lifecycleScope.launch { viewModel.addImages(uris) }
        }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is built only after super.onCreate, because that is where Hilt fills the lateinit
        // fields; reading them earlier throws UninitializedPropertyAccessException.
        val itemActionHandler = ItemActionHandler(this, wallpaperManager, analyticManager)
        setContent {
            AppTheme(this@FavoriteActivity) {
                Box(modifier = Modifier.fillMaxSize()) {
                    FavoriteScreen(
                        viewModel = viewModel,
                        windowSizeClass = calculateWindowSizeClass(this@FavoriteActivity),
                        onItemClickListener = { itemActionHandler.handleItemMainAction(it) },
                    )
                    // Import from the gallery into the local favourites.
                    FloatingActionButton(
                        onClick = { imagePickerLauncher.launch("image/*") },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.favorite_import_from_gallery))
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
