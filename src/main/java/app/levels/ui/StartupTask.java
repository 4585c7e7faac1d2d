/*
 * Shared runnable that LevelClickAction passes to LoadingScreen.open. It unloads meta assets,
 * loads in-game assets and starts audio, and only then builds the MapScreen and replaces the
 * current screen with it.
 */
package app.levels.ui;

import app.audio.AudioManager;
import app.audio.GameAssets;
import app.core.GameApp;
import app.game.board.MapScreen;

public final class StartupTask implements Runnable {
    public static final StartupTask INSTANCE = new StartupTask();

    @Override
    public final void run() {
        // Swap assets and transition to the game map
        GameAssets.unloadMeta();
        GameAssets.loadInGame();
        AudioManager.runAsync();

        MapScreen gameScreen = new MapScreen();
        gameScreen.setupBoard2();
        GameApp.instance.replaceScreen(gameScreen);
    }
}
