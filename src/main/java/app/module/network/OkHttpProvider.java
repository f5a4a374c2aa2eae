/*
 * Builds the OkHttpClient through WeatherNetworkModule.provideOkHttpClient, so the
 * SignatureInterceptor must be resolved first. Preconditions.checkNotNullFromProvides rejects a
 * null client.
 */
package app.module.network;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

import app.weather.data.SignatureInterceptor;

public final class OkHttpProvider implements ProviderFactory<OkHttpClient> {

  public static OkHttpClient provideOkHttpClient(WeatherNetworkModule instance,
      SignatureInterceptor signatureInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(signatureInterceptor));
  }
}
