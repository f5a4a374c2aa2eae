package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Extension method to fetch an image from a URL into an [ImageView].
 */
fun ImageView.loadImage(url: String?) {
    // A null url is passed straight to Glide, which decides what to show in that case.
    Glide.with(context).load(url).into(this)
}
