package net.evreto.cuto.ui.main

import app.utils.ItemActionHandler
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * onFirstAction and onSecondAction reach the home feed as its "load more" and "refresh" listeners.
 */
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
            onFirstAction = { activity.homeViewModel.loadMore() },
            onSecondAction = { activity.homeViewModel.refresh() },
        )
    }
}
