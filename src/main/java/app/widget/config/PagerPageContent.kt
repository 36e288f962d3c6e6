/*
 * Renders one pager page by looking up the widget type at that page index and handing it to the
 * screen's renderItem.
 */
package app.widget.config

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

class PagerPageContent(private val screen: AddWidgetScreen) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        val item = screen.widgetTypes[page]
        screen.renderItem(item = item)
    }
}
