/*
 * Concrete offer popup whose artwork is a DefaultOfferLayout for the offer.
 */
package app.popup.actions;

import app.core.GameApp;
import c.g.a.a.shop.ShopItemInfo;
import app.shop.items.DefaultOfferLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class WoodenPopup extends OfferPopup {
   public static final int DEFAULT_ID;

   public WoodenPopup(ShopItemInfo item) {
      super(item);
      // The title is set before build because OfferPopup.build puts it into the click labels as
      // "popup(<title>)".
      this.title = GameApp.getText("wooden_popup_title");
      this.build(this.content);
   }

   @Override
   public Group createContent() {
      return new DefaultOfferLayout(this.offer);
   }

   @Override
   public void afterClose() {
      boolean canDismiss = this.canDismiss;
      // Only a closable, unrewarded close queues ResumeAction on the main loop through
      // postRunnable; a rewarded close resumes nothing here.
      if (canDismiss) {
         boolean rewarded = this.rewarded;
         if (!rewarded) {
            ResumeAction resume = ResumeAction.INSTANCE;
            Gdx.app.postRunnable(resume);
         }
      }

   }

   static {
      DEFAULT_ID = 0;
   }
}
