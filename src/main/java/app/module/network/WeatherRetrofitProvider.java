package app.module.network;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance, built from the OkHttp client and Gson providers below.
 */
public final class WeatherRetrofitProvider implements ProviderFactory<Retrofit> {

  public static Retrofit provideRetrofit(WeatherNetworkModule instance, OkHttpClient ok,
      Gson gson) {
    // Module results go through Preconditions.checkNotNullFromProvides, so createRetrofit is expected never to return
    // null.
    return Preconditions.checkNotNullFromProvides(instance.createRetrofit(ok, gson));
  }
}
