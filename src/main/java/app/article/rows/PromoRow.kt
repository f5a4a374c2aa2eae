/*
 * Shows a full-width promo image and opens promoLink when the row is tapped. Binding only loads
 * the image into the holder's drawee view. The click handler builds an ACTION_VIEW intent from the
 * link and starts it with the row's context.
 */
package app.article.rows

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.content.model.Image
import app.article.render.ImageLoader

class PromoRow(
    context: Context?,
    private val image: Image,
    private val promoLink: String,
    listener: ArticleActionListener?
) : SectionItem(context, SectionType.PROMO, R.layout.rowpromo, listener) {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val holder: PromoViewHolder = viewHolder as PromoViewHolder
        ImageLoader.loadImage(holder.imageView, image, true)
    }

    override fun onItemClick(row: SectionItem, view: View) {
        // Uri.parse does not validate the link; if no installed app handles the resulting URI,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(promoLink)))
    }

    override fun newViewHolder(itemView: View): PromoViewHolder = PromoViewHolder(itemView)

    override fun isFullWidth(): Boolean {
        return true
    }

    class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.imageview)
    }
}
