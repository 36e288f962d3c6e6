package app.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences of one app widget: its chosen source and its last wallpaper. The file is named
 * appwidget_<id>, which the widget providers delete when the widget is removed.
 */
fun Context.widgetPreferences(appWidgetId: Int): SharedPreferences =
    getSharedPreferences("appwidget_$appWidgetId", Context.MODE_PRIVATE)
