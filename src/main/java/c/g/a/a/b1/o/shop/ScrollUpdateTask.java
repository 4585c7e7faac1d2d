/*
 * Runnable behind the shop's more-offers panel: it swaps the scroll pane to the item list, removes
 * the panel and refits the pane below the header.
 */
package c.g.a.a.b1.o.shop;

import app.shop.items.MoreOffersPanel;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class ScrollUpdateTask implements Runnable {

    public final ShopPopup popup;
    public final MoreOffersPanel actor;
    public final Group group;
    public final float offset;


    @Override
    public final void run() {
        popup.scrollPane.setActor(popup.itemList);
        actor.remove();
        // The pane is capped at the space under the header and anchored beneath it. For example,
        // with a group height of 800, 200 from the offset and a 300 list, height is 300 and y is
        // 300, so the top stays at 600.
        float height = Math.min(popup.itemList.getHeight(), group.getHeight() - AppUtils.multiplyByOne(offset));
        float Y = (group.getHeight() - AppUtils.multiplyByOne(offset)) - height;
        popup.scrollPane.setHeight(height);
        popup.scrollPane.setY(Y);
        // Setting scrollY to the list height, which the pane clamps, and then updating the visual
        // scroll jumps to the end of the list without animation.
        popup.scrollPane.setScrollY(popup.itemList.getHeight());
        popup.scrollPane.updateVisualScroll();
        // Listed items still scaled to zero then get their staggered pulse.
        popup.refreshChildren(popup.itemList);
    }

    public ScrollUpdateTask(ShopPopup shopPopup, MoreOffersPanel groupActor, Group group, float offset) {
        this.popup = shopPopup;
        this.actor = groupActor;
        this.group = group;
        this.offset = offset;
    }
}
