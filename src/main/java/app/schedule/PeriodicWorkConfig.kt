package app.schedule

/** How a periodic wallpaper change starts: the delay before its first run. */
data class PeriodicWorkConfig(
    val initialDelaySeconds: Long,
)
