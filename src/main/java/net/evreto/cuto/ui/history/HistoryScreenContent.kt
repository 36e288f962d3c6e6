/*
 * Composable function object that draws the history grid. It observes the activity view model's
 * wallpapers LiveData and pads the grid clear of the status bar and display cutout. Taps go to the
 * select listener and long presses to the delete listener, and both listeners share one
 * ItemActionHandler.
 */
package net.evreto.cuto.ui.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.utils.ItemActionHandler
import app.wallpaper.grid.WallpaperGrid

class HistoryScreenContent(
    private val activity: HistoryActivity,
    private val historyActions: ItemActionHandler,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    override fun invoke() {
        // observeAsState yields null until the LiveData first emits, and the elvis below then
        // shows an empty grid instead of failing.
        val historyList = activity.viewModel.wallpapers.observeAsState()
        // Keep the grid below both the status bar and any display cutout
        val topPadding = max(
            WindowInsets.displayCutout.asPaddingValues().calculateTopPadding(),
            WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        ) + 8.dp
        // Example: a 24dp status bar and a 32dp cutout take the larger value, so the top padding
        // is 32 + 8 = 40dp.
        val contentPadding = PaddingValues(
            start = 16.dp, top = topPadding, end = 16.dp, bottom = 8.dp
        )
        val list = historyList.value ?: emptyList()

        WallpaperGrid(
            list,
            calculateWindowSizeClass(activity),
            contentPadding,
            onItemClickListener = HistoryItemSelectListener(historyActions),
            onItemLongClickListener = HistoryItemDeleteListener(historyActions),
        )
    }
}
