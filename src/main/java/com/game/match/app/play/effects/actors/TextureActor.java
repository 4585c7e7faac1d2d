/*
 * A pooled actor that draws its texture region at its bounds, tinted only by the parent alpha, and
 * uses the cheaper draw call when nothing is scaled or rotated.
 */
package com.game.match.app.play.effects.actors;

import support.RegionActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;

public class TextureActor extends RegionActor implements Pool.Poolable {

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // Any color set earlier, including by actions, is replaced with white on every draw.
      this.setColor(Color.WHITE);
      if (this.region != null) {
         float packedColor = batch.getPackedColor();
         Color color = this.getColor();
         batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
         float scaleX = this.getScaleX();
         float scaleY = this.getScaleY();
         float rotation = this.getRotation();
         // The plain draw runs only when scale is exactly 1 on both axes and rotation is 0.
         // Otherwise origin, scale and rotation are passed through.
         if (scaleX == 1.0F && scaleY == 1.0F && rotation == 0.0F) {
            batch.draw(this.region, this.getX(), this.getY(), this.getWidth(), this.getHeight());
         } else {
            batch
               .draw(
                  this.region,
                  this.getX(),
                  this.getY(),
                  this.getOriginX(),
                  this.getOriginY(),
                  this.getWidth(),
                  this.getHeight(),
                  scaleX,
                  scaleY,
                  rotation
               );
         }

         batch.setPackedColor(packedColor);
      }
   }

   @Override
   public void reset() {
      // With a null region, draw does nothing until a new region is assigned.
      this.region = null;
      this.updateSizeFromRegion();
   }
}
