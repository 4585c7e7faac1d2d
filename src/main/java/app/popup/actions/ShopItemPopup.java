package app.popup.actions;

import app.ui.popup.PopupManager;
import c.g.a.a.shop.ShopItemInfo;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Offer popup for one shop item. visited is set once it has opened and affected2 once it has
 * closed, so an offer that was opened but taken off the stage unanswered can be shown again.
 */
public abstract class ShopItemPopup extends OfferPopup {
  public boolean visited;
  public boolean affected2;

  public ShopItemPopup(ShopItemInfo item) {
    super(item);
  }

  /**
   * The framed offer body is OfferPopup's build.
   */
  @Override
  public void buildContent(Group group) {
    build(group);
  }

  @Override
  public void open() {
    visited = true;
    super.open();
  }

  /**
   * Brings the offer back when it was seen and not yet closed.
   */
  public void showIfPending() {
    if (visited && !affected2) {
      PopupManager.getInstance().push(this);
    }
  }
}
