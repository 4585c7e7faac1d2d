/*
 * Shows the victory title over a container image. The title reads "BONUS LEVEL" when a bonus level
 * is active and otherwise shows the formatted title for the current level number. The constructor
 * lays the label out once and then calls reset, which rewrites and recentres it, so each reuse
 * picks up the latest level.
 */
package c.g.a.a.b1.victory;

import app.assets.Assets;
import app.core.GameApp;
import app.levels.LevelLoader;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import app.effects2.Refreshable;
import game.board.hud.AtlasImageActor;
import app.spine.actor.GroupedLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TitlePanel extends DisposableGroup implements Refreshable {
   public AtlasImageActor titleContainer;
   public GroupedLabel titleLabel;

   public TitlePanel() {
      this.setTransform(false);
      this.setTouchable(Touchable.disabled);
      int level = GameApp.getSettings().levelNumber;
      this.titleContainer = new AtlasImageActor(Assets.atlas, "title_cont");
      this.titleLabel = GameRegistry.createStyledTextWithColor(GameApp.formatText("victory_popup_title", level), "bitmap_45", "DRAW_VICTORY");
      this.titleLabel.setShadow(true, Color.BLACK, -2.0F);
      this.titleLabel.setOrigin(1);
      this.titleLabel.setScale(1.5F);
      // Centred horizontally: a 300-wide container and a 120-wide label give x 90.
      this.titleLabel.setX(this.titleContainer.getWidth() / 2.0F - this.titleLabel.getWidth() / 2.0F);
      // getTop minus half the container's height is the container's middle, so the label is
      // centred on it vertically.
      this.titleLabel.setY(this.titleContainer.getTop() - this.titleLabel.getHeight() / 2.0F - this.titleContainer.getHeight() / 2.0F);
      this.titleLabel.setTouchable(Touchable.disabled);
      this.addActor(this.titleContainer);
      this.addActor(this.titleLabel);
      // The height reaches the container's top, so any y offset of the container stays inside the
      // group.
      this.setSize(this.titleContainer.getWidth(), this.titleContainer.getTop());
      this.reset();
   }

   @Override
   public void reset() {
      super.reset();
      int level = GameApp.getSettings().levelNumber;
      if (LevelLoader.bonusActive) {
         this.titleLabel.setText("BONUS LEVEL");
      } else {
         this.titleLabel.setText(GameApp.formatText("victory_popup_title", level));
      }

      // Packed after the new text so the width and height match it before centring; reset also
      // places the label 4 units higher than the constructor did.
      this.titleLabel.pack();
      this.titleLabel.setX(this.titleContainer.getWidth() / 2.0F - this.titleLabel.getWidth() / 2.0F);
      this.titleLabel.setY(this.titleContainer.getTop() - this.titleLabel.getHeight() / 2.0F - this.titleContainer.getHeight() / 2.0F + 4.0F);
   }

   @Override
   public void refresh() {
   }
}
