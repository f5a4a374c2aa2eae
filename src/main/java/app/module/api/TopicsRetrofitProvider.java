package app.module.api;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance of NetworkModule that the trending topics API is made from.
 */
public final class TopicsRetrofitProvider implements ProviderFactory<Retrofit> {

  public static Retrofit provide(NetworkModule instance, OkHttpClient client) {
    // A null Retrofit from the module fails here, not later at API creation.
    return Preconditions.checkNotNullFromProvides(instance.createRetrofit(client));
  }
}
