package worker

/** The kinds of background work that BackgroundWorkerManager.schedule sets up. */
enum class WorkerType {
    /** The periodic automatic wallpaper change, at the interval from the settings. */
    AUTO_CHANGE,
}
