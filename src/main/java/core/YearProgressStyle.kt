/*
 * render paints the background colour, then the background image through a given or centre-cropped
 * rect. It takes days done and total from dayCount and draws either a rounded bar or a 20-column
 * grid with one dot per day. The name, percentage and day-count labels are drawn only when their
 * flags are set, and the last two are stacked below the graphic. The bar, the dots and the labels
 * all use the same dayCount result.
 */
package core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * YEAR measures the calendar year of the given day; COUNTDOWN measures the span from
 * countdownStartDate to countdownTargetDate.
 */
enum class YearProgressMode { YEAR, COUNTDOWN }

/** DEFAULT draws one bar; PIXEL draws one dot a day. */
enum class YearProgressStyleType { DEFAULT, PIXEL }

/**
 * A progress wallpaper: how far the year (or a countdown from its start to its target date) has
 * come, drawn over a plain colour or a background image.
 */
data class YearProgressStyle(
    val yearProgressTarget: Int,
    val yearProgressMode: YearProgressMode,
    val yearProgressStyleType: YearProgressStyleType,
    val foregroundColor: Int,
    val backgroundColor: Int,
    val backgroundImage: Bitmap?,
    val showPercentage: Boolean,
    val showName: Boolean,
    val showDayCount: Boolean,
    val countdownTitle: String,
    val countdownTargetDate: LocalDate,
    val countdownStartDate: LocalDate,
    val backgroundCroppingOffset: PointF?,
    val backgroundCroppingSize: SizeF?,
) {
    /** Days gone and days in all, on the given day; a countdown counts from its start date. */
    fun dayCount(today: LocalDate): Pair<Int, Int> = when (yearProgressMode) {
        // dayOfYear starts at 1, so on 1 January this gives 1 of 365 (366 in a leap year), and on
        // 31 December done equals total.
        YearProgressMode.YEAR -> today.dayOfYear to today.lengthOfYear()
        YearProgressMode.COUNTDOWN -> {
            // The total is at least 1, so render's progress division always has a nonzero divisor;
            // a target on or before the start date gives 1.
            val total = ChronoUnit.DAYS.between(countdownStartDate, countdownTargetDate).toInt().coerceAtLeast(1)
            // done is clamped to the span: before the start it is 0, and after the target it is
            // total. Start 1 Jan, target 11 Jan and today 6 Jan give 5 of 10.
            ChronoUnit.DAYS.between(countdownStartDate, today).toInt().coerceIn(0, total) to total
        }
    }

    /** Draws the wallpaper at the given size. */
    fun render(width: Int, height: Int, today: LocalDate = LocalDate.now()): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        backgroundImage?.let { image ->
            // The cropping rect is in image pixels; without one the image is centre-cropped.
            val src = if (backgroundCroppingOffset != null && backgroundCroppingSize != null) {
                Rect(
                    backgroundCroppingOffset.x.roundToInt(), backgroundCroppingOffset.y.roundToInt(),
                    (backgroundCroppingOffset.x + backgroundCroppingSize.width).roundToInt(),
                    (backgroundCroppingOffset.y + backgroundCroppingSize.height).roundToInt()
                )
            } else {
                // Centre-crop: taking the smaller ratio makes the crop fit inside the image with
                // the output's aspect. A 3000x2000 image drawn at 1000x1000 gives scale 2, w = h =
                // 2000, and the rect (500, 0, 2500, 2000).
                val scale = min(image.width / width.toFloat(), image.height / height.toFloat())
                val w = (width * scale).roundToInt()
                val h = (height * scale).roundToInt()
                Rect((image.width - w) / 2, (image.height - h) / 2, (image.width + w) / 2, (image.height + h) / 2)
            }
            canvas.drawBitmap(image, src, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG))
        }

        val (done, total) = dayCount(today)
        val progress = done / total.toFloat()
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = foregroundColor }
        val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The track is the foreground colour at alpha 0x40 out of 0xFF, so the unfilled part
            // shows faintly.
            color = Color.argb(0x40, Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor))
        }
        val left = width * 0.15f
        val right = width * 0.85f
        val centerY = height / 2f
        var bottom: Float
        when (yearProgressStyleType) {
            YearProgressStyleType.DEFAULT -> {
                // The bar is 2 × barHeight tall, and a corner radius of barHeight rounds its ends
                // fully. The fill covers the fraction of the track's width given by progress.
                val barHeight = height * 0.012f
                canvas.drawRoundRect(RectF(left, centerY - barHeight, right, centerY + barHeight), barHeight, barHeight, track)
                canvas.drawRoundRect(
                    RectF(left, centerY - barHeight, left + (right - left) * progress, centerY + barHeight), barHeight, barHeight, fill
                )
                bottom = centerY + barHeight
            }
            YearProgressStyleType.PIXEL -> {
                val columns = 20
                // Each row holds twenty dots, so 365 days give ceil(18.25) = 19 rows, with 5 dots
                // in the last.
                val rows = ceil(total / columns.toFloat()).toInt()
                val cell = (right - left) / columns
                val top = centerY - rows * cell / 2
                for (day in 0 until total) {
                    // Day 21 lands in column 1 of row 1. Dots with an index below done are filled,
                    // so done = 5 fills the first five.
                    val cx = left + (day % columns + 0.5f) * cell
                    val cy = top + (day / columns + 0.5f) * cell
                    canvas.drawCircle(cx, cy, cell * 0.35f, if (day < done) fill else track)
                }
                bottom = top + rows * cell
            }
        }

        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = foregroundColor
            textSize = width * 0.05f
            textAlign = Paint.Align.CENTER
        }
        if (showName) {
            val name = if (yearProgressMode == YearProgressMode.YEAR) today.year.toString() else countdownTitle
            canvas.drawText(name, width / 2f, centerY - height * 0.08f, text)
        }
        if (showPercentage) {
            // Each label moves the baseline down by 1.5 text sizes, so the percentage and the day
            // count stack below the graphic in that order.
            bottom += text.textSize * 1.5f
            canvas.drawText("${(progress * 100).toInt()}%", width / 2f, bottom, text)
        }
        if (showDayCount) {
            bottom += text.textSize * 1.5f
            canvas.drawText("$done / $total", width / 2f, bottom, text)
        }
        return bitmap
    }
}
