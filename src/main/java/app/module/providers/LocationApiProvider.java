/*
 * Creates the LocationAPI implementation from the location list's Retrofit instance.
 * checkNotNullFromProvides fails should the result be null.
 */
package app.module.providers;

import com.sylavel.commonapi.service.LocationAPI;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies LocationAPI from its Retrofit instance.
 */
public final class LocationApiProvider implements ProviderFactory<LocationAPI> {

  public static LocationAPI provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(retrofit.create(LocationAPI.class));
  }
}
