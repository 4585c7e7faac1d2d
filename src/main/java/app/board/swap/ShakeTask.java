package app.board.swap;

import app.core.GameApp;
import app.core.TickController;

public final class ShakeTask implements Runnable {
    public static final ShakeTask INSTANCE = new ShakeTask();

    @Override
    public final void run() {
        // Reading a MapGrid static makes sure its tuning values are initialised.
        float speed = MapGrid.baseSpeed;
        // The 0.25 pulse fires only when feedback is enabled in settings; otherwise this task does
        // nothing else.
        if (GameApp.getSettings().hapticsEnabled) {
            TickController.getListener().onScaleUpdate(0.25f);
        }
    }
}
