package app.core;

import support.Bundle2;

public final class ActivityPauseListener implements EventHandler {
    public final EventRouter activity;

    @Override
    public final void handle(Bundle2 bundle) {
        // The bundle is ignored; each event calls the launcher's runAction.
        this.activity.launcher.runAction();
    }

    public ActivityPauseListener(EventRouter activity) {
        this.activity = activity;
    }
}
