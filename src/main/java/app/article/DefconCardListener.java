package app.article;

/**
 * The host of the defcon and weather-strip rows: a tap on their weather area opens the weather
 * screen.
 */
public interface DefconCardListener {
  void openWeatherScreen();
}
