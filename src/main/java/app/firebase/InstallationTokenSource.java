/*
 * Abstracts asynchronous retrieval of an installation identifier and its auth token as Play
 * services Tasks.
 */
package app.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationTokenSource {

    Task<String> getId();
    Task<InstallationTokenResult> getToken(boolean forceRefresh);

}
