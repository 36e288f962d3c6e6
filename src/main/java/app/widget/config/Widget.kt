/*
 * Describes one selectable widget type: its label, description and preview resources, plus the
 * provider class that gets pinned.
 */
package app.widget.config

import android.appwidget.AppWidgetProvider
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Widget(
    @StringRes val name: Int,
    @StringRes val description: Int,
    @DrawableRes val drawable: Int,
    val klass: Class<out AppWidgetProvider>
)
