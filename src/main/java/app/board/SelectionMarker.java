/*
 * Marks a gem with four hinter arrows whose distance from its centre pulses on a 0.6 second
 * cosine. show resets the timer and fades in over 0.6 seconds. act then follows the gem centre
 * every frame. It hides the marker after 3 seconds or once the gem is destroying or has no cell.
 * hide fades out over 0.3 seconds and then turns the marker invisible.
 */
package app.board;

import app.core.GameConstants;
import game.gem.Gem;
import game.gem.GemUtils;
import support.RegionRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SelectionMarker extends Actor {
   public Gem target;
   public float elapsed;

   public SelectionMarker() {
      this.setVisible(false);
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // elapsed grows in draw, so the 3 second limit counts only frames in which the marker was
      // drawn.
      if (this.elapsed >= 3.0F || this.target != null && (this.target.isDestroying() || this.target.cell == null)) {
         this.hide();
      } else if (this.target != null) {
         this.setPosition(this.target.getCenterX(), this.target.getCenterY());
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      this.elapsed += Gdx.graphics.getDeltaTime();
      // At elapsed 0 the cosine is 1, so the arrows start 3 units beyond half a cell.
      float radius = GameConstants.cellSize / 2.0F + MathUtils.cosDeg(this.elapsed / 0.6F * 360.0F) * 3.0F;
      float x = this.getX();
      float y = this.getY();
      float oldPacked = batch.getPackedColor();
      Color color = this.getColor();
      // Multiplying by parentAlpha lets the actor's own fades and any parent fade combine.
      batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
      RegionRenderer.drawRegionScaled(batch, GemUtils.hinter, x, y + radius, 0.5F, 0.0F);
      RegionRenderer.drawRegionScaled(batch, GemUtils.hinter, x, y - radius, 0.5F, 180.0F);
      RegionRenderer.drawRegionScaled(batch, GemUtils.hinter, x - radius, y, 0.5F, 90.0F);
      RegionRenderer.drawRegionScaled(batch, GemUtils.hinter, x + radius, y, 0.5F, 270.0F);
      batch.setPackedColor(oldPacked);
   }

   public void show(Gem unit) {
      if (unit != null) {
         this.target = unit;
         // Cancels any pending fade-out sequence, which would otherwise make the marker invisible
         // right after it is shown.
         this.clearActions();
         this.setVisible(true);
         // Alpha is set to 0 first, so the fade-in always starts from transparent.
         this.getColor().a = 0.0F;
         this.addAction(Actions.fadeIn(0.6F));
         this.elapsed = 0.0F;
      } else {
         this.hide();
      }
   }

   public void hide() {
      // The guard stops repeated hide calls from queueing more fade-outs once the target is gone.
      if (this.target != null) {
         this.target = null;
         this.addAction(Actions.sequence(Actions.fadeOut(0.3F), Actions.visible(false)));
      }
   }
}
