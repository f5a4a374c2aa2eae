package app.module.network;

import com.google.gson.Gson;

import inject.Checks;
import inject.ProviderFactory;

/**
 * Supplies the Gson instance that WeatherRetrofitProvider passes to createRetrofit.
 */
public final class GsonProvider implements ProviderFactory<Gson> {

  public static Gson provideGson(WeatherNetworkModule instance) {
    // The result goes through Checks.checkNotNull before use.
    return Checks.checkNotNull(instance.provideGson());
  }
}
