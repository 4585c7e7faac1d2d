/*
 * Starts the level held in settings: it unloads the bonus level, loads the current world and
 * level, and resets LevelState. From the tutorial screen, the loading screen then runs
 * OpenShopAction to build the board. Elsewhere the board gets a phase change and the popup is
 * dismissed.
 */
package app.popup.actions;

import app.core.GameApp;
import app.audio.AudioManager;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import c.g.a.a.d1.loading.LoadingScreen;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.level.LevelManager;
import app.ui.popup.PopupManager;

// ---- Target: BoostPopup ----
public final class StartLevelAction implements Runnable {
    public final BoostPopup popup;

    public StartLevelAction(BoostPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        LevelLoader.unloadBonusLevel();
        LevelManager.loadLevel(GameApp.getSettings().currentWorld.name, GameApp.getSettings().currentLevel);
        LevelState.reset();
        // Both branches end by calling activate on the popup. In the tutorial case that happens
        // only after the new screen is in place.
        if (GameApp.currentScreen() == TutorialScreen.instance) {
            LoadingScreen.open(new OpenShopAction(popup));
        } else {
            AudioManager.runAsync();
            BoardScreen.current.onPhaseChange();
            PopupManager.getInstance().dismiss(popup);
            popup.activate();
        }
    }
}
