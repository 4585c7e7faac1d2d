/*
 * Shared handler that ignores the event bundle and resets the ads settings held by
 * AppUtils.getSettings().
 */
package app.core;

import app.game.runnables.AppUtils;
import support.Bundle2;

public final class SessionEndListener implements EventRouter.EventHandler {
    public static final SessionEndListener INSTANCE = new SessionEndListener();

    @Override
    public final void handle(Bundle2 bundle) {
        AppUtils.getSettings().resetAds();
    }
}
