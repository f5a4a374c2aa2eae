/*
 * Builds a Retrofit client for WhatsNewService from the base URL saved in WhatsNewPreferences,
 * with Gson converting the responses.
 */
package app.module.whatsnew

import android.app.Application
import com.sylavel.commonapi.service.WhatsNewService
import commonui.WhatsNewPreferences
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WhatsNewServiceFactory {

    fun create(application: Application): WhatsNewService? {
        // A missing or empty stored URL returns null instead of a client, so callers must handle
        // null.
        val baseUrl = WhatsNewPreferences.getBaseUrl(application)?.takeIf { it.isNotEmpty() } ?: return null
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WhatsNewService::class.java)
    }
}
