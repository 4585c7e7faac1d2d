package app.popup.actions;

import c.g.a.a.d1.loading.LoadingScreen;

// ---- Target: LosePopup ----
public final class ExitLevelAction implements Runnable {
    public final LosePopup target;
    public ExitLevelAction(LosePopup target) { this.target = target; }

    @Override public void run() {
        // Opens the loading screen with StartupTask (back to the map) as its follow-up step.
        LoadingScreen.open(StartupTask.INSTANCE);
    }
}
