package app.module.providers;

import android.app.Application;

import app.module.location.C3poRepo;

import com.news.c3po.api.model.C3poHost;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ServerHost;

import dagger.internal.Preconditions;
import inject.ProviderFactory;

/**
 * Supplies the user-preferences repository, on the preferences host (R.string.c3po_base_path on
 * the server host) for the site domain R.string.c3po_domain_name.
 */
public final class LocationRepositoryProvider implements ProviderFactory<C3poRepo> {

  public static C3poRepo provide(Application application) {
    C3poHost host = new C3poHost(ServerHost.url(application.getString(R.string.c3po_base_path)), null, null, null);
    return Preconditions.checkNotNullFromProvides(
        new C3poRepo(host, application, application.getString(R.string.c3po_domain_name)));
  }
}
