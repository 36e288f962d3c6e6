package app.model

/** Everything saved for one screen (main or lock); two equal settings are set in one call. */
data class ScreenSetting(
    val wallpaperSetting: WallpaperSetting,
    val blurSetting: BlurSetting,
)
