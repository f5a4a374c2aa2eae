/*
 * Builds the comments repository for the current environment on a Retrofit instance of its own.
 */
package app.module.providers;

import android.app.Application;

import app.comments3.CommentRepository;
import app.network.ServiceClient;
import app.saved.PrefsStore;

import com.smedia.newspaper.ncntnews.R;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

import okhttp3.OkHttpClient;

/**
 * Supplies the comments repository at the comment endpoint of the current env mode.
 */
public final class SettingsRepositoryProvider implements ProviderFactory<CommentRepository> {

  public static CommentRepository provide(Application application) {
    // The env mode indexes comment_endpoints, so mode 0 picks the first entry. A mode past the end
    // of the array throws.
    String endpoint = application.getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(application)];
    // Uses a new OkHttpClient here rather than the one the network module provides.
    return Preconditions.checkNotNullFromProvides(
        new CommentRepository(new ServiceClient(endpoint).buildRetrofit(new OkHttpClient())));
  }
}
