/*
 * Ad-ready callback that shows a held group when AdManager invokes it.
 */
package app.dailybonus;

import app.game.AdManager;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class VisibilityCallback implements AdManager.ActionCallback {
    public final Group group;

    @Override
    public final void onAction() {
        this.group.setVisible(true);
    }

    public VisibilityCallback(Group group) {
        this.group = group;
    }
}
