/*
 * Shared runnable that loads meta assets, unloads the in-game ones, then opens the tutorial
 * screen, in that order.
 */
package app.popup.actions;

import app.audio.GameAssets;
import app.game.board.TutorialScreen;

public final class StartupTask implements Runnable {
    public static final StartupTask INSTANCE = new StartupTask();

    @Override
    public final void run() {
        int defaultId = LosePopup.DEFAULT_ID;
        GameAssets.loadMeta();
        GameAssets.unloadInGame();
        TutorialScreen.openTutorial();
    }
}
