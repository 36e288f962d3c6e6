/*
 * Plugs into App Center's crash flow through two callbacks: getErrorAttachments supplies at most
 * one text attachment per report, and onSendingFailed only logs.
 */
package app.utils

import android.content.Context
import app.log.LoggerFactory
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport
import java.io.File

/** Sends the newest log file of cache/log along with a crash report, and logs what happens to it. */
class CrashListener(private val context: Context) : AbstractCrashesListener() {
    private val logger = LoggerFactory.getLogger("CrashListener")

    override fun getErrorAttachments(report: ErrorReport): Iterable<ErrorAttachmentLog> {
        // listFiles gives null when the log directory is missing and maxByOrNull gives null when
        // it is empty, so in either case the report is sent without an attachment.
        val log = File(context.cacheDir, "log").listFiles()?.maxByOrNull { it.lastModified() }
            ?: return emptyList()
        return listOf(ErrorAttachmentLog.attachmentWithText(log.readText(), log.name))
    }

    override fun onSendingFailed(report: ErrorReport, e: Exception) {
        logger.error("Failed to send crash report ${report.id}", e)
    }
}
