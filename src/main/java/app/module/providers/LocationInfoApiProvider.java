/*
 * Creates the LocationInfoAPI implementation from the location details Retrofit instance. It fails
 * through checkNotNullFromProvides if the result is null.
 */
package app.module.providers;

import com.sylavel.commonapi.service.LocationInfoAPI;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies LocationInfoAPI from its Retrofit instance.
 */
public final class LocationInfoApiProvider implements ProviderFactory<LocationInfoAPI> {

  public static LocationInfoAPI provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(retrofit.create(LocationInfoAPI.class));
  }
}
