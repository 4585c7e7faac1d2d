/*
 * Ad callbacks for an offer popup's ad button. onReward sets rewarded so that the popup's hide
 * closes normally, dismisses the popup, advances LevelState.starIndex and commits a move on the
 * current board using the star threshold read before the increment; a missing board throws
 * NullPointerException. onContinue moves the buy button back to its centred panelX and removes the
 * given container.
 */
package app.popup.actions;

import app.game.board.BoardScreen;
import app.game.AdManager;
import app.levels.LevelState;
import app.ui.popup.PopupManager;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Objects;

public class PopupCloseListener implements AdManager.AdCallback {
   public final OfferPopup popup;
   public final Group container;

   public PopupCloseListener(OfferPopup popup, Group container) {
      this.popup = popup;
      this.container = container;
   }

   @Override
   public void onReward() {
      popup.rewarded = true;
      PopupManager.getInstance().dismiss(popup);
      BoardScreen board = BoardScreen.current;
      int reason = LevelState.starThreshold();
      Objects.requireNonNull(board);
      LevelState.starIndex++;
      board.commitMove(reason);
   }

   @Override
   public void onContinue() {
      OfferPopup offerPopup = popup;
      offerPopup.panel.setX(offerPopup.panelX);
      container.remove();
   }
}
