/*
 * Opens one collection's detail screen for the id taken from the launching intent's "id" extra.
 * The id is kept in Compose state, so a new intent sent to this activity swaps the shown
 * collection. Taps and deletes on grid items go to one ItemActionHandler. The view model is made
 * only on first use.
 */
package net.evreto.cuto.ui.collectiondetail

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.BaseActivity
import app.di.AppComponent
import app.di.Injection
import app.notification.AnalyticManager
import app.utils.ItemActionHandler
import app.wallpaper.WallpaperManager2
import javax.inject.Inject
import theme.AppTheme
import ui.detail.CollectionDetailScreen

class CollectionDetailActivity : BaseActivity() {
    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    /**
     * Built on first access through this factory. It gets a WallpaperApiClient made from the
     * activity's injection component, plus the dataRepository of the base activity.
     */
    val viewModel: CollectionDetailViewModel by viewModels {
        viewModelFactory {
            initializer {
                CollectionDetailViewModel(AppComponent.createWallpaperApiClient(Injection.component(this@CollectionDetailActivity)), dataRepository)
            }
        }
    }

    /** A missing "id" extra gives -1, and -1 is still handed to the load unchanged. */
    private val collectionId = mutableIntStateOf(-1)

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticManager.logEvent("open_collection_detail")
        // wallpaperManager and analyticManager must be injected by this point, since lateinit
        // fields throw when read unset and the handler takes them here.
        val itemActionHandler = ItemActionHandler(this, wallpaperManager, analyticManager)
        // Set before setContent, so the first composition already reads the launching id.
        collectionId.intValue = intent.getIntExtra("id", -1)
        // The screen loads the collection of the current id, and loads again when it changes.
        setContent {
            // calculateWindowSizeClass reads the current window, so a resize recomposes with the
            // new class.
            AppTheme(this) {
                CollectionDetailScreen(
                    collectionId.intValue, "", viewModel, calculateWindowSizeClass(this),
                    onItemSelected = itemActionHandler::handleItemMainAction,
                    onItemDeleted = itemActionHandler::handleItemSecondaryAction,
                    onBackPressed = { finish() },
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the state is written here, so the running screen recomposes and the activity is not
        // recreated.
        collectionId.intValue = intent.getIntExtra("id", -1)
    }
}
