/*
 * Carries the progress-wallpaper settings as flat values (strings for mode and style, colour ints,
 * epoch-day longs and optional crop floats) and turns them into a YearProgressStyle. Unknown
 * strings and missing values fall back to defaults during that conversion, and the caller hands in
 * the background bitmap at that point.
 */
package net.evreto.cuto.ui.progress

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.SizeF
import androidx.annotation.Keep
import core.YearProgressMode
import core.YearProgressStyle
import core.YearProgressStyleType
import java.time.LocalDate

@Keep
data class ProgressWallpaperOptions(
    val wallpaperTarget: Int?,
    val mode: String,
    val styleType: String,
    val foregroundColor: Int,
    val backgroundColor: Int,
    val showPercentage: Boolean,
    val showName: Boolean,
    val showDayCount: Boolean,
    val countdownTitle: String,
    val countdownTargetDateEpochDay: Long,
    val countdownStartDateEpochDay: Long,
    val hasBackgroundImage: Boolean,

    val canvasOffsetX: Float? = null,
    val canvasOffsetY: Float? = null,
    val canvasWidth: Float? = null,
    val canvasHeight: Float? = null,
) {
    /**
     * Matches case-insensitively, so "Year" and "YEAR" both map to YEAR; any other text gives
     * null, leaving the choice of default to the caller.
     */
    private fun String.toYearProgressMode(): YearProgressMode? =
        when (this.lowercase()) {
            "year" -> YearProgressMode.YEAR
            "countdown" -> YearProgressMode.COUNTDOWN
            else -> null
        }

    /**
     * Same rule as for mode: "Pixel" maps to PIXEL, and unrecognised names map to null.
     */
    private fun String.toYearProgressStyleType(): YearProgressStyleType? =
        when (this.lowercase()) {
            "default" -> YearProgressStyleType.DEFAULT
            "pixel" -> YearProgressStyleType.PIXEL
            else -> null
        }

    fun toYearProgressStyle(bgImageBitmap: Bitmap?): YearProgressStyle {
        // A null target becomes FLAG_LOCK or FLAG_SYSTEM, which means both screens; mode "weekly"
        // falls back to YEAR; epoch day 0 becomes 1970-01-01. A crop offset or size is built only
        // when both of its values are present, so an X set with a null Y yields no offset.
        return YearProgressStyle(
                yearProgressTarget = wallpaperTarget ?: WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM,
                yearProgressMode = mode.toYearProgressMode() ?: YearProgressMode.YEAR,
                yearProgressStyleType =
                    styleType.toYearProgressStyleType() ?: YearProgressStyleType.DEFAULT,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                backgroundImage = bgImageBitmap,
                showPercentage = showPercentage,
                showName = showName,
                showDayCount = showDayCount,
                countdownTitle = countdownTitle,
                countdownTargetDate = LocalDate.ofEpochDay(countdownTargetDateEpochDay),
                countdownStartDate = LocalDate.ofEpochDay(countdownStartDateEpochDay),

                backgroundCroppingOffset =
                    if (canvasOffsetX != null && canvasOffsetY != null)
                        PointF(canvasOffsetX, canvasOffsetY)
                    else null,
                backgroundCroppingSize =
                    if (canvasWidth != null && canvasHeight != null)
                        SizeF(canvasWidth, canvasHeight)
                    else null,
        )
    }
}
