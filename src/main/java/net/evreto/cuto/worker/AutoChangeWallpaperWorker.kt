/*
 * Changes the wallpaper in the background from a chosen source and reports the outcome to
 * WorkManager as success, failure or retry. It resolves the source from input data, falling back
 * to the preferences. Periodic runs are throttled through a process-wide lock and a stored
 * last-change time. It requires at least two wallpapers and, on phones, portrait orientation. It
 * then draws a next wallpaper that differs from the current one. Only after all these checks does
 * it notify, set the wallpaper and log analytics.
 */
package net.evreto.cuto.worker

import android.content.Context
import android.view.Surface
import android.view.WindowManager

import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import helper.PreferenceUtils
import helper.SetWallpaperHelper
import helper.WallpaperSource

import app.iap.manager.IapManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

import manager.AnalyticManager
import manager.EventManager
import manager.WallpaperNotificationManager

import model.WallpaperData

import net.evreto.cuto.database.WallpaperInfo

import org.slf4j.LoggerFactory

import wallpaper.NoWallpaperException
import wallpaper.WallpaperDataManager

class AutoChangeWallpaperWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val iapManager: IapManager,
    private val notificationManager: WallpaperNotificationManager,
    private val analyticManager: AnalyticManager,
    private val wallpaperManager: WallpaperDataManager,
    private val eventManager: EventManager,
    private val setWallpaperHelper: SetWallpaperHelper,
) : CoroutineWorker(context, workerParams) {
    private val logger = LoggerFactory.getLogger("SetWallpaperWorker")

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            // The flag defaults to true, so work enqueued without it is treated as periodic and
            // goes through the throttle.
            val isPeriodical = inputData.getBoolean("isPeriodical", true)
            val wallpaperSource =
                try {
                    // A missing key becomes an empty string that matches no constant, so valueOf
                    // throws and the preference value is used; an unknown name falls back in the
                    // same way.
                    WallpaperSource.valueOf(inputData.getString("source") ?: "")
                } catch (e: Exception) {
                    PreferenceUtils.getWallpaperSource(context)
                }
            logger.info(
                "Worker start to run. Wallpaper source: ${wallpaperSource.name}. isPeriodical: $isPeriodical"
            )
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // This is read before the lock writes the new time, so it still holds the previous
            // change time used for the delay logged at 240.
            val lastAutoChangeWallpaperTime =
                sharedPreferences.getLong("lastAutoChangeWallpaperTime", 0)
            if (isPeriodical) {
                // LOCK is shared by every worker in the process, so of two runs landing within
                // 5000 ms only the first passes. The time is recorded before the change, so a run
                // that later fails still blocks the next 5 s. The time is read again inside the
                // lock, so the second run sees the first one's write.
                synchronized(LOCK) {
                    val currentTime = System.currentTimeMillis()
                    // For example, a stored time of 1,000,000 ms and a run at 1,004,000 ms gives
                    // 4000, which is at most 5000, so the run is skipped; a run at 1,005,001 ms
                    // goes ahead.
                    if (currentTime - sharedPreferences.getLong("lastAutoChangeWallpaperTime", 0) <= 5000) {
                        logger.info("Interval verify failed. Skip this run.")
                        return@withContext Result.success()
                    }
                    PreferenceUtils.setLastAutoChangeWallpaperTime(context, System.currentTimeMillis())
                }
            }
            iapManager.refreshPurchases(false)
            val size = wallpaperManager.getWallpaperCount(wallpaperSource)
            // With zero or one wallpaper there is nothing different to switch to, so the run
            // notifies the user and fails.
            if (size < 2) {
                logger.debug("Not enough wallpaper to change.")
                notificationManager.showNotEnoughWallpaperNotification()
                return@withContext Result.failure()
            }
            // A smallest width of 600 dp or more counts as a tablet, and tablets skip the
            // orientation check below.
            val isTablet = context.resources.configuration.smallestScreenWidthDp >= 600
            if (!isTablet) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val rotation = display.rotation

                if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                    // Skip this change if the phone is not in portrait mode.
                    logger.info("Phone is not in portrait mode, skip setting wallpaper and retry later.")
                    // For periodic runs the last-change time has already been written, so a retry
                    // that starts within 5 s would be skipped by the throttle.
                    return@withContext Result.retry()
                }
            }

            // check if we need to set home or lock or both
            val wallpaperFlag = PreferenceUtils.getWallpaperTarget(context).toInt()

            // fetch up to 3 times to avoid changing to the current wallpaper
            var count = 3
            // When bit 1 of the flag is set, the home state is the reference; otherwise the lock
            // state is.
            var currentWallpaper =
                if ((wallpaperFlag and 1) != 0) {
                        PreferenceUtils.getHomeWallpaperState(context)
                    } else {
                        PreferenceUtils.getLockWallpaperState(context)
                    }
                    .wallpaperInfo
            // Together with the initial fetch, this allows at most three draws. Trace: draw 1
            // matches, count goes 2→1; draw 2 matches, count goes 1→0; draw 3 matches, and the run
            // returns success without a change.
            count--
            var nextWallpaper: WallpaperInfo
            try {
                nextWallpaper = wallpaperManager.getNextWallpaper(wallpaperSource)
                while (true) {
                    logger.debug("Changing wallpaper from $currentWallpaper to $nextWallpaper")
                    // A null current wallpaper fails both branches, so the first draw is accepted.
                    if (currentWallpaper != null && nextWallpaper == currentWallpaper && count > 0) {
                        count--
                        nextWallpaper = wallpaperManager.getNextWallpaper(wallpaperSource)
                        continue
                    } else if (nextWallpaper == currentWallpaper) {
                        // if still the same after 3 runs, skip this change
                        return@withContext Result.success()
                    }
                    break
                }
            } catch (e: Exception) {
                // Any exception from getNextWallpaper lands here, but only NoWallpaperException
                // shows the not-enough-wallpaper notification.
                if (e is NoWallpaperException) {
                    notificationManager.showNotEnoughWallpaperNotification()
                }
                logger.error("Failed to get next wallpaper.", e)
                // The daily source and long intervals reset the last change time and retry.
                return@withContext if (
                    wallpaperSource != WallpaperSource.TODAY &&
                        PreferenceUtils.getAutoChangeInterval(context) < 6
                ) {
                    // For example, a non-TODAY source with a 3-hour interval fails outright.
                    Result.failure()
                } else {
                    logger.info(
                        "Retry failed task: ${wallpaperSource.name}, ${PreferenceUtils.getAutoChangeInterval(context)}"
                    )
                    // Resetting to 0 lets the retried run pass the 5 s throttle. The next logged
                    // delay is then measured from time zero.
                    PreferenceUtils.setLastAutoChangeWallpaperTime(context, 0L)
                    Result.retry()
                }
            }

            notificationManager.showWallpaperChangedNotification(
                eventManager.wallpaperEventFlow,
                wallpaperSource,
                nextWallpaper,
            )
            setWallpaperHelper.setWallpaper(
                context,
                WallpaperData(nextWallpaper, null),
                wallpaperFlag,
                false,
            )
            if (isPeriodical) {
                val workIntervalHours = PreferenceUtils.getAutoChangeInterval(context)
                val intervalMillis = TimeUnit.HOURS.toMillis(workIntervalHours.toLong())
                analyticManager.logChangeWallpaper(
                    AnalyticManager.ChangeType.AUTO,
                    wallpaperSource,
                    workIntervalHours,
                    System.currentTimeMillis() - lastAutoChangeWallpaperTime - intervalMillis,
                )
            } else {
                analyticManager.logChangeWallpaper(
                    AnalyticManager.ChangeType.SHORTCUT,
                    wallpaperSource,
                    null,
                    null,
                )
            }
            logger.info("Work finished")
            Result.success()
        }

    companion object {
        /**
         * As a companion value there is one instance per class loader, shared by every worker
         * instance in the process.
         */
        private val LOCK = Any()
    }
}
