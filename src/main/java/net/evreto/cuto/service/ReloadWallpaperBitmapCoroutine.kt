/*
 * Loads the configured wallpaper for either the lock screen or the home screen into the engine's
 * per-screen bitmap cache. It picks the setting, and skips the work when a cached bitmap already
 * matches that wallpaper. Otherwise it decodes the bitmap on the IO dispatcher and blurs it. For
 * the home screen it also derives WallpaperColors with adjusted hints. The run block records
 * finalInfo only on success or skip, and the trailing check uses it to send WallpaperChanged.
 */
package net.evreto.cuto.service

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import app.notification.EventManager
import app.utils.WallpaperBitmapHelper
import app.utils.WallpaperPrefs
import app.utils.WallpaperStreamProvider
import app.utils.blurBitmap
import app.utils.decodeSampledBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.WallpaperInfo

suspend fun reloadWallpaperBitmap(
    type: Int?,
    engine: LiveWallpaperService.WallpaperEngine,
    service: LiveWallpaperService,
    force: Boolean,
) {
    var finalInfo: WallpaperInfo? = null
    run {
        // A given type means locked only when it equals FLAG_LOCK, and any other value means
        // unlocked; null falls back to the engine's own state.
        val screenLocked = type?.let { it == WallpaperManager.FLAG_LOCK } ?: engine.screenLocked
        var setting = WallpaperPrefs.getMainScreenSetting(service)
        val lockScreenSetting = WallpaperPrefs.getLockScreenSetting(service)
        // A preview shows the main setting unless it has no wallpaper, in which case it shows the
        // lock setting; otherwise a locked screen shows the lock setting.
        if (engine.isPreview) {
            if (setting.wallpaperSetting.wallpaperInfo == null) setting = lockScreenSetting
        } else {
            if (screenLocked) setting = lockScreenSetting
        }
        val detail = setting.wallpaperSetting
        val viewingWallpaper = detail.wallpaperInfo
        val cachedBitmap = engine.getCachedBitmap(screenLocked)
        val positionWallpaper = if (screenLocked) engine.nextWallpaper else engine.currentWallpaper
        val logger = service.logger
        // Reuse needs three things: a cached bitmap, the wallpaper tracked for this screen equal
        // to the configured one, and no force; finalInfo is still set, so the change event is
        // sent.
        if (cachedBitmap != null && positionWallpaper == viewingWallpaper && !force) {
            logger.info("Wallpaper already loaded. Skip reload.")
            finalInfo = viewingWallpaper
            return@run
        }
        logger.info("Start to load wallpaper.")
        if (viewingWallpaper == null) {
            logger.error("getViewingWallpaper returns null")
            service.eventManager.send(EventManager.EventState.WallpaperMissing(null))
            engine.paused = true
            // This plain return leaves the whole function, not just run, so no WallpaperChanged
            // event is sent and the engine stays paused.
            return
        }
        engine.paused = false
        // Only this screen's cache is evicted when its tracked wallpaper differs; force also calls
        // evictCachedBitmaps with null.
        if (positionWallpaper != viewingWallpaper) {
            engine.evictCachedBitmaps(screenLocked)
        }
        if (force) {
            engine.evictCachedBitmaps(null)
        }
        val bitmapHelper = service.bitmapHelper
        val screenSize: Point = engine.screenSize
        val legacy = WallpaperPrefs.isLegacyWallpaperPreferred(service)
        val stream = WallpaperStreamProvider(bitmapHelper, viewingWallpaper)
        val decodedBitmap: Bitmap? =
            withContext(Dispatchers.IO) {
                decodeSampledBitmap(stream, bitmapHelper, screenSize, legacy, detail.visibleRect)
            }
        // Decode and blur failures report WallpaperMissing with the info and return without
        // pausing the engine or changing tracked wallpapers.
        if (decodedBitmap == null) {
            service.eventManager.send(EventManager.EventState.WallpaperMissing(viewingWallpaper))
            return
        }
        logger.info("Wallpaper subsampled.")
        val wallpaperBitmap = blurBitmap(decodedBitmap, service, setting.blurSetting.blurLevel) ?: run {
            service.eventManager.send(EventManager.EventState.WallpaperMissing(viewingWallpaper))
            return
        }
        // The tracked wallpaper is updated only after decode and blur succeeded, so a failed load
        // leaves the previous value for the reuse check.
        if (screenLocked) {
            engine.nextWallpaper = viewingWallpaper
        } else {
            engine.currentWallpaper = viewingWallpaper
        }

        // Bitmaps are cached per screen, keyed by the current screen size.
        val cacheSize = engine.screenSize
        // Width and height are joined with no separator, e.g. 1080 x 2400 gives "10802400".
        val cacheKey = "${cacheSize.x}${cacheSize.y}"
        // Slot 0 holds the lock screen bitmap and slot 1 the home screen bitmap.
        engine.bitmapCaches[if (screenLocked) 0 else 1].put(cacheKey, wallpaperBitmap)
        if (!screenLocked) {
            // Colors are derived only for the home screen, on API 27+, and when the manufacturer
            // string does not contain the lowercase "xiaomi".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !Build.MANUFACTURER.contains(
                    "xiaomi"
                )
            ) {
                // The pixels of a hardware bitmap cannot be read directly, so a mutable ARGB_8888
                // copy is made for color extraction.
                val noHardwareBitmap = if (wallpaperBitmap.config == Bitmap.Config.HARDWARE) {
                    engine.logger.info("Bitmap is hardware bitmap. Convert to software bitmap.")
                    wallpaperBitmap.copy(Bitmap.Config.ARGB_8888, true)
                } else {
                    wallpaperBitmap
                }
                var colors = WallpaperColors.fromBitmap(noHardwareBitmap)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val hints = colors.colorHints
                    // Bit 0 is HINT_SUPPORTS_DARK_TEXT (1) and bit 1 is HINT_SUPPORTS_DARK_THEME
                    // (2); these values are only logged.
                    val textOriginal = ((hints shr 0) and 1) == 1
                    val themeOriginal = ((hints shr 1) and 1) == 1
                    engine.logger.info("Original hint supports dark text: $textOriginal, supports dark theme: $themeOriginal")
                    // Measures the top 200 pixel rows across the full width; a null result keeps
                    // the original colors and hints.
                    val brightness = WallpaperBitmapHelper.averageLuminance(
                        noHardwareBitmap, Rect(
                            0, 0, noHardwareBitmap.width, 200
                        )
                    )
                    if (brightness != null) {
                        // The value is truncated, so 230.7 becomes 230 and gives dark text, while
                        // exactly 200 gives dark theme; the new colors carry only that one hint.
                        val brightnessValue = brightness.toInt()
                        engine.logger.info("Top brightness: $brightnessValue")
                        // A bright top area asks for dark text, a dark one for a dark theme.
                        val panicHint = if (brightnessValue > 200) {
                            WallpaperColors.HINT_SUPPORTS_DARK_TEXT
                        } else {
                            WallpaperColors.HINT_SUPPORTS_DARK_THEME
                        }
                        colors = WallpaperColors(
                            colors.primaryColor, colors.secondaryColor, colors.tertiaryColor, panicHint
                        )
                    }
                    val betterHints = colors.colorHints
                    val textTweak = ((betterHints shr 0) and 1) == 1
                    val themeTweak = ((betterHints shr 1) and 1) == 1
                    engine.logger.info("Customized hint supports dark text: $textTweak, supports dark theme: $themeTweak")
                }
                engine.colorSource = colors
                engine.notifyColorsChanged()
            }
        }
        finalInfo = viewingWallpaper
    }
    // Previews never send the change event.
    if (finalInfo != null && !engine.isPreview) {
        service.eventManager.send(
            EventManager.EventState.WallpaperChanged(
                finalInfo!!, 0
            )
        )
    }
}
