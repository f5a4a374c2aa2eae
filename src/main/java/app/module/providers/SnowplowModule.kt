package app.module.providers

import android.app.Application
import app.saved.PrefsStore
import com.sylavel.api.content.service.SnowplowService
import com.sylavel.handset.config.AppConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Supplies the Snowplow service: the config's production URL in env mode 0, else its test URL;
 * none while the config names no URL (the repository then answers an error).
 */
class SnowplowModule {

    /**
     * Mode 0 picks production, any other mode test; a null chosen URL gives no service even when
     * the other is set.
     */
    fun provide(application: Application, appConfig: AppConfig): SnowplowService? =
        (if (PrefsStore.getEnvMode(application) == 0) appConfig.snowplowProdURL else appConfig.snowplowTestURL)?.let { Retrofit.Builder()
        .baseUrl(it)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SnowplowService::class.java) }
}
