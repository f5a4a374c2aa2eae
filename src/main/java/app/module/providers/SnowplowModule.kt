package app.module.providers

import android.app.Application
import app.saved.PrefsStore
import com.sylavel.api.content.service.SnowplowService
import com.sylavel.handset.config.AppConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Supplies the Snowplow service: the config's production URL in env mode 0, else its test URL.
 */
class SnowplowModule {

    fun provide(application: Application, appConfig: AppConfig): SnowplowService = Retrofit.Builder()
        .baseUrl(if (PrefsStore.getEnvMode(application) == 0) appConfig.snowplowProdURL else appConfig.snowplowTestURL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SnowplowService::class.java)
}
