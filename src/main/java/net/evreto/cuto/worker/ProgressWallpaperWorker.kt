/*
 * Re-applies the progress wallpaper at most once per local calendar day. It returns success early
 * when the feature is off or no config is stored. Otherwise it compares today's date in the system
 * zone with the date of the last recorded run. Only when the two differ does it call
 * setProgressWallpaper and then record the current time in the default shared preferences.
 */
package net.evreto.cuto.worker

import android.content.Context

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.utils.SetWallpaperHelper
import helper.PreferenceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * A Worker that checks if the progress wallpaper needs to be changed, and changes it at most once a
 * day.
 */
class ProgressWallpaperWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val setWallpaperHelper: SetWallpaperHelper,
) : CoroutineWorker(context, workerParams) {
    private val logger = LoggerFactory.getLogger("ProgressWallpaperWorker")

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            val enabled = PreferenceUtils.isProgressWallpaperEnabled(context)
            if (!enabled) {
                logger.info("Not enabled. Skip.")
                return@withContext Result.success()
            }

            val config =
                PreferenceUtils.getProgressWallpaperConfig(context)
                    ?: run {
                        logger.info("No config. Skip.")
                        return@withContext Result.success()
                    }

            logger.info("Start to run progress wallpaper worker")

            // day diff
            val zoneId = ZoneId.systemDefault()
            // The stored value is in milliseconds and is truncated to seconds here. The default of
            // 0 maps to 1970-01-01, so a first run goes ahead.
            val lastRunSeconds =
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("lastProgressWallpaperAutoChangeTime", 0) / 1000
            val lastRunDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(lastRunSeconds), zoneId)

            val now = Instant.ofEpochMilli(System.currentTimeMillis())
            val nowDate = LocalDateTime.ofInstant(now, zoneId)
            // This compares calendar dates, not elapsed hours, so runs at 23:50 and at 00:10 the
            // next day both change the wallpaper.
            if (nowDate.toLocalDate() == lastRunDate.toLocalDate()) {
                logger.info("Progress wallpaper has been changed today, no need to change again")
                return@withContext Result.success()
            }

            setWallpaperHelper.setProgressWallpaper(config)

            // The time is recorded only after setProgressWallpaper returns, so if that call
            // throws, nothing is stored and the next run tries again the same day.
            val currentTimeMillis = System.currentTimeMillis()
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit {
                    putLong(
                        "lastProgressWallpaperAutoChangeTime",
                        currentTimeMillis,
                    )
                }

            logger.info("Progress wallpaper changed successfully")

            Result.success()
        }
}
