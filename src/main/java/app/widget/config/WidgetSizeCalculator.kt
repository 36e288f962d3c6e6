/*
 * Converts a widget's reported size options from dp into pixels for the current screen
 * orientation.
 */
package app.widget.config

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

class WidgetSizeCalculator(val context: Context) {
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    fun getSizePx(widgetId: Int, latestOptions: Bundle?): Pair<Int, Int> {
        // Fresh options passed in from a resize callback take precedence over asking the manager.
        val widgetOptions = latestOptions ?: appWidgetManager.getAppWidgetOptions(widgetId)

        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Portrait uses min width with max height, and landscape uses max width with min height,
        // matching how launchers report the visible size per orientation. A missing key yields 0.
        val width = if (isPortrait) {
            widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        } else {
            widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0)
        }
        val height = if (isPortrait) {
            widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
        } else {
            widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        }

        val scale = context.resources.displayMetrics.density

        // For example, 180 dp by 110 dp at density 2.0 gives 360 by 220 px, and toInt drops any
        // fraction.
        return (width * scale).toInt() to (height * scale).toInt()
    }
}
