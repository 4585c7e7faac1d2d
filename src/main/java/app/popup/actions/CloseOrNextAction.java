/*
 * Closes a BoostPopup. On the tutorial screen it only dismisses the popup. Elsewhere it first
 * calls AudioManager.runAsync and the current board's onPhaseChange, then dismisses the popup and
 * calls activate on it.
 */
package app.popup.actions;

import app.core.GameApp;
import app.audio.AudioManager;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import app.ui.popup.PopupManager;

// ---- Target: BoostPopup ----
public final class CloseOrNextAction implements Runnable {
    public final BoostPopup popup;
    public CloseOrNextAction(BoostPopup popup) { this.popup = popup; }

    @Override public void run() {
        if (GameApp.currentScreen() == TutorialScreen.instance) {
            PopupManager.getInstance().dismiss(popup);
        } else {
            AudioManager.runAsync();
            BoardScreen.current.onPhaseChange();
            PopupManager.getInstance().dismiss(popup);
            popup.activate();
        }
    }
}
