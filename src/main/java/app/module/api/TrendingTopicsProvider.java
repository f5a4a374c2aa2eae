/*
 * Creates the trending topics API through NetworkModule from the given Retrofit instance. It fails
 * through checkNotNullFromProvides if the module returns null.
 */
package app.module.api;

import com.sylavel.commonapi.service.TrendingTopicsAPI;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies the trending topics API of NetworkModule.
 */
public final class TrendingTopicsProvider implements ProviderFactory<TrendingTopicsAPI> {

  public static TrendingTopicsAPI provide(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createTrendingTopicsApi(retrofit));
  }
}
