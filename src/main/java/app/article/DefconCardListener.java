package app.article;

/**
 * Single callback from a defcon card's weather strip asking its implementer to open the weather
 * screen.
 */
public interface DefconCardListener {
  void openWeatherScreen();
}
