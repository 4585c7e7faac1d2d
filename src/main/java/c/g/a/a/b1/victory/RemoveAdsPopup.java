/*
 * Builds a clickable remove-ads button from a blue nine-patch, an icon and a localized label, all
 * held in an inner group. It registers its own remove as the PendingAction callback, and it also
 * removes itself on reset when the ads-free setting loads as true.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import c.g.a.a.shop.ShopCatalog;
import c.g.a.a.shop.ShopItem;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import c.g.a.a.b1.o.shop.PendingAction;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;

public class RemoveAdsPopup extends DisposableGroup {
   public RemoveAdsPopup() {
      this.setTransform(false);
      NinePatch patch = Assets.atlas.createPatch("blue_btn");
      NinePatchActor background = new NinePatchActor(patch, 0.0F, 0.0F, 0.63F);
      Actor icon = new AtlasImageActor(Assets.atlas, "ads_free_icon");
      icon.setPosition(30.0F, background.getHeight() / 2.0F - icon.getHeight() / 2.0F);
      Actor label = GameApp.createLocalizedText("remove_ads", GameConstants.colorCream);
      // The width packs the icon, the label, a 10-unit gap and 70 of margin: a 40-wide icon and a
      // 120-wide label give 240.
      background.setWidth(label.getWidth() + icon.getWidth() + 10.0F + 70.0F);
      label.setX(icon.getRight() + 10.0F);
      // Align 1 centres the label vertically, one unit above the background's midline.
      label.setY(background.getHeight() / 2.0F + 1.0F, 1);
      ScalableNonTransformableGroup group = new ScalableNonTransformableGroup();
      group.addActor(background);
      group.addActor(icon);
      group.addActor(label);
      group.setSize(background.getWidth(), background.getHeight());
      ShopItem item = ShopCatalog.findItem("remove.ads");
      // This is registered before the click listener, so a later successful purchase can remove
      // this popup through PendingAction.
      PendingAction.setCallback(this::remove);
      AppUtils.addClickListener(group, new ProductLoadTask(this, item));
      this.addActor(group);
      this.setSize(group.getWidth(), group.getHeight());
   }

   @Override
   public void reset() {
      if (GameApp.getSettings().loadAdsFree()) {
         this.remove();
      }

   }
}
