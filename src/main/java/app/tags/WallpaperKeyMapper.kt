package app.tags

import net.evreto.cuto.model.Wallpaper

// Maps a list index to the key of the wallpaper at that index
class WallpaperKeyMapper(
    private val keyFunction: WallpaperKeyFunction,
    private val wallpapers: List<Wallpaper>,
) : Function1<Int, Any> {
    /**
     * Throws for an index outside wallpapers, so count must equal wallpapers.size.
     */
    override fun invoke(index: Int): Any {
        return keyFunction(wallpapers[index])
    }
}
