package app.module.network;

import com.news.weather.WeatherApi;

import inject.Checks;
import inject.ProviderFactory;

import app.weather.data.WeatherRepository;

/**
 * Supplies WeatherRepository, the end of the chain interceptor, client, Retrofit, then WeatherApi.
 */
public final class WeatherRepositoryProvider implements ProviderFactory<WeatherRepository> {

  public static WeatherRepository provideService(WeatherNetworkModule instance,
      WeatherApi weatherApi) {
    // The result goes through Checks.checkNotNull before use.
    return Checks.checkNotNull(instance.provideWeatherRepository(weatherApi));
  }
}
