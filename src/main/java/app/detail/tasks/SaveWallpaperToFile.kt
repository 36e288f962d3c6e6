/*
 * Copies the view model's loaded image file into Pictures/Cuto and returns the number of bytes
 * written. On Android Q and newer it inserts a MediaStore image row and writes through the content
 * resolver; on older versions it writes directly into the public Pictures directory, creating the
 * folder first. viewModel.loadedFile must be set before invoking, or it throws.
 */
package app.detail.tasks

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException

class SaveWallpaperToFile(private val viewModel: WallpaperViewModel) {
    suspend operator fun invoke(): Long {
        val loadedFile = viewModel.loadedFile ?: throw Exception("File not loaded")
        val sink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, loadedFile.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Cuto")
            val context = viewModel.context
            // A null URI from insert means no MediaStore row was created, so there is nothing to
            // open.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: throw IOException("Failed to create file in MediaStore")
            context.contentResolver.openOutputStream(uri)?.sink() ?: throw IOException("Failed to create file in MediaStore")
        } else {
            val downloadFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cuto")
            if (!downloadFolder.exists()) {
                if (!downloadFolder.mkdirs()) {
                    throw RuntimeException("Cannot find or create download folder")
                }
            }
            File(downloadFolder, loadedFile.name).sink()
        }
        // use closes the sink and the buffered source even when the copy throws, and the returned
        // Long is the byte count from readAll.
        return sink.use { out ->
            (viewModel.loadedFile ?: throw Exception("File not loaded")).source().buffer().use {
                it.readAll(out)
            }
        }
    }
}
