package app.effects2;

import app.ui.popup.PopupManager;

/**
 * This group only updates while no popup is open.
 */
public class PausableGroup extends DisposableGroup {

    @Override
    public void act(float delta) {
        // While any popup is open, the whole subtree freezes and that time is dropped.
        if (PopupManager.getInstance().isEmpty()) {
            super.act(delta);
        }
    }
}
