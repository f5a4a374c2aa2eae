package app.module.network;

import com.google.gson.Gson;

import inject.Checks;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance, built from the OkHttp client and Gson providers below.
 */
public final class WeatherRetrofitProvider implements ProviderFactory<Retrofit> {

  public static Retrofit provideRetrofit(WeatherNetworkModule instance, OkHttpClient ok,
      Gson gson) {
    // Module results go through Checks.checkNotNull, so createRetrofit is expected never to return
    // null.
    return Checks.checkNotNull(instance.createRetrofit(ok, gson));
  }
}
