package image

import android.widget.ImageView
import app.podcast2.PodcastUtil
import com.bumptech.glide.Glide

/**
 * Loads podcast artwork into image views.
 */
object ImageBinder {

    @JvmStatic
    fun bindImage(view: ImageView, url: String?) {
        PodcastUtil.loadImage(view.context, url, view)
    }

    /** The artwork, blurred (decoded at a tiny size and stretched), as a page background. */
    @JvmStatic
    fun loadBlurredImage(view: ImageView, url: String?) {
        // The application context ties the load to the app rather than to a screen's lifecycle.
        Glide.with(view.context.applicationContext)
            .load(url)
            .override(BLUR_SIZE, BLUR_SIZE)
            .into(view)
    }

    /**
     * The image is decoded at 16x16 px and stretched by the view, which gives the blur.
     */
    private const val BLUR_SIZE = 16
}
