/*
 * Renders the same screen content for previewing, through renderContent.
 */
package app.widget.config

import androidx.compose.runtime.Composable

class WidgetScreenPreview(private val screen: AddWidgetScreen) {
    @Composable
    operator fun invoke() {
        screen.renderContent()
    }
}
