/*
 * Loads the bonus level and resets LevelState. From the tutorial screen, the loading screen then
 * runs ReplayAction to build the board. Elsewhere the current board gets a phase change and the
 * popup is dismissed. Unlike StartLevelAction, this action never calls activate.
 */
package app.popup.actions;

import app.core.GameApp;
import app.audio.AudioManager;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import c.g.a.a.d1.loading.LoadingScreen;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.ui.popup.PopupManager;

// ---- Target: BonusLevelPopup ----
public final class PlayBonusAction implements Runnable {
    public final BonusLevelPopup popup;

    public PlayBonusAction(BonusLevelPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        LevelLoader.loadBonusLevel();
        LevelState.reset();
        if (GameApp.currentScreen() == TutorialScreen.instance) {
            LoadingScreen.open(ReplayAction.INSTANCE);
        } else {
            AudioManager.runAsync();
            BoardScreen.current.onPhaseChange();
            PopupManager.getInstance().dismiss(popup);
        }
    }
}
