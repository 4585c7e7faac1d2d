/*
 * Handles the watch-ad event on the UI thread. When the launcher is not active, it shows a short
 * no-internet toast; otherwise, it calls scheduleReset on the app settings. The bundle is ignored.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import app.game.runnables.AppUtils;
import com.zentafen.three.game.AndroidLauncher;
import support.Bundle2;

public final class WatchAdHandler implements EventRouter.EventHandler {
    public final EventRouter router;
    public WatchAdHandler(EventRouter router) {
        this.router = router;
    }

    @Override
    public final void handle(Bundle2 bundle2) {
        AndroidLauncher launcher = this.router.launcher;
        boolean active = launcher.active;
        if (!active) {
            Context context = launcher.getApplicationContext();
            // A toast needs a Looper thread, and EventRouter posts this handler to the UI thread
            // through CallbackDispatchTask.
            Toast.makeText(context, "No internet.Try again later", Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.getSettings().scheduleReset();
        }
    }
}
