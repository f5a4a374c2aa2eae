package app.module.network;

import com.news.weather.WeatherApi;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies WeatherApi; needs the Retrofit instance from WeatherRetrofitProvider first.
 */
public final class WeatherApiProvider implements ProviderFactory<WeatherApi> {

  public static WeatherApi provideWeatherApi(WeatherNetworkModule instance, Retrofit retrofit) {
    // The result goes through Preconditions.checkNotNullFromProvides, so the module must return an instance.
    return Preconditions.checkNotNullFromProvides(instance.provideWeatherApi(retrofit));
  }
}
