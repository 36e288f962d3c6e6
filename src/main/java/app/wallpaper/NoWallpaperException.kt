package app.wallpaper

/**
 * Thrown when a source has no wallpaper to hand out.
 */
class NoWallpaperException(message: String) : Exception(message)
