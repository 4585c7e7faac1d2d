/*
 * Links the dialog to AdManager. onContinue hides the group and registers a VisibilityCallback for
 * it. onReward calls the selected card's listener with 2 and then runs onDone.
 */
package app.dailybonus;

import app.game.AdManager;
import app.game.AdManager.AdCallback;

import com.badlogic.gdx.scenes.scene2d.Group;

public class DailyBonusCallback implements AdCallback {
    public final DailyBonusDialog dialog;
    public final Runnable onDone;
    public final Group group;

    public DailyBonusCallback(DailyBonusDialog dailyBonusDialog, Runnable runnable, Group group) {
        this.dialog = dailyBonusDialog;
        this.onDone = runnable;
        this.group = group;
    }

    @Override // app.game.AdManager.AdCallback
    public void onContinue() {
        this.group.setVisible(false);
        AdManager.pendingReadyListener = new VisibilityCallback(this.group);
    }

    @Override // app.game.AdManager.AdCallback
    public void onReward() {
        // A card must already be selected, because selectedCard stays null until a slot is
        // clicked.
        this.dialog.selectedCard.item.iconListener.onSelected(2);
        this.onDone.run();
    }
}
