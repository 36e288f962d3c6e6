/*
 * Widget provider that turns widget broadcasts into GalleryWidgetManager calls. Updates and size
 * changes restart a widget's update, and the custom NextWallpaper action forces the next image.
 * The ActionSetWallpaper action applies the saved image to both screens, and deletion removes each
 * widget's preferences file. Injection runs at the top of onReceive, before super.onReceive
 * dispatches to onUpdate and the other callbacks, so widgetManager is set by the time they run.
 */
package net.evreto.cuto.widget.gallery

import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.Injection
import app.log.LoggerFactory
import app.model.WallpaperSetting
import app.widget.config.WidgetSizeCalculator
import app.widget.gallery.GalleryWidgetManager
import javax.inject.Inject

/**
 * Implementation of App Widget functionality.
 */
class GalleryWidget : AppWidgetProvider() {

    @Inject
    lateinit var widgetManager: GalleryWidgetManager

    private val logger = LoggerFactory.getLogger("CutoWidget")

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id is updated on its own; an empty array does nothing.
        for (appWidgetId in appWidgetIds) {
            widgetManager.startUpdate(
                context = context,
                appWidgetId = appWidgetId
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Injection.inject(this, context)
        super.onReceive(context, intent)

        // The custom actions carry the widget id under this key, and a missing extra yields 0.
        fun getWidgetIdExtra(): Int {
            return intent.getIntExtra("CutoAppWidgetId", 0)
        }

        when (intent.action) {
            "ActionSetWallpaper" -> {
                logger.info("clicked set wallpaper")

                val widgetId = getWidgetIdExtra()
                // Without saved info for this widget there is nothing to apply, so the broadcast
                // is dropped.
                val wallpaperInfo =
                    widgetManager.loadSavedWallpaperInfo(widgetId) ?: return

                val wallpaper = WallpaperSetting(wallpaperInfo, null)
                val application = widgetManager.application
                // Both screens: the widget has no screen choice of its own.
                widgetManager.setWallpaperHelper.set(
                    application, wallpaper, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK, false
                )
            }

            "NextWallpaper" -> {
                logger.info("clicked next wallpaper")

                val widgetId = getWidgetIdExtra()
                // A missing id reads as 0, which equals INVALID_APPWIDGET_ID, so such a click
                // updates nothing.
                if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    widgetManager.startUpdate(
                        context = context,
                        appWidgetId = widgetId,
                        forceNext = true
                    )
                }
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Each widget's preferences file is named after its id; widget 12, for example, uses
            // appwidget_12.
            context.deleteSharedPreferences("appwidget_$appWidgetId")
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The size in pixels is worked out from the new options bundle the system just sent.
        val sizePx = WidgetSizeCalculator(context).getSizePx(
            widgetId = appWidgetId,
            latestOptions = newOptions
        )
        logger.info("onAppWidgetOptionsChanged: $appWidgetId, new size: $sizePx")

        // Only the size changed, so the image source is kept and the widget is redrawn at the new
        // pixel size.
        widgetManager.startUpdate(
            context = context,
            appWidgetId = appWidgetId,
            updateImageSource = false,
            widgetSizePx = sizePx
        )
    }
}
