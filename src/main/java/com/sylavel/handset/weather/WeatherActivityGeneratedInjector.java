/*
 * Injection entry point that the activity base casts its generated component to.
 */
package com.sylavel.handset.weather;

public interface WeatherActivityGeneratedInjector {

  void injectWeatherActivity(WeatherActivity arg);

}
