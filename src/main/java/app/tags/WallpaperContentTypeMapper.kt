package app.tags

import net.evreto.cuto.model.Wallpaper

// Maps a list index to the content type of the wallpaper at that index
class WallpaperContentTypeMapper(
    private val contentType: WallpaperContentTypeFunction,
    private val wallpapers: List<Wallpaper>,
) : Function1<Int, Any?> {
    /**
     * Still reads the list, so an out-of-range index throws even though the result is always null.
     */
    override fun invoke(index: Int): Any? {
        return contentType(wallpapers[index])
    }
}
