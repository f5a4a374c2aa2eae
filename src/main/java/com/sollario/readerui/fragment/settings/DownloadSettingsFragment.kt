/*
 * Builds the download settings screen's three rows: two toggle rows for cellular downloads and
 * automatic downloads, and a plain cleanup row. Each toggle's starting state comes from getEnabled
 * with a string key. Each switch action passes the new value to toggleAllowCellularDownload or
 * toggleAllowAutoDownload, both inherited from SettingsFragment. This class overrides no click
 * handler. Failures are wrapped in a ContentException and sent to NewsstandManager.reportError.
 */
package com.sollario.readerui.fragment.settings

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.fragment.SettingsFragment

open class DownloadSettingsFragment : SettingsFragment() {

    companion object {
        val TAG: String = DownloadSettingsFragment::class.java.simpleName
    }

    /**
     * A getter with no backing field, so each read rebuilds the rows and calls getEnabled again. A
     * row's toggle state therefore reflects the stored flag at the time the list was built.
     */
    override val settingsItems: MutableList<SettingItem?>?
        get() {
        // The inner catch keeps the rows already added and still returns the list. Only a failure
        // outside the inner block makes this getter return null.
        try {
            val settingItems = ArrayList<SettingItem?>()

            try {
                // The lambda captures no state of its own. It forwards the switch's new value, it,
                // so the flag is changed each time the user flips the switch.
                var settingItem: SettingItem? = createSettingItem(
                        R.id.ps_settings_allowDownloadOnCellular,
                        R.drawable.ps_ic_settings_cellular,
                        R.string.ps_settings_allowCellular,
                        showChevron = false,
                        hasToggleSwitch = true,
                        toggleSwitch = getEnabled("allowDownloadsOnCellular"),
                        toggleSwitchAction = {
                            toggleAllowCellularDownload(it)
                        })
                // Rows for which createSettingItem returns null are skipped, so the list can hold
                // fewer than three items.
                if (settingItem != null) {
                    settingItems.add(settingItem)
                }

                settingItem = createSettingItem(
                        R.id.ps_settings_autoDownload,
                        R.drawable.ps_ic_settings_autodownload,
                        R.string.ps_settings_enableAutoDownload,
                        showChevron = false,
                        hasToggleSwitch = true,
                        toggleSwitch = getEnabled("allowAutoDownload"),
                        toggleSwitchAction = {
                            toggleAllowAutoDownload(it)
                        })
                if (settingItem != null) {
                    settingItems.add(settingItem)
                }

                // No chevron or toggle arguments are passed, so this row takes createSettingItem's
                // defaults for them.
                settingItem = createSettingItem(
                        R.id.ps_settings_downloadCleanup,
                        R.drawable.ic_delete_sweep,
                        R.string.ps_settings_downloadCleanup)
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
}
