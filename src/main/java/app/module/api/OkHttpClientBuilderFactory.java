package app.module.api;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the logging interceptor that OkHttpClientProvider builds the client around.
 */
public final class OkHttpClientBuilderFactory implements ProviderFactory<HttpLoggingInterceptor> {

  public static HttpLoggingInterceptor provide(NetworkModule instance) {
    // Throws if the module returns null, so consumers never get a null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.createLoggingInterceptor());
  }
}
