/*
 * Wraps an okio sink so that I/O failures in write, flush or close are passed to the onError
 * callback instead of being thrown. After the first failure in any of the three, later writes
 * consume and drop their bytes without touching the delegate, while flush and close still call it.
 */
package app.diskcache

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class ErrorHandlingSink(sink: Sink,
                        private val onError: (IOException) -> Unit
) : ForwardingSink(sink) {
    private var hasErrored = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasErrored = true
            onError(e)
        }

    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrored = true
            onError(e)
        }

    }

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        if (hasErrored) {
            // discard the bytes once the underlying sink has failed
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrored = true
            onError(e)
        }

    }
}
