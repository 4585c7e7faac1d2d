/*
 * Runs once to scatter count pooled Particle2 sparks around the start point and add each one to
 * the sink group's actors. Every spark starts within 12 units of the start on each axis, at alpha
 * 0.3 and scale 1, with random motion and spin and a downward gravity of 500.
 */
package app.fx.particles;

import app.game.hud.action.OnceAction;
import app.effect.EffectGroup2;
import app.effect.Particle2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

/**
 * 在起点附近生成 count 个粒子，并加入目标组。
 */
public class SparkBurst extends OnceAction {

    public final float startX, startY;

    public final TextureRegion region;

    public final int count;

    public final EffectGroup2 sink;

    public SparkBurst(float startX, float startY, TextureRegion region, int count,
                      EffectGroup2 sink) {
        this.startX = startX;
        this.startY = startY;
        this.region = region;
        this.count = count;
        this.sink = sink;
    }

    @Override
    public void perform() {
        float startX = this.startX;
        float startY = this.startY;
        TextureRegion region = this.region;
        int count = this.count;
        EffectGroup2 sink = this.sink;

        // The pre-decrement loop runs exactly count times: a count of 3 gives passes at 2, 1 and
        // 0, and a count of zero or less spawns nothing.
        while (--count >= 0) {
            float x = startX + MathUtils.random(-12.0f, 12.0f);
            float y = startY + MathUtils.random(-12.0f, 12.0f);
            float duration = MathUtils.random(0.30f, 0.50f);
            float dx = MathUtils.random(-300, 300);
            float dy = MathUtils.random(-300, 300);
            float rotateSpeed = MathUtils.random(400, 900);

            Particle2 e = Pools.obtain(Particle2.class);
            e.setX(x);
            e.setY(y);
            e.velocityX = dx;
            e.velocityY = dy;
            e.spin = rotateSpeed;
            e.fadeRate = -1.0f / duration;
            e.region = region;
            Particle2 newE = e;
            // setMotion gets its own random draws: horizontal -300 to 300, vertical -200 to 300
            // (tilted upward), and 400 to 900 for the third argument.
            newE.setMotion(
                    MathUtils.random(-300, 300),
                    MathUtils.random(-200, 300),
                    MathUtils.random(400, 900));
            newE.setAlpha(0.3f);
            newE.setScale(1.0f);
            newE.fadeRate = 0.0f;
            // Shrink rate is picked at random between 2 and 3; the spark ends at scale 0.1.
            newE.growSpeed = -MathUtils.random(2.0f, 3.0f);
            newE.minScale = 0.1f;
            newE.gravity = -500.0f;
            sink.actors.add(newE);
        }
    }
}
