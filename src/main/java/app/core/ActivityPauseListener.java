package app.core;

import support.Bundle2;

public final class ActivityPauseListener implements EventRouter.EventHandler {
    public final EventRouter activity;

    @Override
    public final void handle(Bundle2 bundle) {
        // The bundle is ignored; each event turns on the launcher's personalized ads.
        this.activity.launcher.enablePersonalizedAds();
    }

    public ActivityPauseListener(EventRouter activity) {
        this.activity = activity;
    }
}
