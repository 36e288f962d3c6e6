/*
 * Schedules wallpaper changes and other background jobs through WorkManager. One-time and periodic
 * wallpaper requests share one tag. The periodic wallpaper chain runs under a unique name and is
 * replaced on each enqueue. The daily-task and progress chains are kept if they already exist. The
 * top-level check re-enqueues the periodic chain once nothing under its unique name is still
 * pending or running.
 */
package app.notification

import android.app.Application
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.schedule.PeriodicWorkConfig
import app.log.LoggerFactory
import app.utils.ShortcutType
import app.utils.WallpaperPrefs
import java.util.concurrent.TimeUnit
import net.evreto.cuto.worker.DailyTaskWorker
import net.evreto.cuto.worker.ProgressWallpaperWorker
import net.evreto.cuto.worker.SetWallpaperWorker
import worker.WorkerType

/**
 * Tag added to both one-time and periodic SetWallpaperWorker requests.
 */
private const val WALLPAPER_WORKER_NAME = "CutoWallpaperWorker"
/**
 * Unique name shared by enqueuePeriodicWorker and ensureAutoChangeWallpaperSetting; WorkManager
 * matches stored chains by this exact string.
 */
private const val WALLPAPER_PERIODICAL_WORKER_NAME = "CutoWallpaperPeridicalWorker"
private const val DAILY_TASK_WORKER_NAME = "CutoDailyTaskWorker"
private const val PROGRESS_WALLPAPER_WORKER_NAME = "CutoProgressWallpaperWorker"

class BackgroundWorkerManager(val application: Application) {
    private val logger = LoggerFactory.getLogger("BackgroundWorkerManager")

    private val workManager = WorkManager.getInstance(application)

    /**
     * The source is passed as its enum name, since WorkManager Data holds only primitives and
     * strings.
     */
    fun enqueueOneTimeWorker(source: ShortcutType) {
        val data =
            workDataOf("isPeriodical" to false, "source" to source.name)

        val workRequest = OneTimeWorkRequestBuilder<SetWallpaperWorker>()
            .addTag(WALLPAPER_WORKER_NAME)
            .setInputData(data)
            .build()

        logger.debug("Enqueued one-time worker with source $source")

        // Plain enqueue rather than unique work, so each call adds a separate request.
        workManager.enqueue(listOf(workRequest))
    }

    fun enqueuePeriodicWorker(config: PeriodicWorkConfig?) {
        // Hours converted to minutes, e.g. 3 hours gives 180.
        val interval = WallpaperPrefs.getIntervalHours(application).toLong() * 60
        val workRequestBuilder =
            PeriodicWorkRequestBuilder<SetWallpaperWorker>(interval, TimeUnit.MINUTES)
                .setInputData(workDataOf("isPeriodical" to true))
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                .addTag(WALLPAPER_WORKER_NAME)
                .setInitialDelay(
                    if (config != null) config.initialDelaySeconds / 60 else interval,
                    TimeUnit.MINUTES
                )

        logger.debug("Enqueued periodical worker with interval ${WallpaperPrefs.getIntervalHours(application)}")

        // REPLACE cancels any chain under this name, so every call restarts the timing with the
        // current interval.
        workManager.enqueueUniquePeriodicWork(
            WALLPAPER_PERIODICAL_WORKER_NAME,
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequestBuilder.build()
        )
    }

    fun schedule(type: WorkerType) {
        when (type) {
            // No config, so the chain is replaced and its first run comes one full interval later.
            WorkerType.AUTO_CHANGE -> enqueuePeriodicWorker(null)
            // KEEP: a chain already there goes on with its own schedule.
            WorkerType.DAILY_TASK -> workManager.enqueueUniquePeriodicWork(
                DAILY_TASK_WORKER_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<DailyTaskWorker>(1, TimeUnit.DAYS).build(),
            )
            // Hourly chain, also kept when present, so repeated calls never restart it.
            WorkerType.PROGRESS_WALLPAPER -> workManager.enqueueUniquePeriodicWork(
                PROGRESS_WALLPAPER_WORKER_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<ProgressWallpaperWorker>(1, TimeUnit.HOURS).build(),
            )
        }
    }

    /**
     * Cancels every job of this app's WorkManager, including chains not enqueued here; cancelled
     * work counts as finished, so ensureAutoChangeWallpaperSetting would enqueue the periodic
     * chain again.
     */
    fun cancelAll() {
        logger.debug("Cancel all workers")
        workManager.cancelAllWork()
    }
}

/**
 * Called when the app comes to the foreground with auto-change enabled: enqueues the periodic
 * change again when WorkManager holds no live chain for it (e.g. after the app's data was restored
 * or its work was cleared).
 */
fun ensureAutoChangeWallpaperSetting(context: Context) {
    // get() blocks the calling thread until the query result is available.
    val infos = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWork(WALLPAPER_PERIODICAL_WORKER_NAME).get()
    // Enqueues only when the list is empty or every entry is SUCCEEDED, FAILED or CANCELLED; an
    // ENQUEUED, RUNNING or BLOCKED entry leaves things as they are.
    if (infos.none { !it.state.isFinished }) {
        BackgroundWorkerManager(context.applicationContext as Application).enqueuePeriodicWorker(null)
    }
}
