/*
 * Hosts the history screen. On creation it logs an open event and builds one ItemActionHandler
 * from the injected wallpaper and analytics managers. It then wraps that handler in
 * HistoryScreenContent and sets the result as the Compose content inside AppTheme.
 */
package net.evreto.cuto.ui.history

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.base.BaseActivity
import app.history.HistoryViewModel
import javax.inject.Inject
import app.notification.AnalyticManager
import app.wallpaper.WallpaperManager2
import app.utils.ItemActionHandler
import theme.AppTheme

class HistoryActivity : BaseActivity() {

    val viewModel: HistoryViewModel by viewModels()

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var analyticManager: AnalyticManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticManager.logEvent("open_history_activity")

        // wallpaperManager and analyticManager are lateinit, so reading them here throws if
        // injection has not filled them yet.
        val page = HistoryScreenContent(
            activity = this@HistoryActivity,
            ItemActionHandler(this@HistoryActivity, wallpaperManager, analyticManager)
        )
        setContent {
            AppTheme(this@HistoryActivity) { page() }
        }
    }
}
