/*
 * Runs two mirrored confetti bursts from the bottom corners of a screen rectangle, sharing one
 * particle look: coloured quads that spin, shrink and vary in aspect. Both emitters sit in one
 * ParticleEffects, which both clear and draw walk through. Particles move only inside draw, using
 * the raw frame delta, so they advance only while this actor is drawn. The emitters start bursts
 * only through explicit update calls, such as VictoryScreen.launchConfetti and ResetConfettiTask.
 */
package c.g.a.a.b1.victory;

import app.game.ParticleEffects;
import app.game.ScreenScale;
import app.core.GameApp;
import app.effects2.DisposableGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pools;

public class ConfettiActor extends DisposableGroup {
   /**
    * Seconds between the left burst and the right burst in VictoryScreen.launchConfetti.
    */
   public float spawnInterval;
   public ParticleEffects.BurstEmitter leftEmitter;
   public ParticleEffects.BurstEmitter rightEmitter;
   public ParticleEffects effect;
   /**
    * Passed as the last BurstEmitter argument: the left emitter gets 68 and the right gets 180 -
    * 68 = 112, so the two mirror each other.
    */
   public float emitterHeight;

   public ConfettiActor(Rectangle screenRect) {
      this.emitterHeight = 68.0F;
      this.spawnInterval = 0.25F;
      this.setTouchable(Touchable.disabled);
      this.setTransform(false);
      ParticleEffects.EmitterConfigData.Builder startBuilder = new ParticleEffects.EmitterConfigData.Builder();
      startBuilder.tints = new Color[]{Color.SKY, Color.CYAN, Color.RED, Color.MAGENTA};
      startBuilder.aspectMin = 0.2F;
      startBuilder.aspectMax = 0.8F;
      startBuilder.spinMin = -360.0F;
      startBuilder.spinMax = 360.0F;
      startBuilder.scaleRateMin = -10.0F;
      startBuilder.scaleRateMax = -4.0F;
      startBuilder.sizeMin = 10.0F;
      startBuilder.sizeMax = 20.0F;
      startBuilder.offsetMin = -5.0F;
      startBuilder.offsetMax = 5.0F;
      Texture confettiTex = GameApp.getTexture("confetti");
      // Linear filtering smooths the texture when the particles are scaled and rotated.
      confettiTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      startBuilder.regions = new TextureRegion[]{new TextureRegion(confettiTex)};
      ParticleEffects.EmitterConfig leftConfig = startBuilder.build();
      // Each emitter sits on the rectangle's bottom edge, inset by ScreenScale.getScaleX() from
      // its side.
      float leftX = screenRect.x + ScreenScale.getScaleX();
      float leftY = screenRect.y;
      float leftAngle = this.emitterHeight;
      this.leftEmitter = new ParticleEffects.BurstEmitter(leftConfig, screenRect, 100, leftX, leftY, leftAngle);
      ParticleEffects.EmitterConfig rightConfig = startBuilder.build();
      float rightX = screenRect.x + screenRect.width - ScreenScale.getScaleX();
      float rightY = screenRect.y;
      float rightAngle = 180.0F - this.emitterHeight;
      this.rightEmitter = new ParticleEffects.BurstEmitter(rightConfig, screenRect, 100, rightX, rightY, rightAngle);
      ParticleEffects.Emitter[] emitters = new ParticleEffects.Emitter[]{this.leftEmitter, this.rightEmitter};
      this.effect = new ParticleEffects(emitters);
   }

   /**
    * Returns every particle of every emitter to its pool. Unlike Group.clear, it leaves children
    * and actions in place. VictoryScreen.reset calls it to empty the confetti.
    */
   @Override
   public void clear() {
      ParticleEffects emitters = this.effect;

      for(int i = 0; i < emitters.emitters.size; ++i) {
         ParticleEffects.Emitter emitter = (ParticleEffects.Emitter) emitters.emitters.get(i);
         emitter.freeAll();
      }

   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // The packed colour is saved so that this actor's tint does not carry over to later draws.
      // It is restored at the end.
      float backupColor = batch.getPackedColor();
      batch.setColor(this.getColor());
      ParticleEffects effects = this.effect;
      float delta = Gdx.graphics.getRawDeltaTime();

      for(int i = 0; i < effects.emitters.size; ++i) {
         ParticleEffects.Emitter emitter = (ParticleEffects.Emitter) effects.emitters.get(i);

         // The loop walks backwards so that removeIndex does not shift particles that have not
         // been visited yet.
         for(int q = emitter.particles.size - 1; q >= 0; --q) {
            ParticleEffects.Particle particle = emitter.particles.get(q);
            particle.update(delta);
            boolean expired = emitter.isExpired(particle, delta);
            // A particle is still drawn on the frame it expires, and is removed only after that.
            particle.draw(batch, parentAlpha);
            if (expired) {
               emitter.particles.removeIndex(q);
               // Expired particles go back to the libGDX pool for reuse.
               Pools.free(particle);
            }
         }

         // Only looping emitters are advanced here. Burst emitters spawn only when update is
         // called on them elsewhere.
         if (emitter.looping) {
            emitter.update(delta);
         }
      }

      batch.setPackedColor(backupColor);
   }
}
