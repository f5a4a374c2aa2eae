package app.module.providers

import com.sylavel.api.content.service.Id5Service
import com.sylavel.handset.config.AppConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Supplies the Id5 service at the config's Id5 URL; none while the config names no URL (the
 * repository then answers an error).
 */
class Id5Module {

    /**
     * Builds its own Retrofit with a default client, not the shared one; no URL gives null.
     */
    fun provide(appConfig: AppConfig): Id5Service? = appConfig.id5URL?.let { Retrofit.Builder()
        .baseUrl(it)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Id5Service::class.java) }
}
