/*
 * Shared handler whose handle method does nothing with the bundle it receives.
 */
package app.core;

import support.Bundle2;

public final class FlushListenerB implements EventRouter.EventHandler {
    public static final FlushListenerB INSTANCE = new FlushListenerB();

    @Override
    public final void handle(Bundle2 bundle) {
    }
}
