package app.log

import java.util.logging.Level

/**
 * The app's logger: a named java.util.logging logger, so that what it logs reaches the handlers
 * on the root logger (logcat and the log files that CutoApplication adds under cache/log).
 */
class Logger(val name: String) {
    private val delegate: java.util.logging.Logger = java.util.logging.Logger.getLogger(name)

    fun debug(message: String) = delegate.log(Level.FINE, message)

    fun info(message: String) = delegate.log(Level.INFO, message)

    fun warn(message: String, throwable: Throwable? = null) = delegate.log(Level.WARNING, message, throwable)

    fun error(message: String, throwable: Throwable? = null) = delegate.log(Level.SEVERE, message, throwable)

    /** Writes out what the handlers of the root logger still hold. */
    fun flush() = java.util.logging.Logger.getLogger("").handlers.forEach { it.flush() }
}
