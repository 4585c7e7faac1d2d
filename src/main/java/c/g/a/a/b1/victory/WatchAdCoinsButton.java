/*
 * A watch-ad button with an x4 label that starts visible only when ads can be shown. Clicks run
 * ScheduleTask. After the button has been hidden, act shows it again once ready is true,
 * rewardLevel is positive, the timer is at least one second and ads can be shown.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.game.AdManager;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class WatchAdCoinsButton extends DisposableGroup {
   public boolean ready;
   public int rewardLevel;
   public float timer;
   public Label amountLabel;

   public WatchAdCoinsButton() {
      this.ready = true;
      this.timer = 0.0F;
      this.setTransform(false);
      NinePatch patch = Assets.atlas.createPatch("levels_coins_watch_ad");
      NinePatchActor background = new NinePatchActor(patch);
      this.amountLabel = GameApp.createColoredText("x4", GameApp.getDescription("money_reward_mult_btn_amount"), GameConstants.colorCream);
      background.setWidth(155.0F);
      this.amountLabel.setPosition(61.0F, 16.0F);
      this.addActor(background);
      this.addActor(this.amountLabel);
      this.setSize(background.getWidth(), background.getHeight());
      this.setVisible(false);
      if (AdManager.canShowAds()) {
         this.setVisible(true);
      }

      AppUtils.addClickListener(this, new ScheduleTask(this));
   }

   @Override
   public void act(float delta) {
      // Transform is on only while the button is scaled, so unscaled frames draw without a
      // transform.
      this.setTransform(false);
      if (!MathUtils.isEqual(this.getScaleX(), 1.0F)) {
         this.setTransform(true);
      }

      if (!this.isVisible() && this.ready && this.rewardLevel > 0 && this.timer >= 1.0F && AdManager.canShowAds()) {
         this.setVisible(true);
         // The timer restarts at 0 when the button is shown, and it runs up every frame whether
         // the button is visible or not.
         this.timer = 0.0F;
      }

      this.timer += delta;
      super.act(delta);
   }

   @Override
   public void reset() {
      super.reset();
      this.setVisible(false);
      this.ready = true;
      // Starting the timer at 1 lets act show the button on the first frame after reset, once
      // rewardLevel is above 0 and ads are available.
      this.timer = 1.0F;
   }
}
