/*
 * Gives the injection graph the Gson instance built by WeatherNetworkModule.provideGson, through
 * one static call that takes the module.
 */
package app.module.network;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

public final class GsonProvider implements ProviderFactory<Gson> {

  public static Gson provideGson(WeatherNetworkModule instance) {
    // The result goes through Preconditions.checkNotNullFromProvides before use.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
