/*
 * Picks the next wallpaper from a source and applies it as a background job, either on a schedule
 * or from a shortcut, depending on the input data. Periodic runs first pass a throttle under a
 * lock shared by all instances. The throttle reads the last change time from default preferences
 * and writes a new one through WallpaperPrefs. The worker then checks that the source has enough
 * wallpapers and that a phone is upright. Next it fetches a wallpaper that differs from the
 * current one, optionally starts a collector that reacts to later events, sets the wallpaper and
 * logs analytics.
 */
package net.evreto.cuto.worker

import android.app.WallpaperManager
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.iap.manager.IapManager
import app.log.LoggerFactory
import app.model.WallpaperSetting
import app.notification.AnalyticManager
import app.notification.AppNotificationManager
import app.notification.ChangeWallpaperCollector
import app.notification.EventManager
import app.utils.SetWallpaperHelper
import app.utils.ShortcutType
import app.utils.WallpaperPrefs
import app.wallpaper.NoWallpaperException
import app.wallpaper.WallpaperManager2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * WorkManager's default factory only builds workers with a (Context, WorkerParameters)
 * constructor, so the extra collaborators here must come from a custom worker factory.
 */
class SetWallpaperWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val iapManager: IapManager,
    private val notificationManager: AppNotificationManager,
    private val analyticManager: AnalyticManager,
    private val wallpaperManager: WallpaperManager2,
    private val eventManager: EventManager,
    private val setWallpaperHelper: SetWallpaperHelper
) : CoroutineWorker(context, workerParams) {

    private val log = LoggerFactory.getLogger("SetWallpaperWorker")

    companion object {
        // One lock per process for every instance, so that two periodic runs cannot both read an
        // old timestamp and both go ahead.
        val WORKER_LOCK = Object()
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // A missing or non-Boolean "isPeriodical" value counts as a periodic run.
            val isPeriodicalTask = inputData.keyValueMap["isPeriodical"] as? Boolean ?: true
            val source =
                try {
                    // A missing or unknown source name makes valueOf throw, so the configured
                    // auto-change mode is used instead.
                    ShortcutType.valueOf((inputData.keyValueMap["source"] as? String) ?: "")
                } catch (e: Exception) {
                    WallpaperPrefs.getAutoChangeMode(context)
                }
            log.debug("Worker start to run. Wallpaper source: ${source.name}. isPeriodical: $isPeriodicalTask")
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // Read before the throttle writes a new time, so the analytics offset at the end is
            // measured from the previous run.
            val prevTime = sp.getLong("lastAutoChangeWallpaperTime", 0)
            if (isPeriodicalTask) {
                synchronized(WORKER_LOCK) {
                    // For example, if the last change was 3000 ms ago, diff is 3000, which is not
                    // above 5000, so the run is skipped. It still reports success, so WorkManager
                    // does not retry it.
                    val diff = System.currentTimeMillis() - sp.getLong("lastAutoChangeWallpaperTime", 0)
                    if (diff > 5000) {
                        WallpaperPrefs.setLastAutoChangeTime(
                            context,
                            System.currentTimeMillis()
                        )
                    } else {
                        log.debug("Interval verify failed. Skip this run.")
                        return@withContext Result.success()
                    }
                }
            }
            iapManager.refreshPurchases(false)
            val wallpaperCount = wallpaperManager.getWallpaperCount(source)
            // With fewer than two wallpapers there is nothing to switch to, so the run fails after
            // showing the main notification.
            if (wallpaperCount < 2) {
                log.info("Not enough wallpaper to change.")
                notificationManager.showMainNotification()
                return@withContext Result.failure()
            }

            // A smallest width under 600dp is taken as a phone. On a phone, landscape returns
            // retry so that WorkManager runs the job again later with backoff.
            if (context.resources.configuration.smallestScreenWidthDp < 600) { // Phone
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val rotation = wm.defaultDisplay.rotation
                if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                    log.debug("Phone is not in portrait mode, skip setting wallpaper and retry later.")
                    return@withContext Result.retry()
                }
            }

            // The fit-mode preference holds a WallpaperManager flag mask. If the FLAG_SYSTEM bit
            // (1) is set, the home screen setting is compared; otherwise the lock screen setting
            // is. For example, FLAG_LOCK alone (2) selects the lock screen.
            val flag = WallpaperPrefs.getFitModeText(context).toInt()
            val currentWallpaper = if (flag and WallpaperManager.FLAG_SYSTEM != 0) {
                WallpaperPrefs.getMainScreenWallpaperSetting(context)
            } else {
                WallpaperPrefs.getLockScreenWallpaperSetting(context)
            }.wallpaperInfo

            // getNextWallpaper is called at most three times. The counter goes from 3 to 2 on the
            // first call, then 1 and 0 on refetches. When it reaches 0 the loop exits, and the
            // result may still equal the current wallpaper.
            var retryTimes = 3
            val nextWallpaper = try {
                retryTimes -= 1
                var wallpaper = wallpaperManager.getNextWallpaper(source)
                while (true) {
                    log.info(
                        "Changing wallpaper from $currentWallpaper to $wallpaper"
                    )
                    if (currentWallpaper == null || wallpaper != currentWallpaper || retryTimes <= 0) {
                        break
                    } else {
                        retryTimes -= 1
                        wallpaper = wallpaperManager.getNextWallpaper(source)
                    }
                }
                wallpaper
            } catch (e: Exception) {
                // Any failure while fetching ends the run here. Only NoWallpaperException also
                // shows the main notification.
                if (e is NoWallpaperException) {
                    notificationManager.showMainNotification()
                }
                log.error("Failed to get next wallpaper.", e)
                val interval = WallpaperPrefs.getIntervalHours(context)
                // Failures are retried only for the TODAY source or intervals of six hours or
                // more, and the last change time is reset to 0 first. Otherwise the run fails.
                return@withContext if (source == ShortcutType.TODAY || interval >= 6) {
                    log.debug("Retry failed task: ${source.name}, $interval")
                    WallpaperPrefs.setLastAutoChangeTime(context, 0)
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
            // Reached when all three fetches returned the current wallpaper, so nothing is set.
            if (nextWallpaper == currentWallpaper) {
                return@withContext Result.success()
            }

            if (WallpaperPrefs.isWallpaperChangeEnabled(notificationManager.application)) {
                // This scope is not tied to the worker, so the collector keeps running after
                // doWork returns. It starts undispatched so that it listens before the wallpaper
                // is set below, and a quick result event is not missed.
                val coroutineScope = CoroutineScope(Dispatchers.Main) + SupervisorJob()
                coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    ChangeWallpaperCollector(
                        scope = coroutineScope,
                        flow = eventManager.events,
                        wallpaperInfo = nextWallpaper,
                        notificationManager = notificationManager,
                        source = source,
                    ).run()
                }
            }

            setWallpaperHelper.set(
                context,
                WallpaperSetting(nextWallpaper, null),
                flag,
                false
            )

            // Only periodic runs report timing. Shortcut runs log null interval and offset.
            if (isPeriodicalTask) {
                val interval = WallpaperPrefs.getIntervalHours(context)
                val currentMills = System.currentTimeMillis()
                // For example, a previous change at 10:00 with a 3-hour interval and a run at
                // 13:05 gives an offset of +300000 ms. If prevTime is 0, the offset is close to
                // the current epoch time.
                val offset =
                    currentMills - (prevTime + TimeUnit.HOURS.toMillis(interval.toLong()))
                analyticManager.logWallpaperChange(
                    AnalyticManager.ChangeType.AUTO,
                    source,
                    interval,
                    offset
                )
            } else {
                analyticManager.logWallpaperChange(AnalyticManager.ChangeType.SHORTCUT, source, null, null)
            }
            log.debug("Work finished")
            return@withContext Result.success()
        }
    }
}
