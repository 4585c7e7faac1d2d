/*
 * Handed to the loading screen by LevelLoadTask, it takes the player to the map. It reloads the
 * current level if the stored key differs from the one already loaded, logs a first-open event for
 * index 1, and prepares assets and any bonus level. It then builds and shows a MapScreen. The
 * bonus popup is pushed only after the screen is replaced, so it opens over the map.
 */
package app.ui.menu.actions;

import app.audio.GameAssets;
import app.core.GameApp;
import app.core.RemoteConfig;
import app.game.board.MapScreen;
import app.game.board.SplashScreen2;
import app.level.LevelManager;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.popup.actions.BonusLevelPopup;
import app.ui.popup.PopupManager;

import java.util.Map;

public final /* synthetic */ class FirstOpenTask implements Runnable {
    public final /* synthetic */ int levelIndex;

    public /* synthetic */ FirstOpenTask(int i) {
        this.levelIndex = i;
    }

    @Override
    public final void run() {
        int levelIndex = this.levelIndex;
        if (!GameApp.getSettings().getLevelKey().equals(SplashScreen2.currentLevelKey)) {
            LevelManager.loadLevel(GameApp.getSettings().currentWorld.name, GameApp.getSettings().currentLevel);
        }
        if (levelIndex == 1) {
            Map<String, Object> values = RemoteConfig.defaults;
            // A positive last-fetch time means remote config has been fetched at least once, and
            // this picks which event name is logged.
            if (GameApp.getSettings().prefs.getLong("last.remote.config.fetch", 0L) > 0L) {
                GameApp.instance.logEvent("first_open_with_fetch", null);
            } else {
                GameApp.instance.logEvent("first_open_without_fetch", null);
            }
        }
        GameAssets.init();
        if (LevelLoader.isBonusAvailable()) {
            LevelLoader.loadBonusLevel();
        }
        LevelState.computeStarTier();
        MapScreen mapScreen = new MapScreen();
        mapScreen.setupBoard2();
        // Called before replaceScreen, as in the tutorial branch of LevelLoadTask.
        GameApp.requestGc();
        GameApp.instance.replaceScreen(mapScreen);
        if (LevelLoader.isBonusAvailable()) {
            PopupManager.getInstance().push(new BonusLevelPopup());
        }
    }
}
