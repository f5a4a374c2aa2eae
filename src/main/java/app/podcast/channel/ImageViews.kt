/*
 * Loads a non-null URL into an ImageView through Glide; a null URL does nothing.
 */
@file:JvmName("ImageViews")

package app.podcast.channel

import android.widget.ImageView
import com.bumptech.glide.Glide

fun loadImage(imageView: ImageView, url: String?) {
    url?.let { Glide.with(imageView.context).load(it).into(imageView) }
}
