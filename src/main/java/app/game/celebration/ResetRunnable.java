/*
 * Shared, stateless action that pauses ticks; each firework's fade sequence ends with it.
 */
package app.game.celebration;

import app.core.TickController;

public final class ResetRunnable implements Runnable {
    public static final ResetRunnable INSTANCE = new ResetRunnable();

    @Override
    public final void run() {
        TickController.pauseTicks();
    }
}
