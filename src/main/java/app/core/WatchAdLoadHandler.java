package app.core;

import app.game.runnables.AppUtils;
import support.Bundle2;

public final class WatchAdLoadHandler implements EventRouter.EventHandler {
    public final EventRouter router;
    public WatchAdLoadHandler(EventRouter router) {
        this.router = router;
    }

    @Override
    public final void handle(Bundle2 data) {
        // The bundle is ignored; this asks the ad manager to load a rewarded ad.
        AppUtils.getSettings().scheduleResume(true);
    }
}
