/*
 * Holds the footer row of the what's-new list and wires its back-to-home button to the adapter's
 * shared click callback, passing null as the item together with the tapped view.
 */
package com.sylavel.commonui.whatsnew

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponseList
import ui.binding.BackToHomeBinding

class ButtonItemViewHolder(private val binding: BackToHomeBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindClickListener(clickListener: (WhatsNewResponseList?, View) -> Unit) {
        // The footer button carries no list item
        binding.backToHomePage.setOnClickListener {
            clickListener(null, it)
        }
    }
}
