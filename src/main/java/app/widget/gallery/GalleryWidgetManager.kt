/*
 * Builds the gallery home-screen widget's RemoteViews and pushes them to AppWidgetManager. It
 * reads the widget's saved source preferences and wires the next button to a broadcast back to
 * GalleryWidget. Then, on an IO coroutine, it fetches the wallpaper info, decodes a bitmap sized
 * to the widget and sends the views. startUpdate decides whether a new wallpaper is loaded and
 * delegates to updateAppWidget. previousShortEnds is kept across calls and coroutines, keyed by
 * widget id, and gates each decode.
 */
package app.widget.gallery

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import android.widget.RemoteViews
import app.data.DataRepository
import app.wallpaper.WallpaperManager2
import app.notification.RandomWallpaperDelegate
import app.utils.SetWallpaperHelper
import app.utils.ShortcutType
import app.utils.WallpaperBitmapHelper
import app.utils.WallpaperStreamProvider
import app.utils.decodeSampledBitmap
import app.utils.widgetPreferences
import app.widget.config.BaseWidgetManager
import app.widget.config.WallpaperSource
import app.widget.config.WidgetSizeCalculator
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evreto.cuto.R
import net.evreto.cuto.widget.gallery.GalleryWidget

class GalleryWidgetManager(
    context: Application,
    private val wallpaperBitmapHelper: WallpaperBitmapHelper,
    val setWallpaperHelper: SetWallpaperHelper,
    wallpaperManager: WallpaperManager2,
    randomWallpaperDelegate: RandomWallpaperDelegate,
    dataRepository: DataRepository,
) : BaseWidgetManager(
    context,
    wallpaperManager,
    randomWallpaperDelegate,
    dataRepository,
) {

    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    /**
     * Shorter side of the last size decoded for each widget id; none before its first decode.
     * Later sizes of that widget under half of it are skipped.
     */
    private val previousShortEnds = ConcurrentHashMap<Int, Int>()

    /**
     * The widget's own broadcasts: "next" loads another wallpaper from the source, an update loads
     * one only when none is saved yet, and a resize (updateImageSource false) redraws the saved one
     * at widgetSizePx.
     */
    fun startUpdate(
        context: Context,
        appWidgetId: Int,
        forceNext: Boolean = false,
        updateImageSource: Boolean = true,
        widgetSizePx: Pair<Int, Int>? = null,
    ) = updateAppWidget(
        context,
        appWidgetId,
        forceNext || (updateImageSource && loadSavedWallpaperInfo(appWidgetId) == null),
        initialWidgetSize = widgetSizePx,
    )

    /**
     * Sets up the views synchronously and returns once the coroutine is launched, so the widget
     * changes only when the coroutine pushes the views. forceRefresh is handed to
     * getWallpaperInfo.
     */
    fun updateAppWidget(
        context: Context,
        appWidgetId: Int,
        forceRefresh: Boolean = true,
        isRemoteServiceWallpaper: Boolean = false,
        initialWidgetSize: Pair<Int, Int>? = null,
    ) {
        logger.info("Start to update widget $appWidgetId")
        val prefs = application.widgetPreferences(appWidgetId)

        val sourceName = prefs.getString("SourceName", "")!!
        // A saved PredefinedSource key wins over TagId when both are present.
        val imageSource: WallpaperSource? = if (prefs.contains("PredefinedSource")) {
            WallpaperSource.PredefinedSource(
                sourceName,
                try {
                    // A missing or unknown enum name falls back to RANDOM instead of failing the
                    // update.
                    ShortcutType.valueOf(prefs.getString("PredefinedSource", "")!!)
                } catch (e: Exception) {
                    ShortcutType.RANDOM
                },
            )
        } else if (prefs.contains("TagId")) {
            val tagId = prefs.getInt("TagId", -1)
            // A TagId stored as -1 is treated as no collection and falls back to the random
            // predefined source.
            if (tagId != -1) {
                WallpaperSource.CollectionSource(sourceName, tagId)
            } else {
                WallpaperSource.PredefinedSource(sourceName, ShortcutType.RANDOM)
            }
        } else {
            // With neither key saved there is no source, and the method returns without touching
            // the widget.
            null
        }

        if (imageSource == null) {
            logger.warn("ImageSource not found for widget id: $appWidgetId")
            return
        } else {
            logger.info("Got image source $imageSource for widget $appWidgetId")
            val widgetView = RemoteViews(context.packageName, R.layout.widget_gallery).apply {
                val intent = Intent(context, GalleryWidget::class.java).apply {
                    action = "NextWallpaper"
                    putExtra("CutoAppWidgetId", appWidgetId)
                }
                // Using the widget id as request code gives each widget its own PendingIntent, and
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                setOnClickPendingIntent(R.id.btn_next, pendingIntent)
                // With the default isRemoteServiceWallpaper false this shows the loading view and
                // enables next. These views reach the widget only after the coroutine finishes.
                setLoading(this, !isRemoteServiceWallpaper)
                setViewVisibility(R.id.layout_empty, View.GONE)
            }

            CoroutineScope(Dispatchers.IO).launch {
                // A null result skips decoding, but the views are still pushed further down.
                val fullWallpaper = getWallpaperInfo(appWidgetId, imageSource, forceRefresh)
                if (fullWallpaper == null) {
                    logger.warn("WallpaperInfo is null for widget $appWidgetId")
                } else {
                    logger.debug("Got wallpaper for widget $appWidgetId")

                    // An explicit size from a resize broadcast is used as is. Otherwise the size
                    // is measured for this widget id.
                    val widgetSize = initialWidgetSize ?: WidgetSizeCalculator(context).getSizePx(appWidgetId, null)
                    // The short side is the width only when it is positive and smaller than the
                    // height, else the height. 100x300 gives 100, 300x200 gives 200, and 0x200
                    // gives 200.
                    var shortEndDimen = widgetSize.first.takeIf { it < widgetSize.second && it > 0 }
                        ?: widgetSize.second
                    // Decodes only for a positive short side that is at least half this widget's
                    // previous one (integer division). With a previous value of 201, 100 passes
                    // and 99 is skipped.
                    val previousShortEnd = previousShortEnds[appWidgetId] ?: 0
                    val bitmap = if (
                        shortEndDimen > 0 &&
                        (previousShortEnd <= 0 || shortEndDimen >= previousShortEnd / 2)
                    ) {
                        // The threshold is stored before decoding, so it moves even if decoding
                        // returns null.
                        previousShortEnds[appWidgetId] = shortEndDimen
                        // decode at the widget's size instead of the screen size
                        val decodeSize = Point(widgetSize.first, widgetSize.second)
                        withContext(Dispatchers.IO) {
                            decodeSampledBitmap(
                                WallpaperStreamProvider(wallpaperBitmapHelper, fullWallpaper),
                                wallpaperBitmapHelper,
                                decodeSize,
                                false,
                                null,
                            )
                        }
                    } else {
                        logger.warn(
                            "Widget size is invalid. Skip update widget $appWidgetId, size: $widgetSize," +
                                " previousShortEnd: $previousShortEnd",
                        )
                        null
                    }

                    // When no bitmap is produced, the image view keeps whatever these fresh
                    // RemoteViews default to, while the button wiring is still sent.
                    if (bitmap != null) {
                        widgetView.apply {
                            setViewVisibility(R.id.iv_image, View.VISIBLE)
                            setImageViewBitmap(R.id.iv_image, bitmap)
                            // Tapping the image fires the pending intent built for this specific
                            // wallpaper.
                            setOnClickPendingIntent(
                                R.id.iv_image,
                                getWallpaperPendingIntent(context, fullWallpaper),
                            )
                        }
                    } else {
                        logger.warn("Bitmap is null for widget $appWidgetId")
                    }
                }
                // This resets the state set at setup, so every pushed update shows the loading
                // view and an enabled next button, whatever the outcome.
                setLoading(widgetView, true)
                // This runs on every path inside the coroutine, including a null wallpaper or
                // bitmap.
                appWidgetManager.updateAppWidget(appWidgetId, widgetView)
                logger.info("Update widget $appWidgetId completed.")
            }
        }
    }

    companion object {
        /**
         * true shows R.id.loading, hides R.id.loading_additional and enables btn_next. false does
         * the reverse and disables the button.
         */
        fun setLoading(widgetview: RemoteViews, show: Boolean) {
            if (show) {
                widgetview.setViewVisibility(R.id.loading, View.VISIBLE)
                widgetview.setViewVisibility(R.id.loading_additional, View.GONE)
                widgetview.setBoolean(R.id.btn_next, "setEnabled", true)
            } else {
                widgetview.setViewVisibility(R.id.loading, View.GONE)
                widgetview.setViewVisibility(R.id.loading_additional, View.VISIBLE)
                widgetview.setBoolean(R.id.btn_next, "setEnabled", false)
            }
        }
    }
}
