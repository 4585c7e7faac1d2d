package app.popup.actions;

import app.core.GameApp;
import app.core.GameConstants;
import app.core.LevelStats;
import app.game.board.BoardScreen;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import app.ui.popup.PopupManager;

// ---- Target: PausePopup ----
public final class RestartLevelAction implements Runnable {
    public final PausePopup screen;
    public RestartLevelAction(PausePopup screen) {
        this.screen = screen;
    }

    @Override public void run() {
        // Below level rowCount the level restarts at once, with no offer, bonus or boost
        // popup.
        if (GameApp.getSettings().currentLevel < GameConstants.rowCount) {
            if (!LevelState.levelDone && !LevelState.levelPaused) {
                LevelStats.trackLevelEnd("level_pause_restart", false);
            }
            screen.prepareRestart();
            BoardScreen.current.onPhaseChange();
            PopupManager.getInstance().dismiss(screen);
        } else {
            boolean offerOnRestart = GameApp.getSettings().getFlag("flag.eda.on.restart");
            // Evaluated on every restart at this level, before the flag and threshold are
            // checked.
            String offerId = LevelState.nextRestartOffer();
            // The offer popup replaces the pause popup only with the flag set, the level at
            // columnCount or more, and an offer id.
            if (offerOnRestart && GameApp.getSettings().currentLevel >= GameConstants.columnCount
                    && offerId != null) {
                PopupManager.getInstance().replace(new RestartPopup(GameRegistry.getPackage(offerId)));
            } else {
                if (!LevelState.levelDone && !LevelState.levelPaused) {
                    LevelStats.trackLevelEnd("level_pause_restart", false);
                }
                screen.prepareRestart();
                // The bonus popup is pushed above the pause popup, while BoostPopup replaces it.
                if (LevelLoader.isBonusAvailable()) {
                    PopupManager.getInstance().push(new BonusLevelPopup());
                } else {
                    PopupManager.getInstance().replace(new BoostPopup());
                }
            }
        }
    }
}
