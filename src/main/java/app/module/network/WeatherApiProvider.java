package app.module.network;

import com.news.weather.WeatherApi;

import inject.Checks;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies WeatherApi; needs the Retrofit instance from WeatherRetrofitProvider first.
 */
public final class WeatherApiProvider implements ProviderFactory<WeatherApi> {

  public static WeatherApi provideWeatherApi(WeatherNetworkModule instance, Retrofit retrofit) {
    // The result goes through Checks.checkNotNull, so the module must return an instance.
    return Checks.checkNotNull(instance.provideWeatherApi(retrofit));
  }
}
