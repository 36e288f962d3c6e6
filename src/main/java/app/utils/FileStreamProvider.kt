/*
 * Opens a new FileInputStream on the file at every call, so each caller gets its own stream to
 * close.
 */
package app.utils

import java.io.File
import java.io.FileInputStream

class FileStreamProvider(private val file: File) : () -> FileInputStream {

    override fun invoke(): FileInputStream {
        return FileInputStream(file)
    }
}
