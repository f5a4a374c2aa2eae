/*
 * Sets a WeatherActivity's repository and location store fields from two providers. injectMembers
 * takes one value from each provider, repository first, and hands it to a static setter that
 * assigns the field directly.
 */
package com.sylavel.handset.weather;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.weather.data.WeatherRepository;
import app.module.weatherlocation.WeatherLocationStore;

public final class WeatherActivityMembersInjector implements MembersInjector<WeatherActivity> {
  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<WeatherLocationStore> weatherLocationStoreProvider;

  public WeatherActivityMembersInjector(Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<WeatherLocationStore> weatherLocationStoreProvider) {
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.weatherLocationStoreProvider = weatherLocationStoreProvider;
  }

  @Override
  public void injectMembers(WeatherActivity instance) {
    injectWeatherRepository(instance, weatherRepositoryProvider.get());
    injectWeatherLocationStore(instance, weatherLocationStoreProvider.get());
  }

  /**
   * Plain assignment with no null check. It is static, so it can set this single field without
   * constructing the injector or calling injectMembers.
   */
  public static void injectWeatherRepository(WeatherActivity instance, WeatherRepository firstDependency) {
    instance.weatherRepo = firstDependency;
  }

  public static void injectWeatherLocationStore(WeatherActivity instance,
      WeatherLocationStore secondDependency) {
    instance.weatherSharedPreferences = secondDependency;
  }
}
