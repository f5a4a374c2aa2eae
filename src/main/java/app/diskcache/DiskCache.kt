package app.diskcache

import okio.FileSystem
import okio.Path

/**
 * A disk cache of entries under string keys, each entry a metadata file and a data file.
 */
interface DiskCache {

    val fileSystem: FileSystem

    fun get(key: String): Snapshot?

    fun edit(key: String): Editor?

    /** A read view of one entry; close it when done. */
    interface Snapshot : java.io.Closeable {
        val metadata: Path
        val data: Path
        // Closes this snapshot and returns an editor for the same entry, or null.
        fun closeAndEdit(): Editor?
        override fun close()
    }

    /** A write view of one entry; commit or abort it. */
    interface Editor {
        val metadata: Path
        val data: Path
        /**
         * Commits the edit and returns a read view of it, or null.
         */
        fun commitAndGet(): Snapshot?
        fun abort()
    }
}
