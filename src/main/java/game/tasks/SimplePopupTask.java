/*
 * Pushes a rate-app popup and stays unfinished until the popup finishes hiding. start and reset
 * clear the flag so a reused instance can run again, and priority 200 puts it ahead of the menu
 * promotion popup.
 */
package game.tasks;

import app.ui.popup.PopupManager;
import app.popup.actions.RateAppPopup;

public class SimplePopupTask extends Task2 {
    public boolean finished = false;

    @Override
    public void start() {
        finished = false;
        RateAppPopup popup = new RateAppPopup() {
            @Override
            public void onHideFinished() {
                SimplePopupTask.this.finished = true;
            }
        };
        PopupManager.getInstance().push(popup);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset() {
        finished = false;
    }

    @Override
    public int getPriority() {
        return 200;
    }
}
