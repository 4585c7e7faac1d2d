/*
 * Removes the ads-free button and resets the upper panel of the screen that is showing: the
 * tutorial screen, whose page reel is also reset, or the current board screen.
 */
package app.ui.menu.actions;

import app.core.GameApp;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;

import com.badlogic.gdx.Screen;

public final /* synthetic */ class HideButtonTask implements Runnable {
    public final /* synthetic */ AdsFreeButton button;

    public /* synthetic */ HideButtonTask(AdsFreeButton adsFreeButton) {
        this.button = adsFreeButton;
    }

    @Override
    public final void run() {
        button.remove();
        Screen screen = GameApp.instance.getScreen();
        TutorialScreen tutorialScreen = TutorialScreen.instance;
        if (screen == tutorialScreen) {
            tutorialScreen.topBar.upperPanel.reset();
            TutorialScreen.instance.reel.reset();
        } else {
            BoardScreen.current.mainPanel.upperPanel.reset();
        }
    }
}
