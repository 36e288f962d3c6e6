package app.logging

import java.io.File
import java.util.logging.Formatter
import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * A java.util.logging handler that writes formatted records to files named by [filePattern]
 * (%g the generation, %u a unique number, as with java.util.logging.FileHandler). When the current
 * file passes [maxFileSize] bytes it is rolled over and at most [fileCount] generations are kept.
 */
open class LogFileAppender(logFormatter: Formatter) : Handler() {
    var filePattern: String = ""
    var maxFileSize: Int = 5 * 1000 * 1000
    var fileCount: Int = 3

    init {
        formatter = logFormatter
    }

    private fun file(generation: Int) = File(filePattern.replace("%g", generation.toString()).replace("%u", "0"))

    @Synchronized
    override fun publish(record: LogRecord) {
        if (filePattern.isEmpty() || !isLoggable(record)) return
        val current = file(0)
        if (current.length() > maxFileSize) {
            for (generation in fileCount - 1 downTo 1) {
                file(generation - 1).takeIf { it.exists() }?.renameTo(file(generation))
            }
        }
        current.parentFile?.mkdirs()
        current.appendText(formatter.format(record))
    }

    override fun flush() {}

    override fun close() {}
}
