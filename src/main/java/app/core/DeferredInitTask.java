/*
 * Shared stateless Runnable that tells the current TutorialScreen instance to refresh its money
 * display; that static instance must be set before it runs.
 */
package app.core;

import app.game.board.TutorialScreen;

public final class DeferredInitTask implements Runnable {
    public static final DeferredInitTask INSTANCE = new DeferredInitTask();

    @Override
    public final void run() {
        TutorialScreen.instance.refreshMoneyDisplay();
    }
}
