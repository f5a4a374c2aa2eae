/*
 * Receives the result of an asynchronous bitmap load, either the bitmap or a failure.
 */
package app.podcast2

import android.graphics.Bitmap

interface ImageLoadCallback {
    fun onBitmapReady(bmp: Bitmap)
    fun onBitmapFailed()
}
