/*
 * Fills three fields of a ChangeLocationActivity from providers held since construction.
 * injectMembers pulls one value from each provider in a fixed order (location provider,
 * repository, location store). It passes each value to a static setter that writes the activity's
 * field directly, so those fields must be reachable from this package.
 */
package com.sylavel.handset.weather;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.weather.data.WeatherRepository;
import app.module.weatherlocation.LocationProvider;
import app.module.weatherlocation.WeatherLocationStore;

public final class ChangeLocationActivityMembersInjector implements MembersInjector<ChangeLocationActivity> {
  private final Provider<LocationProvider> locationProvider;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  private final Provider<WeatherLocationStore> weatherLocationStoreProvider;

  public ChangeLocationActivityMembersInjector(Provider<LocationProvider> locationProvider,
      Provider<WeatherRepository> weatherRepositoryProvider,
      Provider<WeatherLocationStore> weatherLocationStoreProvider) {
    this.locationProvider = locationProvider;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.weatherLocationStoreProvider = weatherLocationStoreProvider;
  }

  @Override
  public void injectMembers(ChangeLocationActivity instance) {
    // get() is called on every injection; whether it returns a new or shared instance is decided
    // by the provider, not here.
    injectLocationProvider(instance, locationProvider.get());
    injectWeatherRepository(instance, weatherRepositoryProvider.get());
    injectWeatherLocationStore(instance, weatherLocationStoreProvider.get());
  }

  /**
   * The static setters assign whatever they are given, null included, with no checks. They can be
   * called without an injector instance to set a single field.
   */
  public static void injectLocationProvider(ChangeLocationActivity instance,
      LocationProvider firstDependency) {
    instance.mLocationMangerHelper = firstDependency;
  }

  public static void injectWeatherRepository(ChangeLocationActivity instance,
      WeatherRepository secondDependency) {
    instance.mWeatherRepo = secondDependency;
  }

  public static void injectWeatherLocationStore(ChangeLocationActivity instance,
      WeatherLocationStore thirdDependency) {
    instance.mWeatherSharedPreferences = thirdDependency;
  }
}
