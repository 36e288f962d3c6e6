package app.wallpaper

import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * A small journaled file cache: each key holds one file, `<key>.<index>`. The journal records
 * "DIRTY key" when an edit starts, "CLEAN key" when it is committed and "REMOVE key" when it is
 * dropped, so an edit cut short is cleaned up on the next open. Entries are not evicted; the
 * app's cache clearing removes them.
 */
class DiskLruCache(val directory: File) {
    val journalFile = File(directory, "journal")
    var journalWriter: Writer? = null
    private val cleanKeys = LinkedHashSet<String>()
    private val dirtyKeys = HashSet<String>()

    class Snapshot(private val files: List<File>) {
        fun getInputStream(index: Int): InputStream = FileInputStream(files[index])
    }

    inner class Editor(private val key: String) {
        var committed = false
            private set

        fun newOutputStream(index: Int): OutputStream? = FileOutputStream(dirtyFile(key, index))

        fun commit() {
            val dirty = dirtyFile(key, 0)
            if (!dirty.exists() || !dirty.renameTo(cleanFile(key, 0))) {
                abort()
                throw IOException("Failed to commit $key")
            }
            committed = true
            completeEdit(key, true)
        }

        fun abort() {
            dirtyFile(key, 0).delete()
            completeEdit(key, false)
        }
    }

    private fun cleanFile(key: String, index: Int) = File(directory, "$key.$index")

    private fun dirtyFile(key: String, index: Int) = File(directory, "$key.$index.tmp")

    @Synchronized
    fun get(key: String): Snapshot? {
        if (key !in cleanKeys) return null
        val file = cleanFile(key, 0)
        if (!file.exists()) return null
        return Snapshot(listOf(file))
    }

    /**
     * Null while another edit of the key is in progress.
     */
    @Synchronized
    fun edit(key: String): Editor? {
        if (!dirtyKeys.add(key)) return null
        writeJournal("DIRTY $key")
        return Editor(key)
    }

    @Synchronized
    private fun completeEdit(key: String, success: Boolean) {
        if (!dirtyKeys.remove(key)) return
        if (success) {
            cleanKeys.add(key)
            writeJournal("CLEAN $key")
        } else if (key !in cleanKeys) {
            writeJournal("REMOVE $key")
        }
    }

    private fun writeJournal(line: String) {
        journalWriter?.apply {
            write(line)
            write("\n")
        }
    }

    @Synchronized
    fun flush() {
        journalWriter?.flush()
    }

    /**
     * Reads the journal's records; a key is clean after a CLEAN that no later DIRTY or REMOVE
     * undoes.
     */
    fun readJournal() {
        journalFile.forEachLine(DiskCacheUtil.charset) { line ->
            val parts = line.split(' ')
            if (parts.size != 2) throw IOException("unexpected journal line: $line")
            val key = parts[1]
            when (parts[0]) {
                "CLEAN" -> { cleanKeys.add(key); dirtyKeys.remove(key) }
                "DIRTY" -> dirtyKeys.add(key)
                "REMOVE" -> { cleanKeys.remove(key); dirtyKeys.remove(key) }
                else -> throw IOException("unexpected journal line: $line")
            }
        }
    }

    /**
     * Drops what unfinished edits left behind.
     */
    fun processJournal() {
        for (key in dirtyKeys) {
            cleanKeys.remove(key)
            dirtyFile(key, 0).delete()
            cleanFile(key, 0).delete()
        }
        dirtyKeys.clear()
    }

    /**
     * Writes a journal that holds only the clean entries and opens it for appending.
     */
    @Synchronized
    fun rebuildJournal() {
        journalWriter?.close()
        val tmp = File(directory, "journal.tmp")
        BufferedWriter(OutputStreamWriter(FileOutputStream(tmp), DiskCacheUtil.charset)).use { writer ->
            cleanKeys.forEach { writer.write("CLEAN $it\n") }
        }
        renameJournal(tmp, journalFile, true)
        journalWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(journalFile, true), DiskCacheUtil.charset))
    }

    @Synchronized
    fun close() {
        journalWriter?.close()
        journalWriter = null
    }

    companion object {
        fun renameJournal(from: File, to: File, deleteDestination: Boolean) {
            if (deleteDestination) to.delete()
            if (!from.renameTo(to)) throw IOException("Failed to rename $from to $to")
        }
    }
}

object DiskCacheUtil {
    val charset: Charset = Charsets.UTF_8

    fun deleteContents(dir: File) {
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            if (!it.delete()) throw IOException("failed to delete file: $it")
        }
    }
}

/**
 * The cache key for a URL: its MD5 in hex, which is safe as a file name.
 */
fun String.toCacheKey(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
