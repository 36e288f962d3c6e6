/*
 * Binds the activity to its composed UI inside the app theme. It computes the window size class
 * from the activity and sends the home list's load-more and refresh callbacks to the home view
 * model.
 */
package net.evreto.cuto.ui.main

import app.utils.ItemActionHandler
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import theme.AppTheme

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    itemActionHandler: ItemActionHandler,
) {
    AppTheme(activity) {
        activity.Content(
            windowSizeClass = calculateWindowSizeClass(activity),
            itemActionHandler = itemActionHandler,
            onLoadMore = { activity.homeViewModel.loadMore() },
            onRefresh = { activity.homeViewModel.refresh() },
        )
    }
}
