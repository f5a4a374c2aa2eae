/*
 * Creates the WeatherRepository by passing an already resolved WeatherApi to
 * WeatherNetworkModule.provideWeatherRepository. The API, and everything it depends on, must
 * therefore be provided before this call.
 */
package app.module.network;

import com.news.weather.WeatherApi;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import app.weather.data.WeatherRepository;

public final class WeatherRepositoryProvider implements ProviderFactory<WeatherRepository> {

  public static WeatherRepository provideService(WeatherNetworkModule instance,
      WeatherApi weatherApi) {
    // The result goes through Preconditions.checkNotNullFromProvides before use.
    return Preconditions.checkNotNullFromProvides(instance.provideWeatherRepository(weatherApi));
  }
}
