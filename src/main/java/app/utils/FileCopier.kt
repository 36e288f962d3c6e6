/*
 * Copies the content behind a Uri into a new cache file with a random UUID name, streaming it
 * through Okio.
 */
package app.utils

import android.app.Application
import android.net.Uri
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.util.UUID

class FileCopier(private val application: Application) {
    fun copyToCache(uri: Uri): File {
        val fileName = UUID.randomUUID().toString()

        val outputFile = File(application.cacheDir, fileName)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        outputFile.createNewFile()

        // copy from uri
        val descriptor = application.contentResolver.openFileDescriptor(uri, "r")
            ?: throw Exception("FileDescriptor is null")
        descriptor.use {
            FileInputStream(it.fileDescriptor).source().use { source ->
                outputFile.sink().buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
        }

        return outputFile
    }
}
