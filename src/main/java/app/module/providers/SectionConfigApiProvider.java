/*
 * Creates the SectionConfigAPI implementation from the section config Retrofit instance. It fails
 * through checkNotNullFromProvides if the result is null.
 */
package app.module.providers;

import com.sylavel.api.config.service.SectionConfigAPI;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import retrofit2.Retrofit;

/**
 * Supplies SectionConfigAPI from its Retrofit instance.
 */
public final class SectionConfigApiProvider implements ProviderFactory<SectionConfigAPI> {

  public static SectionConfigAPI provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(retrofit.create(SectionConfigAPI.class));
  }
}
