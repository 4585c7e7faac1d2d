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
        // The bundle is ignored; this only raises the load-requested flag.
        AppUtils.setLoadRequested(true);
    }
}
