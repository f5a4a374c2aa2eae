/*
 * Holds the views of a settings row: icon, title, description, next icon, toggle switch and custom
 * text, all found by id in init. Both constructors call init. Any lookup error is wrapped in a
 * ContentException and passed to NewsstandManager instead of being thrown.
 */
package com.sollario.readerui.component.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

open class SettingViewHolder : BaseRecyclerViewVH {
    /**
     * Each field stays null when the inflated layout has no view with the matching id, so callers
     * must null-check.
     */
    var mIcon: ImageView? = null
    var mTitle: TextView? = null
    var mDescription: TextView? = null
    var mNextIcon: ImageView? = null
    var mToggleSwitch: SwitchCompat? = null
    var mCustomText: TextView? = null

    companion object {
        val TAG: String = SettingViewHolder::class.java.simpleName
    }

    /**
     * init runs after this class's field initializers, so the looked-up views are kept.
     */
    constructor(itemView: View) : super(itemView) {
        init(itemView)
    }

    constructor(itemView: View, listener: View.OnClickListener?) : super(itemView, listener) {
        init(itemView)
    }

    override fun init(itemView: View) {
        super.init(itemView)
        try {
            mIcon = itemView.findViewById(R.id.ps_settings_icon)
            mTitle = itemView.findViewById(R.id.ps_settings_title)
            mDescription = itemView.findViewById(R.id.ps_settings_desc)
            mNextIcon = itemView.findViewById(R.id.ps_settings_nextIcon)
            mToggleSwitch = itemView.findViewById(R.id.ps_settings_toggleSwitch)
            mCustomText = itemView.findViewById(R.id.ps_settings_customText)
        } catch (e: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }
}
