package com.sylavel.handset.weather;

import dagger.MembersInjector;
import app.weather.data.WeatherRepository;
import app.module.weatherlocation.LocationProvider;
import app.module.weatherlocation.WeatherLocationStore;

/**
 * Static setters that assign dependencies straight into ChangeLocationActivity's fields, one field
 * per method.
 */
public final class ChangeLocationActivityMembersInjector implements MembersInjector<ChangeLocationActivity> {
  public static void injectFirstDependency(ChangeLocationActivity instance,
      LocationProvider firstDependency) {
    instance.mLocationMangerHelper = firstDependency;
  }

  public static void injectSecondDependency(ChangeLocationActivity instance,
      WeatherRepository secondDependency) {
    instance.mWeatherRepo = secondDependency;
  }

  public static void injectThirdDependency(ChangeLocationActivity instance,
      WeatherLocationStore thirdDependency) {
    // The store goes into a field named for shared preferences; the field name does not match the
    // injected type.
    instance.mWeatherSharedPreferences = thirdDependency;
  }
}
