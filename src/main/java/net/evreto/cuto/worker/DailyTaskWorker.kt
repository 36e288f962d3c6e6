/*
 * Runs a once-per-day maintenance pass as a coroutine worker on the IO dispatcher, but only after
 * privacy consent. It compares the current time with a timestamp kept in default shared
 * preferences. Once a full day has passed, it sends the analytics daily event, runs DailyTasks and
 * prunes old history. The timestamp is saved only after all of these steps succeed, so a failed
 * pass leaves it unchanged and a later run tries again.
 */
package net.evreto.cuto.worker

import app.log.Logger
import app.log.LoggerFactory
import app.manager.PrivacyManager
import app.notification.AnalyticManager
import daily.DailyTasks
import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.database.main.AppDatabase
import java.util.concurrent.TimeUnit

class DailyTaskWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val analyticManager: AnalyticManager,
    private val privacyManager: PrivacyManager,
    private val database: AppDatabase,
) : CoroutineWorker(context, workerParams) {

    private val logger: Logger = LoggerFactory.getLogger("DailyTaskWorker")

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            if (!privacyManager.isPrivacyAccepted()) {
                logger.info("Privacy not accepted. Skip daily event.")
                // Skipping still reports success, so a declined consent is not treated as a failed
                // run.
                return@withContext Result.success()
            }
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // The 0 default makes the first run always pass the check; e.g. saved 1,000 and now
            // 86,401,000 gives a difference of exactly one day, which qualifies.
            val lastDailyEventSendTime = sharedPref.getLong("dailyEventSendTime", 0L)
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastDailyEventSendTime >= TimeUnit.DAYS.toMillis(1)) {
                try {
                    analyticManager.sendDailyEvent()
                    DailyTasks.onDailyTask(context)
                    // Drop history entries older than 13 days.
                    val twoWeeksAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(13)
                    database.historyDao().deleteOlderThan(twoWeeksAgo)
                    // Stores the time captured before the work began, not the time it finished.
                    sharedPref.edit().putLong("dailyEventSendTime", currentTime).apply()
                    return@withContext Result.success()
                } catch (throwable: Throwable) {
                    logger.error("Failed to send daily event", throwable)
                    // Any throwable from the three steps ends here without saving the timestamp.
                    return@withContext Result.failure()
                }
            }
            return@withContext Result.success()
        }
}
