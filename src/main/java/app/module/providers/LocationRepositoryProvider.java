package app.module.providers;

import android.app.Application;

import app.module.location.C3poRepo;

import com.news.c3po.api.model.C3poHost;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ServerHost;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

/**
 * Supplies the user-preferences repository, on the preferences host (R.string.c3po_base_path on
 * the server host) for the site domain R.string.c3po_domain_name.
 */
public final class LocationRepositoryProvider implements ProviderFactory<C3poRepo> {

  // One repository for the application, so the token set here or by My News is the one every screen sends.
  private static C3poRepo instance;
  private static Application owner;

  public static synchronized C3poRepo provide(Application application) {
    // Rebuilt when a different Application asks, so no old context is kept; otherwise every caller
    // shares one.
    if (instance == null || owner != application) {
      owner = application;
      C3poHost host = new C3poHost(ServerHost.url(application.getString(R.string.c3po_base_path)), null, null, null);
      instance = new C3poRepo(host, application, application.getString(R.string.c3po_domain_name));
    }
    // The signed-in reader's token (as My News hands it on), so any screen's follow/unfollow posts.
    String token = AuthAPI.getSharedInstance2().getRefreshToken();
    // Applied on every call, so a later sign-in reaches the shared instance; with no token the
    // earlier one stays.
    if (token != null) {
      instance.setToken(token);
    }
    return Preconditions.checkNotNullFromProvides(instance);
  }
}
