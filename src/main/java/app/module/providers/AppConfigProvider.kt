package app.module.providers

import android.app.Application
import com.sylavel.api.config.ConfigManager
import com.sylavel.handset.config.AppConfig

/**
 * Supplies the app config that Splash fetched (or the cached one) to the component.
 */
object AppConfigProvider {

    /**
     * Throws if the stored config is null or not an AppConfig.
     */
    fun provide(application: Application): AppConfig =
        ConfigManager.getInstance(application).getConfig(AppConfig::class.java) as AppConfig
}
