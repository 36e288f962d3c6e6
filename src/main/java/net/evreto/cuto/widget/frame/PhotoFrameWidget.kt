/*
 * Frame widget that gives its base provider a config: the photo frame drawable, a predefined
 * source of today's wallpaper, the pair 0.88f to 0.88f, a true flag and its own class.
 */
package net.evreto.cuto.widget.frame

import app.utils.ShortcutType
import app.widget.config.WallpaperSource
import app.widget.frame.BaseFrameWidgetProvider
import app.widget.frame.FrameWidgetConfig
import net.evreto.cuto.R

/**
 * Today's wallpaper in a square frame with rounded corners.
 */
class PhotoFrameWidget : BaseFrameWidgetProvider() {
    override fun getWidgetConfig() = FrameWidgetConfig(
        R.drawable.widget_photo_frame,
        WallpaperSource.PredefinedSource(null, ShortcutType.TODAY),
        0.88f to 0.88f,
        true,
        PhotoFrameWidget::class.java,
    )
}
