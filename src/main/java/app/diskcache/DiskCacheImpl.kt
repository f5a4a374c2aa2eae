// coil's DiskLruCache is internal to coil-base; this file uses it as RealDiskCache does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.diskcache

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * Each entry holds two files: index 0 is exposed as metadata and index 1 as data by the wrappers
 * below, so the value count and those indices must change together.
 */
class DiskCacheImpl(
        val maxSize: Long,
        val directory: Path,
        override val fileSystem: FileSystem,
        scope: CoroutineDispatcher
) : DiskCache {

    private val lruCache = DiskLruCache(fileSystem, directory, scope, maxSize, 1, 2)

    /**
     * Hashes the caller's key as UTF-8 with SHA-256 and hex-encodes it, giving a 64-character name
     * whatever the key's length or characters; edit and get must both go through it so they reach
     * the same entry.
     */
    private fun hashKey(key: String): String {
        return key.encodeUtf8().sha256().hex()
    }

    override fun edit(key: String): DiskCache.Editor? =
            lruCache.edit(hashKey(key))?.let(::EditorImpl)

    override fun get(key: String): DiskCache.Snapshot? =
            lruCache.get(hashKey(key))?.let(::SnapshotImpl)

    private class SnapshotImpl(private val snapshot: DiskLruCache.Snapshot) : DiskCache.Snapshot {

        override val metadata: Path
            get() = snapshot.file(0)

        // Returns an editor for this same entry, wrapped like edit's result, or null when the
        // underlying call gives null.
        override fun closeAndEdit(): EditorImpl? =
                snapshot.closeAndEdit()?.let(::EditorImpl)

        override fun close() {
            snapshot.close()
        }

        override val data: Path
            get() = snapshot.file(1)
    }

    private class EditorImpl(private val editor: DiskLruCache.Editor) : DiskCache.Editor {

        override val metadata: Path
            get() = editor.file(0)

        override fun abort() {
            editor.abort()
        }

        override fun commitAndGet(): SnapshotImpl? =
                editor.commitAndGet()?.let(::SnapshotImpl)

        override val data: Path
            get() = editor.file(1)
    }

    companion object
}
