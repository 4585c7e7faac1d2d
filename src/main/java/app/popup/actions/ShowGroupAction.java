package app.popup.actions;

import com.badlogic.gdx.scenes.scene2d.Group;
import app.game.AdManager;

// ---- Target: OfferPopup ----
public final class ShowGroupAction implements Runnable {
    public final OfferPopup state;
    public final Group group;

    public ShowGroupAction(OfferPopup state, Group group) {
        this.state = state;
        this.group = group;
    }

    @Override public void run() {
        // Shows a rewarded video. PopupCloseListener gets the popup and group to act on the outcome.
        AdManager.showRewardOrInterstitial(new PopupCloseListener(state, group));
    }
}
