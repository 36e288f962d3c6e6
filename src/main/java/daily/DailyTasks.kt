package daily

import android.content.Context
import java.util.concurrent.TimeUnit

/** The app's own once-a-day housekeeping, run by DailyTaskWorker. */
object DailyTasks {
    /**
     * Deletes the loose files that the app leaves in its cache folder once they are a day old:
     * the detail screen's copy of each wallpaper it opened (detail-*), images copied in from other
     * apps, bug-report zips and a downloaded update. Nothing else deletes them but "clear cache".
     * The folders there (log files, image caches) keep their own size limits and stay.
     */
    fun onDailyTask(context: Context) {
        val dayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        context.cacheDir.listFiles()?.filter { it.isFile && it.lastModified() < dayAgo }?.forEach { it.delete() }
    }
}
