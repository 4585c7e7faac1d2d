/*
 * Applies a random push of plus or minus zoomBase times strength on each axis. The offset is
 * damped toward that push minus a velocity-based drag, then added to velocity and clamped to plus
 * or minus 15. Strength decays each step.
 */
package app.board;

import app.core.GameConstants;
import app.util.TextUtils2;

import com.badlogic.gdx.math.MathUtils;

public abstract class Drifter {
   public float strength;
   public float decay;
   public float damping;
   public float velocityX;
   public float velocityY;
   public float offsetX;
   public float offsetY;

   public void step(float delta) {
      float forceX = GameConstants.zoomBase * (Math.random() < 0.5 ? 1 : -1) * this.strength;
      float forceY = GameConstants.zoomBase * (Math.random() < 0.5 ? 1 : -1) * this.strength;
      this.offsetX = TextUtils2.damp(GameConstants.zoomDamping, this.offsetX, forceX + this.velocityX * -GameConstants.zoomSpeed * this.damping, this.offsetX);
      this.offsetY = TextUtils2.damp(GameConstants.zoomDamping, this.offsetY, forceY + this.velocityY * -GameConstants.zoomSpeed * this.damping, this.offsetY);
      float newVelocityX = this.velocityX + this.offsetX;
      // This test uses the unclamped sums, and damping is halved at most once per step even when
      // both axes overflow.
      if (newVelocityX > 15.0F || newVelocityX < -15.0F || this.velocityY + this.offsetY > 15.0F || this.velocityY + this.offsetY < -15.0F) {
         this.damping *= 0.5F;
      }

      this.velocityX = MathUtils.clamp(this.velocityX + this.offsetX, -15.0F, 15.0F);
      this.velocityY = MathUtils.clamp(this.velocityY + this.offsetY, -15.0F, 15.0F);
      // For example, with decay 0.9 strength falls to about 0.35 of its start after 10 steps.
      this.strength *= this.decay;
   }
}
