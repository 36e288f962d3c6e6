/*
 * Wraps the splash screen's composed content in the app theme.
 */
package net.evreto.cuto.ui.main

import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
internal fun SplashContent(activity: SplashActivity) {
    AppTheme(activity) {
        SplashScreenContent(activity)
    }
}
