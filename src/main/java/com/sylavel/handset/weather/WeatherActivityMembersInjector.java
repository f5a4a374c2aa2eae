package com.sylavel.handset.weather;

import dagger.MembersInjector;
import app.weather.data.WeatherRepository;
import app.module.weatherlocation.WeatherLocationStore;

/**
 * Static setters that assign dependencies straight into WeatherActivity's fields; each call
 * overwrites whatever was set before.
 */
public final class WeatherActivityMembersInjector implements MembersInjector<WeatherActivity> {
  public static void injectFirstDependency(WeatherActivity instance, WeatherRepository firstDependency) {
    instance.weatherRepo = firstDependency;
  }

  public static void injectSecondDependency(WeatherActivity instance,
      WeatherLocationStore secondDependency) {
    instance.weatherPrefs = secondDependency;
  }
}
