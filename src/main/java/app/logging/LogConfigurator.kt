package app.logging

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * Sets up java.util.logging for the app: the root logger passes everything from FINE up, and
 * [config] makes the formatters of the log files from a layout pattern.
 */
object LogConfigurator {
    val config = Config()

    fun initialize() {
        java.util.logging.Logger.getLogger("").level = Level.FINE
    }

    class Config {
        val formatterFactory = FormatterFactory()
    }

    /** Patterns take %date, %level, %thread, %name, %message and %newline. */
    class FormatterFactory {
        fun create(pattern: String): Formatter = object : Formatter() {
            override fun format(record: LogRecord): String {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(record.millis))
                val text = pattern.replace("%date", date)
                    .replace("%level", record.level.name)
                    .replace("%thread", Thread.currentThread().name)
                    .replace("%name", record.loggerName ?: "")
                    .replace("%message", formatMessage(record))
                    .replace("%newline", System.lineSeparator())
                val thrown = record.thrown ?: return text
                return text + thrown.stackTraceToString()
            }
        }
    }
}
