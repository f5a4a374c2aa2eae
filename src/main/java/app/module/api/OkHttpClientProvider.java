/*
 * Builds the OkHttp client by passing the logging interceptor and the optional timing interceptor
 * to NetworkModule.createClient. checkNotNullFromProvides fails if the module returns null.
 */
package app.module.api;

import java.util.Optional;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the OkHttp client of NetworkModule; the timing interceptor is optional.
 */
public final class OkHttpClientProvider implements ProviderFactory<OkHttpClient> {

  public static OkHttpClient provide(NetworkModule instance, HttpLoggingInterceptor interceptor,
      Optional<Object> timingInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.createClient(interceptor, timingInterceptor));
  }
}
