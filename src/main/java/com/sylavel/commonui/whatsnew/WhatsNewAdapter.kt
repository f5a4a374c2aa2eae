/*
 * Lays out the what's-new items followed by a single back-to-home footer row, all sharing one
 * click callback. getItemViewType marks the position equal to the list size as the footer.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the callback to that
 * holder.
 */
package com.sylavel.commonui.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse
import com.sylavel.commonapi.model.whatsnew.WhatsNewResponseList
import ui.binding.BackToHomeBinding
import ui.binding.WhatsNewListItemBinding

class WhatsNewAdapter(
    private val whatsNewResponse: WhatsNewResponse,
    private val clickListener: (WhatsNewResponseList?, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One extra row at the end for the back-to-home button
    override fun getItemCount(): Int {
        val whatsNew = whatsNewResponse.whatsNew
        if (whatsNew == null) {
            // With no list there is no footer either, so the list shows nothing.
            return 0
        }
        // Example: three items give a count of four. Positions 0 to 2 are items and position 3 is
        // the footer.
        return whatsNew.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        val whatsNew = whatsNewResponse.whatsNew
        // Only the last position, index whatsNew.size, is the footer.
        if (whatsNew != null && position == whatsNew.size) {
            return VIEW_TYPE_BUTTON
        }
        return VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_ITEM) {
            val binding = WhatsNewListItemBinding.inflate(layoutInflater, parent, false)
            return ItemViewHolder(binding)
        }
        // Any view type other than VIEW_TYPE_ITEM gets the footer holder.
        val backToHomeBinding = BackToHomeBinding.inflate(layoutInflater, parent, false)
        return ButtonItemViewHolder(backToHomeBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonItemViewHolder) {
            holder.bindClickListener(clickListener)
            return
        }
        // getOrNull returns null for a position past the list. A null element leaves the holder
        // unbound, keeping whatever it showed before.
        val whatsNewResponseList = whatsNewResponse.whatsNew?.getOrNull(position)
        if (whatsNewResponseList != null) {
            // A safe cast, so a holder of another type is skipped instead of throwing.
            val itemViewHolder = holder as? ItemViewHolder
            itemViewHolder?.bind(whatsNewResponseList, clickListener)
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_BUTTON = 2
    }
}
