/*
 * Supplies wallpaper info for home screen widgets, either from per-widget preferences or freshly
 * from a source. getWallpaperInfo is the entry point. Without forceRefresh it only reads the
 * stored JSON under the "WallpaperInfo" key. With forceRefresh it calls loadWallpaperFromNetwork,
 * writes any result back under that key, and otherwise falls back to the stored value. Subclasses
 * share the logger and the companion helper that builds the tap intent opening a wallpaper's
 * detail screen.
 */
package app.widget.config

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.widget.Toast
import app.data.DataRepository
import app.log.Logger
import app.log.LoggerFactory
import app.notification.RandomWallpaperDelegate
import app.utils.widgetPreferences
import app.wallpaper.NoWallpaperException
import app.wallpaper.WallpaperManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity

abstract class BaseWidgetManager(
    val application: Application,
    val wallpaperManager: WallpaperManager2,
    val randomWallpaperDelegate: RandomWallpaperDelegate,
    dataRepository: DataRepository
) {
    val logger: Logger = LoggerFactory.getLogger(javaClass)

    companion object {
        @JvmStatic
        fun getWallpaperPendingIntent(
            context: Context, wallpaperInfo: WallpaperInfo
        ): PendingIntent {
            // The request code comes from the wallpaper's hash, so intents for different
            // wallpapers stay separate PendingIntents instead of FLAG_UPDATE_CURRENT replacing one
            // another's extras. FLAG_IMMUTABLE is set because newer Android versions require an
            // explicit mutability flag.
            return PendingIntent.getActivity(
                context,
                wallpaperInfo.hashCode(),
                WallpaperActivity.IntentFactory.createIntent(context, wallpaperInfo),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    fun loadSavedWallpaperInfo(widgetId: Int): WallpaperInfo? {
        logger.info("Get wallpaper info from Pref widget: $widgetId")
        val pref = application.widgetPreferences(widgetId)
        val wallpaperStr = pref.getString("WallpaperInfo", "")
        // Reads the JSON that getWallpaperInfo writes under the same key.
        return wallpaperStr?.let {
            WallpaperInfo.fromJson(
                it
            )
        }
    }

    suspend fun getWallpaperInfo(
        widgetId: Int, source: WallpaperSource, forceRefresh: Boolean = false
    ): WallpaperInfo? {
        if (!forceRefresh) {
            return loadSavedWallpaperInfo(widgetId)
        }

        val newWallpaperInfo = loadWallpaperFromNetwork(source)

        val wallpaperInfo = if (newWallpaperInfo != null) {
            val pref = application.widgetPreferences(widgetId)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following loadSavedWallpaperInfo already sees the new value.
            pref.edit()
                .putString(
                    "WallpaperInfo",
                    WallpaperInfo.wallpaperInfoGson.toJson(newWallpaperInfo, WallpaperInfo::class.java)
                )
                .apply()

            newWallpaperInfo
        } else {
            // in case of error, preserve the old wallpaper info
            loadSavedWallpaperInfo(widgetId)
        }
        return wallpaperInfo
    }

    suspend fun loadWallpaperFromNetwork(source: WallpaperSource): WallpaperInfo? {
        logger.info("Load wallpaper from network source $source")

        val wallpaperInfo = when (source) {
            is WallpaperSource.PredefinedSource -> {
                // get wallpaper from internet
                try {
                    wallpaperManager.getNextWallpaper(source.source)
                } catch (e: NoWallpaperException) {
                    logger.warn("Not enough wallpaper in source $source", e)
                    // Toast must be shown on the main thread, while this suspend function may run
                    // on any dispatcher.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            application,
                            R.string.not_enough_wallpaper,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                    null
                } catch (e: Exception) {
                    logger.error("Failed to get wallpaper from source $source", e)
                    null
                }
            }

            is WallpaperSource.CollectionSource -> {
                // There is no try/catch here, so exceptions from the collection lookup reach the
                // caller of getWallpaperInfo.
                randomWallpaperDelegate.nextRandomWallpaper(source.id)
            }
        }

        logger.info("Got wallpaper $wallpaperInfo from $source")
        return wallpaperInfo
    }
}
