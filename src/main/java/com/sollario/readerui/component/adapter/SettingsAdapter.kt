/*
 * Renders SettingItem rows in three forms: toggle switch, custom text and plain. getItemViewType
 * picks the form from the item's flags, getLayout maps it to a layout, and getViewHolder attaches
 * the switch listener. onBindViewHolder fills in the icon, title, description, arrow, switch state
 * and custom text. Binding stores the row position as a view tag under R.id.tag_metaPosition, and
 * the switch listener reads it back to choose which item's toggleSwitchAction to run. Exceptions
 * are wrapped and reported to NewsstandManager instead of propagating.
 */
package com.sollario.readerui.component.adapter

import android.view.View

import androidx.annotation.LayoutRes

import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.component.viewholder.SettingViewHolder

/**
 * Adapter to display [SettingItem]s
 */
open class SettingsAdapter(clickListener: View.OnClickListener): BaseRecyclerViewAdapter<SettingItem, SettingViewHolder>(clickListener) {

    /**
     * Return the view type for the item at the given position
     */
    override fun getItemViewType(position: Int): Int {
        // A null list or a null item falls back to type 0, the plain row. An item with both flags
        // set gets type 1, because the toggle check comes first.
        val item = items?.get(position)
        return when {
            item?.isToggleSwitch ?: false -> 1
            item?.isCustomText ?: false -> 2
            else -> 0
        }
    }

    /**
     * Set the correct layout id to use for the items viewHolder
     */
    @LayoutRes
    override fun getLayout(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.ps_item_setting_toggle
            2 -> R.layout.ps_item_setting_customtext
            else -> R.layout.ps_item_setting
        }
    }

    override fun getViewHolder(view: View, viewType: Int): SettingViewHolder {
        val holder = SettingViewHolder(view, mItemClickListener)
        // The listener is attached once per holder and finds its item at event time through the
        // position tag. A recycled holder therefore acts on whichever row it was last bound to.
        holder.mToggleSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->

            try {
                // The tag is missing until the row has been bound, and any non-Int tag skips the
                // action.
                val key = buttonView?.getTag(R.id.tag_metaPosition)
                if (key is Int) {
                    val item = items?.get(key)
                    item.let {
                        it?.toggleSwitchAction?.invoke(isChecked)
                    }
                }
            } catch (cE: Throwable) {
                val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                contentException.setInternalException(cE)
                NewsstandManager.reportError(contentException)
            }
        }
        return holder
    }

    /**
     * Bind item params to correct view Id's
     */
    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        try {
            val item = items?.get(position)
            val tag = R.id.tag_metaPosition
            // Position is tagged on the row view, and again on the switch below.
            holder.itemView.setTag(tag, position)
            if (item != null) {
                // A resource id of 0 means none: the icon is hidden, and the description below
                // becomes an empty string.
                if (item.mIcon != 0) {
                    holder.mIcon?.visibility = View.VISIBLE
                    holder.mIcon?.setImageResource(item.mIcon)
                } else {
                    holder.mIcon?.visibility = View.GONE
                }


                holder.mTitle?.setText(item.mTitle)
                holder.mDescription?.text = if (item.mDescription != 0) holder.itemView.context.getString(item.mDescription) else ""

                if (item.showNextArrow) {
                    // Visibility is only changed when needed. A hidden arrow becomes INVISIBLE so
                    // it keeps its space, while an arrow that is already GONE stays GONE.
                    if (holder.mNextIcon?.visibility != View.VISIBLE) {
                        holder.mNextIcon?.visibility = View.VISIBLE
                    }
                } else {
                    if (holder.mNextIcon?.visibility == View.VISIBLE) {
                        holder.mNextIcon?.visibility = View.INVISIBLE
                    }
                }

                if (holder.mToggleSwitch != null) {
                    // Setting isChecked fires the listener from getViewHolder whenever the value
                    // changes, so the tag is set first to aim it at this position.
                    holder.mToggleSwitch?.setTag(tag, position)
                    holder.mToggleSwitch?.isChecked = item.isToggled
                }
                // The getter runs on every bind, so the text reflects whatever it returns at that
                // moment.
                if (item.isCustomText) {
                    holder.mCustomText?.text = item.customTextGetter?.invoke()
                }
            }
        } catch (cE: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(cE)
            NewsstandManager.reportError(contentException)
        }
    }

    companion object {
        val TAG : String = SettingsAdapter::class.java.simpleName
    }
}
