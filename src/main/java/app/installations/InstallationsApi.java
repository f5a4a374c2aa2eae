/*
 * Asynchronous access to an installation's identifier and its token, optionally forcing a refresh.
 */
package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationsApi {

  Task<String> getId();

  Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
