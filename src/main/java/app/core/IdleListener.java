/*
 * Registers a handler that, whenever its event is routed here, refreshes the ad settings through
 * AppUtils.
 */
package app.core;

import app.game.runnables.AppUtils;
import support.Bundle2;

public final class IdleListener implements EventRouter.EventHandler {
    public static final IdleListener INSTANCE = new IdleListener();
    @Override
    public final void handle(Bundle2 bundle) {
        AppUtils.updateAdsSettings();
    }
}
