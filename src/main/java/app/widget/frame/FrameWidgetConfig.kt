/*
 * Describes one frame widget: its frame image, its wallpaper source, its scaling and its provider
 * class.
 */
package app.widget.frame

import app.widget.config.WallpaperSource

data class FrameWidgetConfig(
    val frameRes: Int,
    val imageSource: WallpaperSource,
    val imageScaleFactor: Pair<Float, Float>,
    val needRoundCorners: Boolean,
    val klazz: Class<*>,
)
