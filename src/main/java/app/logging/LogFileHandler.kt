package app.logging

import android.content.Context
import java.util.logging.Formatter

/** The log file handler of the app; CutoApplication points it at cache/log. */
class LogFileHandler(val context: Context, formatter: Formatter) : LogFileAppender(formatter)
