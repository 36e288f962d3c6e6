package app.utils

/**
 * Where a wallpaper change takes its next wallpaper from. Stored and passed by [name] (shortcut
 * intent actions, worker input "source", widget preferences, the auto-change mode list).
 */
enum class ShortcutType {
    /** A random wallpaper from the server, or from the local random store when offline. */
    RANDOM,

    /** Today's wallpaper. */
    TODAY,

    /** The synced (remote) favourites. */
    FAVORITE,

    /** The wallpapers imported on the device. */
    LOCAL,

    /** Favourites and local wallpapers together. */
    FAVORITE_AND_LOCAL,

    /** Remote wallpapers (labelled apart from FAVORITE in the change notification). */
    REMOTE,

    /** A wallpaper given beforehand; the change notification labels it by its kind. */
    PRESET,
}
