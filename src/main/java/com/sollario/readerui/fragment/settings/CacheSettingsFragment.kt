/*
 * Builds the cache settings screen's two rows, soft and hard cache deletion, and routes taps on
 * them to a handler for each row. The settingsItems getter creates the rows through
 * createSettingItem from SettingsFragment. handleSettingClick reads the adapter position stored in
 * the tapped view's tag, looks up that row and dispatches on its mId. Each handler shows a
 * confirmation prompt through promptUser. Failures in these methods are wrapped in a
 * ContentException tagged with TAG and passed to NewsstandManager.reportError instead of being
 * thrown.
 */
package com.sollario.readerui.fragment.settings

import android.view.View
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.fragment.SettingsFragment

open class CacheSettingsFragment : SettingsFragment() {

    companion object {
        /**
         * Simple class name, used as the source tag on every ContentException this fragment
         * reports.
         */
        val TAG: String = CacheSettingsFragment::class.java.simpleName
    }

    /**
     * A getter with no backing field, so the list is rebuilt on each read.
     */
    override val settingsItems: MutableList<SettingItem?>?
        get() {
        // The outer catch returns null only when something fails outside the inner block, for
        // example while allocating the list.
        try {
            val settingItems = ArrayList<SettingItem?>()

            // If the inner block fails, the rows added before the failure are kept and returned.
            // For example, a throw while creating the hard-delete row still returns a list holding
            // the soft-delete row.
            try {
                var settingItem: SettingItem? = createSettingItem(
                        R.id.ps_settings_softDeleteCache,
                        R.drawable.ps_ic_downloads_delete,
                        R.string.ps_settings_softDeleteCache,
                        showChevron = false)
                // createSettingItem may return null, and such rows are skipped, so the list holds
                // zero, one or two items.
                if (settingItem != null) {
                    settingItems.add(settingItem)
                }

                // The variable is reused, so the null check after each reassignment is what keeps
                // nulls out of the list.
                settingItem = createSettingItem(
                        R.id.ps_settings_hardDeleteCache,
                        R.drawable.ps_ic_downloads_delete,
                        R.string.ps_settings_hardDeleteCache,
                        showChevron = false)
                if (settingItem != null) {
                    settingItems.add(settingItem)
                }

                //Trim ArrayList to help conserve memory
                settingItems.trimToSize()
            } catch (throwable: Throwable) {
                val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
                contentException.setInternalException(throwable)
                NewsstandManager.reportError(contentException)
            }

            return settingItems
        } catch (throwable: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(throwable)
            NewsstandManager.reportError(contentException)
            return null
        }
    }

    override fun handleSettingClick(view: View?) {
        try {
            // The tag is read as Any?, so the is Int check both casts it and rejects views without
            // a position tag. A value of -1 is treated as having no position.
            val position = view?.getTag(R.id.tag_metaPosition)
            if (position is Int && position != -1) {

                // A position outside the adapter's list makes get throw, and the catch below
                // reports it. An item whose mId matches neither row, or a null item, leaves the
                // when with nothing to do.
                val settingItem = mAdapter?.items?.get(position) as SettingItem?
                when (settingItem?.mId) {
                    R.id.ps_settings_softDeleteCache -> {
                        handleSoftDeleteCache()
                    }
                    R.id.ps_settings_hardDeleteCache -> {
                        handleHardDeleteCache()
                    }
                }
            }
        } catch (throwable: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(throwable)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Protected and open so a subclass can replace what happens on a soft-delete tap. This version
     * only shows the soft-delete title and message.
     */
    protected open fun handleSoftDeleteCache() {

        try {

            promptUser(R.string.ps_settings_softDelete, R.string.ps_settings_softDelete_message) {
                // No action on confirmation
            }
        } catch (throwable: Throwable) {

            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(throwable)
            NewsstandManager.reportError(contentException)
        }
    }

    /**
     * Same as the soft-delete handler, but shows the hard-delete title and message.
     */
    protected open fun handleHardDeleteCache() {

        try {

            promptUser(R.string.ps_settings_hardDelete_title,
                    R.string.ps_settings_hardDelete_message) {
                // No action on confirmation
            }
        } catch (throwable: Throwable) {

            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(throwable)
            NewsstandManager.reportError(contentException)
        }
    }
}
