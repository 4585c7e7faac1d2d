/*
 * Shared handler that ignores the event bundle and asks AppUtils to update the ads settings.
 */
package app.core;

import app.game.runnables.AppUtils;
import support.Bundle2;

public final class FlushListenerA implements EventRouter.EventHandler {
    public static final FlushListenerA INSTANCE = new FlushListenerA();

    @Override
    public final void handle(Bundle2 bundle) {
        AppUtils.updateAdsSettings();
    }
}
