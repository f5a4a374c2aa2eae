/*
 * Fills one what's-new row from an item. Glide loads the image, and the title, description and
 * button label come from the item. A null field hides its view. A tap on the button reports the
 * item and the view to the adapter's shared click callback.
 */
package com.sylavel.commonui.whatsnew

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sylavel.commonapi.model.whatsnew.Button
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponseList
import ui.binding.WhatsNewListItemBinding

class ItemViewHolder(private val binding: WhatsNewListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(whatsNewResponseList: WhatsNewResponseList?, clickListener: (WhatsNewResponseList?, View) -> Unit) {
        // Each view is shown or hidden on every bind, so a recycled holder does not keep a
        // previous item's image, text or button.
        if (whatsNewResponseList?.image != null) {
            binding.whatsNewImage.visibility = View.VISIBLE
            // Glide loads the image asynchronously, so it may appear after bind returns.
            Glide.with(binding.root.context).load(whatsNewResponseList.image).into(binding.whatsNewImage)
        } else {
            binding.whatsNewImage.visibility = View.GONE
        }
        if (whatsNewResponseList?.title != null) {
            binding.whatsNewTitle.visibility = View.VISIBLE
            binding.whatsNewTitle.text = whatsNewResponseList.title
        } else {
            binding.whatsNewTitle.visibility = View.GONE
        }
        if (whatsNewResponseList?.description != null) {
            binding.whatsNewDesc.visibility = View.VISIBLE
            binding.whatsNewDesc.text = whatsNewResponseList.description
        } else {
            binding.whatsNewDesc.visibility = View.GONE
        }
        if (whatsNewResponseList?.button?.title != null) {
            binding.whatsNewButton.visibility = View.VISIBLE
            // The button's label comes from the nested button's title, not from the item's own
            // title.
            binding.whatsNewButton.text = (whatsNewResponseList.button as Button).title
        } else {
            binding.whatsNewButton.visibility = View.GONE
        }
        // The listener is set on every bind, so a recycled holder reports its current item. It is
        // set even when the button is hidden. A null item makes a tap do nothing.
        binding.whatsNewButton.setOnClickListener { view ->
            if (whatsNewResponseList != null) {
                clickListener(whatsNewResponseList, view)
            }
        }
    }
}
