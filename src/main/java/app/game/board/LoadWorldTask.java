/*
 * Swaps metadata assets for in-game ones and starts audio loading. It then builds a MapScreen with
 * a LevelCallback queued on its pendingActions and makes that screen current.
 */
package app.game.board;

import app.audio.AudioManager;
import app.audio.GameAssets;
import app.core.GameApp;

public final class LoadWorldTask implements Runnable {
    public final ContestScreen screen;

    public LoadWorldTask(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ContestScreen instance = screen;

        GameAssets.unloadMeta();
        GameAssets.loadInGame();
        AudioManager.runAsync();

        MapScreen menuScreen = new MapScreen();
        LevelCallback handler = new LevelCallback(instance);
        menuScreen.pendingActions.addLast(handler);
        menuScreen.setupBoard2();

        GameApp.instance.replaceScreen(menuScreen);
    }
}
