/*
 * Draws the add-widget screen by delegating entirely to renderContent.
 */
package app.widget.config

import androidx.compose.runtime.Composable

class WidgetScreenContent(private val screen: AddWidgetScreen) {
    @Composable
    operator fun invoke() {
        screen.renderContent()
    }
}
