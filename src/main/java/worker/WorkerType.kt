package worker

/** The kinds of background work that BackgroundWorkerManager.schedule sets up. */
enum class WorkerType {
    /** The periodic automatic wallpaper change, at the interval from the settings. */
    AUTO_CHANGE,

    /** DailyTaskWorker, once a day. */
    DAILY_TASK,

    /** ProgressWallpaperWorker, every hour; it regenerates the wallpaper once a local day. */
    PROGRESS_WALLPAPER,
}
