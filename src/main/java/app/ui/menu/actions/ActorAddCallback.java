package app.ui.menu.actions;

import app.effects2.DisposableGroup;
import app.game.AdManager;

public final /* synthetic */ class ActorAddCallback implements AdManager.ActionCallback {
    public final /* synthetic */ UpperPanel panel;
    public final /* synthetic */ DisposableGroup group;

    public /* synthetic */ ActorAddCallback(UpperPanel upperPanel, DisposableGroup disposableGroup) {
        this.panel = upperPanel;
        this.group = disposableGroup;
    }

    @Override
    public final void onAction() {
        // AdManager's pending ready listener is cleared before the group is added to the panel.
        AdManager.pendingReadyListener = null;
        panel.addActor(group);
    }
}
