/*
 * Shared instance that PlayBonusAction runs after the loading screen. It swaps meta assets for
 * in-game ones, calls runAsync, builds a MapScreen with setupBoard2, requests GC and makes that
 * screen current.
 */
package app.popup.actions;

import app.core.GameApp;
import app.audio.AudioManager;
import app.audio.GameAssets;
import app.game.board.MapScreen;

// ---- Target: BonusLevelPopup ----
public final class ReplayAction implements Runnable {
    public static final ReplayAction INSTANCE = new ReplayAction();

    @Override public void run() {
        int levelIndex = BonusLevelPopup.LEVEL_INDEX;
        GameAssets.unloadMeta();
        GameAssets.loadInGame();
        AudioManager.runAsync();
        MapScreen boardScreen = new MapScreen();
        boardScreen.setupBoard2();
        GameApp.requestGc();
        GameApp.instance.replaceScreen(boardScreen);
    }
}
