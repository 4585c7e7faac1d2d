/*
 * Shared handler that forwards each event to the Adjust SDK, using the bundle's name field as the
 * Adjust event token.
 */
package app.core;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import support.Bundle2;

public final class FlushListenerC implements EventRouter.EventHandler {
    public static final FlushListenerC INSTANCE = new FlushListenerC();

    @Override
    public final void handle(Bundle2 bundle) {
        AdjustEvent event = new AdjustEvent(bundle.name);
        Adjust.trackEvent(event);
    }
}
