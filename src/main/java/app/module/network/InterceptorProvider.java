/*
 * Supplies the SignatureInterceptor from WeatherNetworkModule.provideWeatherAuthInterceptor.
 * Preconditions.checkNotNullFromProvides fails fast if the module returns null.
 */
package app.module.network;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import app.weather.data.SignatureInterceptor;

public final class InterceptorProvider implements ProviderFactory<SignatureInterceptor> {

  public static SignatureInterceptor provideClientConfig(WeatherNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWeatherAuthInterceptor());
  }
}
