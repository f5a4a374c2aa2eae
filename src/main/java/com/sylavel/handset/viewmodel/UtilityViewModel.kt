/*
 * Reads the AppConfig once at construction and exposes only the enabled utilities from its newsSdk
 * section.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.Utility
import com.sylavel.handset.config.AppConfig

class UtilityViewModel(private val application: Application) : ViewModel() {
    private var appConfig: AppConfig = ConfigManager.getInstance(application).getConfig(AppConfig::class.java) as AppConfig
    /**
     * A missing newsSdk or utilities list gives an empty list, and the list is never recomputed
     * afterwards.
     */
    private var utilities: List<Utility> = appConfig.newsSdk?.utilities?.filterEnabled() ?: emptyList()

    private fun List<Utility>.filterEnabled(): List<Utility> {
        return filter { utility -> utility.isEnabled }
    }
    fun getUtilities(): List<Utility> = utilities

}
