/*
 * Renders a frame widget away from the caller's thread. It takes the shorter side of the reported
 * size and rejects implausible sizes. It then draws the frame resource as a square bitmap of that
 * side, rounded if configured, and decodes the wallpaper at a size scaled from the same side. The
 * result is pushed through AppWidgetManager. previousShortEnds is shared by concurrent coroutines,
 * keyed by widget id, and changes only when a size is accepted. After a successful render is
 * marked in the widget's preferences, showErrorView leaves later failures unshown and keeps the
 * last image.
 */
package app.widget.frame

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.core.content.edit

import app.data.DataRepository

import app.notification.RandomWallpaperDelegate

import app.utils.WallpaperBitmapHelper
import app.utils.WallpaperStreamProvider
import app.utils.decodeSampledBitmap
import app.utils.roundBitmapCorners
import app.utils.widgetPreferences

import app.wallpaper.WallpaperManager2

import app.widget.config.BaseWidgetManager

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.evreto.cuto.R

class FrameWidgetManager(
    application: Application,
    wallpaperManager: WallpaperManager2,
    private val wallpaperBitmapHelper: WallpaperBitmapHelper,
    randomWallpaperDelegate: RandomWallpaperDelegate,
    dataRepository: DataRepository,
) : BaseWidgetManager(application, wallpaperManager, randomWallpaperDelegate, dataRepository) {
    // shortest side of each widget's last accepted size, by widget id; much smaller sizes are
    // treated as invalid
    private val previousShortEnds = ConcurrentHashMap<Int, Int>()

    /**
     * Returns at once and runs the work in a new IO coroutine scope tied to no lifecycle, so
     * several updates for one widget can run at the same time.
     */
    fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        config: FrameWidgetConfig,
        loadFromNetwork: Boolean,
        newSize: Pair<Int, Int>
    ) {
        logger.debug("Start to update widget: $appWidgetId, loadFromNetwork: $loadFromNetwork, config: $config")
        CoroutineScope(Dispatchers.IO).launch {
            updateWidgetInternal(context, appWidgetManager, appWidgetId, config, loadFromNetwork, newSize)
        }
    }

    private suspend fun updateWidgetInternal(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        config: FrameWidgetConfig,
        forceUpdate: Boolean,
        newSize: Pair<Int, Int>
    ) {
        val widget = RemoteViews(context.packageName, R.layout.widget_image)
        // Picks the shorter positive side: (300, 500) gives 300, (500, 300) gives 300, and (0,
        // 300) gives 300 because the first side is not positive; (300, 0) gives 0, which is then
        // rejected.
        val targetShortEnd = if (newSize.first < newSize.second && newSize.first > 0) {
            newSize.first
        } else {
            newSize.second
        }

        // Sizes of zero or less are rejected, as is a size under half the last one accepted for
        // this widget. With a previous value of 400, 150 is rejected and 200 is accepted.
        val previousShortEnd = previousShortEnds[appWidgetId] ?: 0
        if (targetShortEnd <= 0 ||
            (previousShortEnd > 0 && targetShortEnd < previousShortEnd / 2)
        ) {
            logger.warn("Widget size is invalid. Skip update widget $appWidgetId, size: $newSize, previousShortEnd: $previousShortEnd")
            showErrorView(context, appWidgetManager, appWidgetId, config.klazz, context.getString(R.string.message_widget_error_update_failed))
            return
        } else {
            // Only accepted sizes are stored, so a rejected size never lowers the baseline for the
            // next check.
            previousShortEnds[appWidgetId] = targetShortEnd
        }

        // Bitmap drawables are reused when already targetShortEnd square and scaled otherwise; any
        // other drawable is drawn into a new ARGB_8888 square. The result is null if the resource
        // yields no drawable.
        val originalFrameDrawable = ContextCompat.getDrawable(context, config.frameRes)
            ?.let { drawable ->
                if (drawable is BitmapDrawable) {
                    val originalBitmap = drawable.bitmap ?: throw IllegalArgumentException("bitmap is null")
                    if (targetShortEnd == originalBitmap.width && targetShortEnd == originalBitmap.height) {
                        originalBitmap
                    } else {
                        Bitmap.createScaledBitmap(
                            drawable.bitmap,
                            targetShortEnd,
                            targetShortEnd,
                            true
                        )
                    }
                } else {
                    val oldBound = drawable.bounds
                    val left = oldBound.left
                    val top = oldBound.top
                    val right = oldBound.right
                    val bottom = oldBound.bottom
                    val bitmap = Bitmap.createBitmap(
                        targetShortEnd,
                        targetShortEnd,
                        Bitmap.Config.ARGB_8888,
                    )
                    drawable.setBounds(0, 0, targetShortEnd, targetShortEnd)
                    drawable.draw(Canvas(bitmap))
                    // Restores the bounds so the drawable is left as it was before drawing.
                    drawable.setBounds(left, top, right, bottom)
                    bitmap
                }
            }

        if (config.needRoundCorners) {
            // 16 dp converted to pixels, for example 44 px at density 2.75.
            val roundCornerRadiusInPx = context.resources.displayMetrics.density * 16
            val roundCornerBitmap = roundBitmapCorners(originalFrameDrawable, roundCornerRadiusInPx)
            widget.setImageViewBitmap(R.id.image_view, roundCornerBitmap)
        } else {
            widget.setImageViewBitmap(R.id.image_view, originalFrameDrawable)
        }

        // forceUpdate carries loadFromNetwork, which is true from onUpdate and false from a size
        // change.
        val wallpaperInfo = getWallpaperInfo(appWidgetId, config.imageSource, forceUpdate)
        if (wallpaperInfo == null) {
            logger.warn("WallpaperInfo is null for widget $appWidgetId")
            showErrorView(context, appWidgetManager, appWidgetId, config.klazz, context.getString(R.string.message_widget_error_no_wallpaper))
            return
        }
        // Tapping the widget fires the pending intent built from this wallpaper's info.
        widget.setOnClickPendingIntent(R.id.widget_container, getWallpaperPendingIntent(context, wallpaperInfo))

        widget.setViewVisibility(R.id.loading_view, View.GONE)

        val scaleFactor = config.imageScaleFactor
        // Wallpaper size is the short side times each scale factor: factors (0.8, 0.6) with side
        // 300 give 240 by 180.
        val wallpaperWidth =
            (scaleFactor.first * targetShortEnd).roundToInt()
        val wallpaperHeight =
            (scaleFactor.second * targetShortEnd).roundToInt()
        val decodeInfo = Point(wallpaperWidth, wallpaperHeight)
        val bitmap = decodeSampledBitmap(WallpaperStreamProvider(wallpaperBitmapHelper, wallpaperInfo), wallpaperBitmapHelper, decodeInfo, false, null)

        // calculate margins
        val marginX = (newSize.first - decodeInfo.x) / 2
        val marginY = (newSize.second - decodeInfo.y) / 2
        // Centres the image within the full reported size: newSize (300, 500) with a 240 by 180
        // decode gives 30 px of horizontal padding and 160 px of vertical padding. Integer
        // division drops the odd pixel.
        widget.setViewPadding(R.id.loading_view, marginX, marginY, marginX, marginY)

        if (bitmap != null) {
            widget.setImageViewBitmap(R.id.wallpaper_image_view, bitmap)
            appWidgetManager.updateAppWidget(appWidgetId, widget)
            logger.debug("Update widget $appWidgetId completed.")
            // Marks the widget as rendered, so showErrorView no longer replaces it; commit = false
            // writes asynchronously.
            context.widgetPreferences(appWidgetId).edit(commit = false) {
                putBoolean("UPDATED_VIEW", true)
            }
        } else {
            logger.warn("Bitmap is null. Skip update widget $appWidgetId")
            showErrorView(context, appWidgetManager, appWidgetId, config.klazz, context.getString(R.string.message_widget_error_load_failed))
        }
    }

    /**
     * Shows an error layout with a retry tap, but only if the widget has never been rendered
     * successfully; otherwise the existing image is kept.
     */
    private fun showErrorView(appContext: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, klazz: Class<*>, message: String) {
        if (appContext.widgetPreferences(appWidgetId).getBoolean("UPDATED_VIEW", false)) {
            return
        }

        val widgetView = RemoteViews(appContext.packageName, R.layout.widget_no_wallpaper)
        // The tap re-sends ACTION_APPWIDGET_UPDATE for just this widget to the config's class; if
        // that class is a BaseFrameWidgetProvider, this runs onUpdate and retries with network
        // loading.
        val intent = Intent(appContext, klazz)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        // The widget id is the request code, so each widget keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching one.
        widgetView.setOnClickPendingIntent(
            R.id.root_view,
            PendingIntent.getBroadcast(appContext, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        widgetView.setTextViewText(R.id.error_message, message)
        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
    }
}
