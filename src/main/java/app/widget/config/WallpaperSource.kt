/*
 * Names where a widget's wallpaper comes from: either a collection by id or a predefined shortcut
 * source.
 */
package app.widget.config

import app.utils.ShortcutType

sealed class WallpaperSource(open val name: String?) {
    data class CollectionSource(override val name: String?, val id: Int) : WallpaperSource(name)
    data class PredefinedSource(override val name: String?, val source: ShortcutType) : WallpaperSource(name)
}
