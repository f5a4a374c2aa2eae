/*
 * Loads a banner image from a URL with Fresco and sizes the view to the image's shape once it has
 * loaded. An optional click listener controls three things: whether a selectable background shows,
 * whether the row is full width, and whether clicks are passed on beyond the base handling. The
 * background is set only in bindViewHolder, so a listener set later shows its background only
 * after a rebind.
 */
package app.article.rows

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem

class ImageBannerRow(
    context: Context,
    listener: ArticleActionListener?,
    private val imageUrl: String?
) : SectionItem(
    context,
    SectionItem.SectionType.SECTION_IMAGE_BANNER,
    R.layout.section_item_image_banner,
    listener
) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.let { view ->
            view.findViewById<SimpleDraweeView>(R.id.imageViewBanner)?.let { image ->
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUrl)
                    .setControllerListener(AspectRatioListener(image))
                    .build()
                image.controller = controller
            }

            // The pressed-state background shows only when there is a listener to act on the
            // click.
            view.findViewById<View>(R.id.viewSelectableBackground).visibility =
                if (clickListener == null) View.GONE else View.VISIBLE
        }
    }

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ImageBannerViewHolder(itemView)
    }

    override fun isFullWidth(): Boolean {
        // With a listener the row is full width; without one it is not.
        return clickListener != null
    }

    override fun isPinned(): Boolean {
        return true
    }

    private var clickListener: View.OnClickListener? = null

    override fun onItemClick(item: SectionItem?, view: View?) {
        // The base click handling runs first, then the optional listener.
        super.onItemClick(item, view)
        clickListener?.onClick(view)
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    inner class ImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Once the final image is known, this sets the drawee's aspect ratio to width over height. For
     * example, a 1200×400 image gives 3.0, and the view's height follows from its width.
     */
    class AspectRatioListener(private val view: SimpleDraweeView) :
        BaseControllerListener<ImageInfo>() {

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            imageInfo?.let {
                view.aspectRatio = imageInfo.width.toFloat() / imageInfo.height
            }
        }
    }
}
