package app.popup.actions;

import app.core.GameApp;
import c.g.a.a.shop.ShopItemInfo;
import app.shop.items.DefaultOfferLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RestartPopup extends ShopItemPopup {
  public RestartPopup(ShopItemInfo shopItem) {
    super(shopItem);
    // The title is replaced after super and before buildContent, so the built content shows the
    // restart title.
    title = GameApp.getText("wooden_popup_title_pause_restart");
    buildContent(content);
  }

  @Override
  public Group createContent() {
    return new DefaultOfferLayout(offer);
  }

  /**
   * Shows only when visited is set and affected2 is not. postRunnable defers the show to the start
   * of the next frame on the render thread.
   */
  @Override
  public void showIfPending() {
    if (visited && !affected2) {
      Gdx.app.postRunnable(new ShowPendingRunnable(this));
    }
  }

  /**
   * Bought or not, the restart the player asked for goes on, on the next frame once this popup
   * has left the stack.
   */
  @Override
  public void afterClose() {
    affected2 = true;
    Gdx.app.postRunnable(new RestartLevelAction2(this));
  }
}
