/*
 * Builds the Retrofit instance for location details on the injected OkHttp client, parsing
 * responses with Gson.
 */
package app.module.providers;

import android.app.Application;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ServerHost;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the Retrofit instance of the location details, at R.string.location_info_base_path on the server host.
 */
public final class LocationInfoRetrofitProvider implements ProviderFactory<Retrofit> {

  public static Retrofit provide(OkHttpClient client, Application application) {
    // ServerHost.url resolves the resource path against the server host. Retrofit rejects a base
    // URL whose path does not end in a slash, so this resolved URL needs one.
    return Preconditions.checkNotNullFromProvides(new Retrofit.Builder()
        .baseUrl(ServerHost.url(application.getString(R.string.location_info_base_path)))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build());
  }
}
