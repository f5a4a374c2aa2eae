package feed

import com.google.gson.annotations.SerializedName
import com.sylavel.module.comics.model.Comics
import comicmodel.ComicImage
import comicmodel.ComicPage

/**
 * One comic strip of a feed: which comic it is and the images of its page. The name is null for
 * a comic the app does not know.
 */
class Comic(
    @SerializedName("guid") val guid: String?,
    @SerializedName("name") val name: Comics.Name?,
    @SerializedName("title") val title: String?,
    images: List<ComicImage>?
) : ComicPage(images)
