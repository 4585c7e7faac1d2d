/*
 * Failure callback for the Remote Config fetch that does nothing. RemoteConfigCompleteListener's
 * success check already skips failed fetches.
 */
package app.game;

import com.google.android.gms.tasks.OnFailureListener;

public final class RemoteConfigFailureListener implements OnFailureListener {
    public final RemoteConfigManager manager;

    public RemoteConfigFailureListener(RemoteConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(Exception exception) {
        // failures are ignored
    }
}
