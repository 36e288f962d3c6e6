package net.evreto.cuto.widget.gallery

import V6.c_2
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.utils.WallpaperPrefs
import app.wallpaper.WallpaperData
import app.widget.config.WidgetSizeCalculator
import app.widget.gallery.GalleryWidgetManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implementation of App Widget functionality.
 */
@AndroidEntryPoint
class GalleryWidget : AppWidgetProvider() {

    @Inject
    lateinit var widgetManager: GalleryWidgetManager

    private val logger = c_2.b("CutoWidget")

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id gets its own update call; an empty array does nothing.
        for (appWidgetId in appWidgetIds) {
            widgetManager.startUpdate(
                cxt = context,
                appWidgetId = appWidgetId
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onDeleted and the other
        // callbacks. Only the custom actions below are handled here.
        super.onReceive(context, intent)

        // A missing extra reads as 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID.
        fun getWidgetIdExtra(): Int {
            return intent.getIntExtra("CutoAppWidgetId", 0)
        }

        when (intent.action) {
            "ActionSetWallpaper" -> {
                logger.f("clicked set wallpaper")

                val widgetId = getWidgetIdExtra()
                // If nothing is saved for this id, including the missing-id case, handling stops
                // without touching the wallpaper.
                val wallpaperInfo =
                    widgetManager.loadSavedWallpaperInfo(widgetId) ?: return

                val wallpaper = WallpaperData(wallpaperInfo, null)
                val application = widgetManager.application
                val wallpaperIntervalMinutes =
                    WallpaperPrefs.getIntervalMinutes(application).toInt()
                widgetManager.settingsRepository.setWallpaper(
                    application, wallpaper, wallpaperIntervalMinutes, false
                )
            }

            "NextWallpaper" -> {
                logger.f("clicked next wallpaper")

                val widgetId = getWidgetIdExtra()
                if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    widgetManager.startUpdate(
                        cxt = context,
                        appWidgetId = widgetId,
                        forceNext = true
                    )
                }
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Each widget has its own preferences file named from its id, for example
            // appwidget_42. The file is removed along with the widget.
            context.deleteSharedPreferences("appwidget_$appWidgetId")
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        val sizeDp = WidgetSizeCalculator(context).getSizeDp(
            appWidgetId = appWidgetId,
            newOptions = newOptions
        )
        logger.f("onAppWidgetOptionsChanged: $appWidgetId, new size: $sizeDp")

        // A resize only redraws at the new size. updateImageSource = false keeps the current image
        // source.
        widgetManager.startUpdate(
            cxt = context,
            appWidgetId = appWidgetId,
            updateImageSource = false,
            widgetSizeDp = sizeDp
        )
    }
}
