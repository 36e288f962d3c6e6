package net.evreto.cuto.ui.main

import app.utils.ItemActionHandler
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * onFirstAction goes through the dispatcher, so registered back callbacks run before the default
 * back. onSecondAction does nothing, so onDismiss is a no-op.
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
            onFirstAction = { activity.onBackPressedDispatcher.onBackPressed() },
            onSecondAction = {},
        )
    }
}
