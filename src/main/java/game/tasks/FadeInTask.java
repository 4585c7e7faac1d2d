/*
 * Hides the current tutorial slide and fades a new DailyBonusDialog in over 0.1 s from full
 * transparency. The task stays unfinished until that dialog leaves its parent, and priority 11
 * places it just after the coin rain.
 */
package game.tasks;

import app.game.board.TutorialScreen;
import app.dailybonus.DailyBonusDialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FadeInTask extends Task2 {
    public DailyBonusDialog fadePanel;

    @Override
    public void start() {
        this.fadePanel = new DailyBonusDialog();
        this.fadePanel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        TutorialScreen.instance.hideCurrentSlide();
        TutorialScreen.instance.contentLayer.addActor(this.fadePanel);
        this.fadePanel.addAction(Actions.fadeIn(0.1f));
    }

    @Override
    public boolean isFinished() {
        // A null panel, meaning start never ran, also counts as finished.
        return this.fadePanel == null || this.fadePanel.getParent() == null;
    }

    @Override
    public int getPriority() {
        return 11;
    }
}
