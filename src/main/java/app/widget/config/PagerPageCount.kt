/*
 * Reports the pager's page count as the number of widget types.
 */
package app.widget.config

class PagerPageCount(private val screen: AddWidgetScreen) {
    operator fun invoke(): Int {
        return screen.widgetTypes.size
    }
}
