/*
 * Deferred ad-ready callback. ClaimAnimationTask stores it in AdManager.pendingReadyListener when
 * ads can't play yet, and on action it unregisters itself and adds the held doubled-reward button
 * group to the dialog.
 */
package app.dailybonus;

import app.game.AdManager;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class AddGroupCallback implements AdManager.ActionCallback {
    public final DailyBonusDialog screen;
    public final Group group;

    public AddGroupCallback(DailyBonusDialog dailyBonusDialog, Group group2) {
        this.screen = dailyBonusDialog;
        this.group = group2;
    }

    @Override
    public final void onAction() {
        DailyBonusDialog dailyBonusDialog = this.screen;
        Group group2 = this.group;
        AdManager.pendingReadyListener = null;
        dailyBonusDialog.addActor(group2);
    }
}
