/*
 * Frame widget that gives its base provider a config: the porthole drawable, a predefined source
 * of a random wallpaper, the pair 0.8f to 0.8f, a false flag and its own class.
 */
package net.evreto.cuto.widget.frame

import app.utils.ShortcutType
import app.widget.config.WallpaperSource
import app.widget.frame.BaseFrameWidgetProvider
import app.widget.frame.FrameWidgetConfig
import net.evreto.cuto.R

/**
 * A random wallpaper seen through a round window.
 */
class PortholeWidget : BaseFrameWidgetProvider() {
    override fun getWidgetConfig() = FrameWidgetConfig(
        R.drawable.widget_porthole_frame,
        WallpaperSource.PredefinedSource(null, ShortcutType.RANDOM),
        0.8f to 0.8f,
        false,
        PortholeWidget::class.java,
    )
}
