/*
 * Picks a bundled drawable for a carousel from its display type, ignoring letter case, and falls
 * back to the caller's image when the type is null or has no entry.
 */
package app.article.render

import com.sylavel.api.article.R
import java.util.Locale

object CarouselImageResolver {
    private val imageResByKey = mapOf(
        "games" to R.drawable.game_carousel_image,
        "horoscope" to R.drawable.horoscope_carousel_image,
        "comic" to R.drawable.comics_carousel_image
    )
    
    fun resolve(displayType: String?, defaultImage: Int): Int {
        return imageResByKey[displayType?.lowercase(Locale.getDefault())] ?: defaultImage
    }
}
