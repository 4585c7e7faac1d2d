/*
 * Plays sound 100 and bursts pooled Particle2 sparks from one star marker of a StarsProgressBar
 * into that bar's particle group.
 */
package game.board.hud;

import app.audio.SoundBank;
import app.effect.Particle2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

public final class SpawnSparksTask implements Runnable {
   public final StarsProgressBar scene;
   public final int index;
   @Override
   public void run() {
      StarsProgressBar scene = this.scene;
      int index = this.index;
      // MathUtils.random(3) returns 0 to 3 inclusive, so the loop spawns 7 to 10 sparks. The value
      // is only used as that count.
      float fadeRate = (float)(MathUtils.random(3) + 7);
      SoundBank.play(100);
      for (int spark_i = 0; (float)spark_i < fadeRate; ++spark_i) {
         TextureRegion region = scene.starRegion;
         // The spark starts at the star's fraction of a 450 px bar, so 0.5 gives x 225, with y
         // fixed at 7.
         float i = (float) (StarsProgressBar.STAR_FRACTIONS[index] * 450.0);
         Particle2 spark = Pools.obtain(Particle2.class);
         spark.setX(i);
         spark.setY(7.0F);
         spark.region = region;
         spark.additive = false;
         spark.alphaDelay = 0.0F;
         spark.fadeRate = -1.4285715F;
         spark.growSpeed = -0.5F;
         spark.dragX = 0.07F;
         spark.dragY = 0.07F;
         // Random x and y velocities in -250 to 250, plus a third motion value in -150 to 150.
         spark.setMotion((float)MathUtils.random(-250, 250), (float)MathUtils.random(-250, 250), (float)MathUtils.random(-150, 150));
         scene.starParticles.actors.add(spark);
      }
   }
   public SpawnSparksTask(StarsProgressBar scene, int index) {
      this.scene = scene;
      this.index = index;
   }
}
