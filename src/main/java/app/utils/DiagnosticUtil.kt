/*
 * Builds a bug-report email with the app's log files attached. sendBugReport runs on the IO
 * dispatcher and asks zipLogFolder to pack the cache log folder into a dated zip. It exposes that
 * zip through a FileProvider content URI and fills an ACTION_SEND intent with device details. Only
 * the final launch moves to the main thread.
 */
package app.utils

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import channel.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.LoggerFactory
import net.evreto.cuto.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DiagnosticUtil(
    private val application: Application,
) {
    private val logger = LoggerFactory.getLogger(Tag)

    suspend fun sendBugReport() = withContext(Dispatchers.IO) {
        // prepare log zip
        val zipFile = zipLogFolder()
        // If zipping failed, the URI is null and the email is sent with no attachment.
        val uri = zipFile?.let {
            FileProvider.getUriForFile(
                application,
                "com.brilelia.cuto.android.fileprovider",
                it
            )
        }

        // NEW_TASK is required because the launch comes from the Application context rather than
        // an Activity. The read grant lets the mail app open the content URI.
        val emailIntent = Intent(Intent.ACTION_SEND).setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
            .putExtra(Intent.EXTRA_SUBJECT, application.getString(R.string.bug_report))
            .putExtra(
                Intent.EXTRA_TEXT,
                application.getString(
                    R.string.bug_report_auto_fill,
                    buildString {
                        appendLine("App version: 2.6.15")
                        appendLine("Version code: 1652241227")
                        // When no channel is current, the template prints the text null.
                        appendLine("Channel: ${Channel.Registry.current?.name}")
                        appendLine("OS version: ${Build.VERSION.RELEASE}")
                        appendLine("Device Model: ${Build.MODEL}")
                        appendLine("Device Manufacturer: ${Build.MANUFACTURER}")
                    }
                )
            ).putExtra(
                Intent.EXTRA_STREAM,
                uri
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        withContext(Dispatchers.Main) {
            try {
                application.startActivity(emailIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(application, R.string.email_client_not_found, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun zipLogFolder(): File? {
        try {
            // Creating a missing log folder means a zip is still produced, only empty.
            val logDir = File(application.cacheDir, Folder)
            if (!logDir.exists()) {
                logDir.mkdirs()
            }

            // today's date in the system time zone
            val instant = Instant.ofEpochMilli(System.currentTimeMillis())
            val zone = ZoneId.systemDefault()
            val currentOffsetForMyZone = zone.rules.getOffset(instant)
            // Adding the zone's current offset before dividing by a day gives the local calendar
            // day. At 23:30 UTC with a +02:00 offset, this lands on the next day. floorDiv keeps
            // the day correct for negative seconds.
            val epochSecond = instant.epochSecond + currentOffsetForMyZone.totalSeconds
            val epochDay = Math.floorDiv(epochSecond, 24 * 60 * 60)

            val zipName = LocalDate.ofEpochDay(epochDay).toString() + Postfix
            val zipFile = File(application.cacheDir, zipName)
            // A zip left by an earlier report on the same day is replaced, so each report holds
            // the current logs.
            if (zipFile.exists()) {
                zipFile.delete()
            }
            zipFile.createNewFile()

            val zipStream = ZipOutputStream(FileOutputStream(zipFile))
            val children = logDir.listFiles() ?: arrayOf()
            logger.debug("Zip directory: ${logDir.name}")
            for (file in children) {
                logger.debug("Adding file: ${file.name}")
                val chunk = ByteArray(1024)
                val sourceFile = FileInputStream(file)

                zipStream.putNextEntry(ZipEntry(file.name))
                // Copies in 1 KB pieces; read returns -1 at the end of the stream, which stops the
                // loop.
                do {
                    val readBytes = sourceFile.read(chunk)
                    if (readBytes <= 0) break
                    zipStream.write(chunk, 0, readBytes)
                } while (true)

                zipStream.closeEntry()
                sourceFile.close()
            }

            zipStream.close()
            return zipFile
        } catch (e: IOException) {
            logger.error("Failed to zip folder", e)
            return null
        }
    }

    private companion object {
        const val Tag = "DiagnosticUtil"
        const val Folder = "log"
        const val Postfix = ".zip"
    }
}
