package app.ads.admob;

import app.game.AdManager;

/**
 * Stateless, so the single INSTANCE is reused for every post.
 */
public final class ResetCallbackTask implements Runnable {
    public static final ResetCallbackTask INSTANCE = new ResetCallbackTask();

    @Override
    public final void run() {
        AdManager.AdCallback callback = app.game.AdManager.pendingCallback;
        if (callback != null) {
            callback.onContinue();
            // Cleared after the call, so a callback that onContinue itself stores is dropped.
            app.game.AdManager.pendingCallback = null;
        }
    }
}
