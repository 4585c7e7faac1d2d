/*
 * Boost icon with a small count badge drawn over it. The label shows "+" in dark green when the
 * count is 0 and the number in gray otherwise. setCount restyles and re-fits the label only when
 * the value changes. act turns group transform on only while the group is scaled. setLabelVisible
 * can detach and reattach the badge.
 */
package app.ui.boost;

import app.assets.Assets;
import app.effects2.DisposableGroup;
import app.skeleton.GameRegistry;
import app.util.TextUtils2;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BoostCounter extends DisposableGroup {
   public AtlasImageActor icon;
   public AtlasImageActor countBackground;
   public Label countLabel;
   public int count;
   public String boostId;
   /**
    * Shared by every counter, since both colors are static.
    */
   public static Color countColor;
   public static Color zeroCountColor;
   public float labelScale;
   public static float labelX;
   public static float labelY;

   static {
      countColor = Color.GRAY;
      zeroCountColor = new Color(Color.GREEN);
      // Halves the red, green and blue channels but keeps alpha, so pure green (0,1,0,1) becomes
      // (0,0.5,0,1).
      zeroCountColor.mul(0.5F, 0.5F, 0.5F, 1.0F);
      labelX = 68.0F;
      labelY = 17.0F;
   }

   public BoostCounter(String boostId) {
      this.boostId = boostId;
      this.setTransform(false);
      this.countBackground = new AtlasImageActor(Assets.atlas, "boost_count_cont");
      this.icon = new AtlasImageActor(Assets.atlas, this.boostId);
      // Align value 1 is center in libGDX, so the origin and the position below use the badge's
      // center.
      this.countBackground.setOrigin(1);
      this.countBackground.setPosition(labelX, labelY, 1);
      this.countLabel = GameRegistry.createStyledText("+", "bitmap_26", Color.WHITE, "HYBRID_LAYER");
      this.countLabel.setColor(zeroCountColor);
      this.countLabel.setAlignment(1);
      this.countLabel.setPosition(labelX, labelY + 2.5F, 1);
      // Scale saved before fitting, so setCount can restore it before fitting new text again.
      this.labelScale = this.countLabel.getScaleX();
      GameRegistry.fitLabelWidth(this.countLabel, 20.0F);
      this.addActor(this.icon);
      this.addActor(this.countBackground);
      this.addActor(this.countLabel);
      // Width reaches the farther right edge; height runs from the badge bottom to the icon top.
      this.setSize(Math.max(this.icon.getRight(), this.countBackground.getRight()), this.icon.getTop() - this.countBackground.getY());
   }

   public void act(float delta) {
      // Without transform, a libGDX group ignores its own scale when drawing children, so scaling
      // needs transform on.
      if (this.getScaleX() != 1.0F) {
         this.setTransform(true);
      } else {
         this.setTransform(false);
      }

      super.act(delta);
   }

   public void setLabelVisible(boolean visible) {
      if (!visible) {
         this.countBackground.remove();
         this.countLabel.remove();
      } else {
         // Re-adding puts the badge and label after the icon, so they draw on top again.
         this.addActor(this.countBackground);
         this.addActor(this.countLabel);
      }

   }

   public void setCount(int count) {
      // count starts at 0, so a first setCount(0) returns here and keeps the "+" look set in the
      // constructor.
      if (count == this.count) return;

      this.count = count;
      if (this.count == 0) {
         this.countLabel.setText("+");
         this.countLabel.setColor(zeroCountColor);
         this.countLabel.pack();
         this.countLabel.setScale(this.labelScale);
         GameRegistry.fitLabelWidth(this.countLabel, 20.0F);
         this.countLabel.setAlignment(1);
         // The "+" sits 2.5 units higher than a number.
         this.countLabel.setPosition(labelX, labelY + 2.5F, 1);
      } else {
         this.countLabel.setText(TextUtils2.newBuilder("").append(this.count).toString());
         this.countLabel.setColor(countColor);
         this.countLabel.pack();
         this.countLabel.setScale(this.labelScale);
         GameRegistry.fitLabelWidth(this.countLabel, 20.0F);
         this.countLabel.setAlignment(1);
         // Numbers are nudged 0.25 right and use the base label height.
         this.countLabel.setPosition(labelX + 0.25F, labelY, 1);
      }

   }
}
