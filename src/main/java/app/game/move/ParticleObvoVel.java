/*
 * A pooled actor that carries a RocketBar graphic and up to two particle effects upward under
 * constant acceleration, clipped to a scissor rectangle. act moves the actor, keeps the effects on
 * the spine bone offsets and, once posY reaches endY, waits two seconds before removing itself and
 * freeing itself and frontEffect to their pools. draw shows the bar only before endY, while the
 * effects keep drawing during the wait. reset restores startY, startVelocity and a zero lifeTime,
 * so the caller must set those fields and the effect references.
 */
package app.game.move;

import com.esotericsoftware.spine.Bone;
import app.core.GameConstants;
import app.board.GameBoard;
import app.game.rocket.RocketBar;
import app.game.ScreenScale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ParticleObvoVel extends Actor implements Pool.Poolable {
   public float startVelocity;
   public TeskinParticleEffectPool.PooledEffect frontEffect;
   public Bone frontSpec;
   public TeskinParticleEffectPool.PooledEffect backEffect;
   public Bone backSpec;
   public RocketBar effectLayer;
   public float velocityY;
   public float startY;
   public float posY;
   public float elapsedY;
   public float posX;
   public float offsetX;
   public float offsetY;
   public float endY;
   public float lifeTime;
   /**
    * Clip rectangle in stage coordinates, filled by the caller. draw converts it into clipArea in
    * screen coordinates each frame.
    */
   public Rectangle clipBounds = new Rectangle();
   public Rectangle clipArea = new Rectangle();

   public ParticleObvoVel() {
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      this.effectLayer.step(delta);
      float velocity = this.elapsedY;
      // elapsedY is the current vertical speed and velocityY its rate of change. With elapsedY
      // 100, velocityY 50 and delta 0.1, posY rises by 10 and elapsedY becomes 105.
      this.posY += velocity * delta;
      this.elapsedY = velocity + this.velocityY * delta;
      this.frontEffect.setPosition(this.posX + this.backSpec.getX() - ScreenScale.getScaleX(), this.posY);
      if (this.backEffect != null) {
         // the trailing effect is dropped once it leaves the top of the board
         if (this.posY + this.frontSpec.getY() > GameBoard.getInstance().getY() + GameConstants.baseWidth) {
            this.backEffect.free();
            this.backEffect = null;
         } else {
            this.backEffect.setPosition(this.posX + this.frontSpec.getX() - ScreenScale.getScaleX(), this.posY + this.frontSpec.getY());
         }
      }

      if (this.posY >= this.endY) {
         this.lifeTime += delta;
         if (this.lifeTime >= 2.0F) {
            this.remove();
            Pools.free(this);
            this.frontEffect.free();
         }
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // Flushing first makes sprites already batched render under the previous scissor.
      // pushScissors returns false for an empty area, and then nothing is drawn this frame.
      batch.flush();
      this.getStage().calculateScissors(this.clipBounds, this.clipArea);
      if (ScissorStack.pushScissors(this.clipArea)) {
         float packedColor = batch.getPackedColor();
         batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
         if (this.posY < this.endY) {
            RocketBar layer = this.effectLayer;
            float x = this.posX;
            float y = this.posY + ScreenScale.getScaleY();
            layer.barGroup.setPosition(x, y);
            layer.barGroup.draw(batch, parentAlpha);
         }

         this.frontEffect.draw(batch, Gdx.graphics.getDeltaTime());
         if (this.backEffect != null) {
            this.backEffect.draw(batch, Gdx.graphics.getDeltaTime());
         }

         batch.setPackedColor(packedColor);
         // Resets blending to GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA before the scissor is popped.
         batch.setBlendFunction(770, 771);
         ScissorStack.popScissors();
      }
   }

   @Override
   public void reset() {
      this.posY = this.startY;
      this.elapsedY = this.startVelocity;
      this.lifeTime = 0.0F;
   }
}
