/*
 * Gives the widget list's length, the same count the pager uses.
 */
package app.widget.config

class WidgetListSize(private val screen: AddWidgetScreen) {
    operator fun invoke(): Int {
        return screen.widgetTypes.size
    }
}
