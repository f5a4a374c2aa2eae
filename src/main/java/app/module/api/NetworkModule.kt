/*
 * Builds the HTTP stack in steps: a silent logging interceptor goes into an OkHttp client,
 * optionally with a second interceptor, then the client goes into a Gson-backed Retrofit instance,
 * and that instance creates the trending topics service.
 */
package app.module.api

import com.google.gson.Gson
import com.sylavel.api.config.ServerHost
import com.sylavel.commonapi.service.TrendingTopicsAPI
import java.util.Optional
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    fun createLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // Level NONE installs the interceptor but makes it log nothing.
        level = HttpLoggingInterceptor.Level.NONE
    }

    fun createClient(
            interceptor: HttpLoggingInterceptor,
            timingInterceptor: Optional<Any>
    ): OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(interceptor)
        if (timingInterceptor.isPresent) {
            timingInterceptor.get().run {
                // A present value that is not an Interceptor throws ClassCastException here; it is
                // added after the logging interceptor, so it runs after it.
                addInterceptor(this as Interceptor)
            }
        }
    }.build()

    fun createRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(ServerHost.url("www.portal.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson())).build()

    fun createTrendingTopicsApi(retrofit: Retrofit): TrendingTopicsAPI =
            retrofit.create(TrendingTopicsAPI::class.java)
}
