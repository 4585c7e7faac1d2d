/*
 * Shows one promotion popup per run, rotating through the promotions manager's entries and
 * skipping any not yet loaded. The task finishes when the popup finishes hiding, or at once when
 * no loaded entry exists.
 */
package game.tasks;

import app.ui.popup.PopupManager;
import app.ui.popup.PromotionPopup;
import app.promotions.PromotionsManager;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class MenuPopupTask extends Task2 {
    public boolean finished;

    public MenuPopupTask() {
        this.finished = false;
    }

    @Override
    public void start() {
        this.finished = false;
        final PromotionsManager manager = PromotionsManager.getInstance();
        PromotionsManager.PictureEntry entry = null;
        if (manager.entries.size != 0) {
            // Pick the next loaded entry, starting from the current rotation index
            for (int i = 0; i < manager.entries.size; ++i) {
                final Array<PromotionsManager.PictureEntry> entries = manager.entries;
                final int size = entries.size;
                // The scan starts at currentIndex and wraps: with 4 entries and currentIndex 3, it
                // tries 3, 0, 1, 2.
                final PromotionsManager.PictureEntry pictureEntry = entries.get((i + manager.currentIndex) % size);
                if (pictureEntry.loaded) {
                    // Stores the index after the chosen entry. Choosing 3 of 4 stores 4, which the
                    // modulo of the next scan wraps back to 0.
                    manager.currentIndex = (i + manager.currentIndex) % manager.entries.size + 1;
                    entry = pictureEntry;
                    break;
                }
            }
        }
        if (entry != null) {
            // The popup uses a 440 by 600 frame, and its hide callback ends the task.
            final PromotionPopup promotionPopup = new PromotionPopup(entry, new Rectangle(0.0f, 0.0f, 440.0f, 600.0f), "menu_popup") {
                @Override
                public void onHideFinished() {
                    MenuPopupTask.this.finished = true;
                }
            };
            PopupManager.getInstance().push(promotionPopup);
        } else {
            // With no loaded entry the task ends immediately rather than waiting for a popup.
            this.finished = true;
        }
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void reset() {
        this.finished = false;
    }

    @Override
    public int getPriority() {
        // 202 sorts after SimplePopupTask's 200, so a queued rate popup shows first.
        return 202;
    }
}
