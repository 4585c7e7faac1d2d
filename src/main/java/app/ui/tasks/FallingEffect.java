/*
 * Moves a sprite and a pooled particle effect along y under constant acceleration, clips both to a
 * rectangle, and recycles itself after two seconds at its landing height. Callers fill the public
 * fields, set positionY and startY, attach an effect and add the actor to a stage. act advances
 * the motion, draw clips to bounds, and reset restores the start state when the actor is freed.
 */
package app.ui.tasks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class FallingEffect extends Actor implements Pool.Poolable {
    public TeskinParticleEffectPool.PooledEffect effect;
    public TextureRegion region;
    public float width, height;
    public float velocity;
    public float acceleration;
    public float startVelocity;
    public float positionY;
    public float offsetX;
    public float startY;
    public float landY;
    public float elapsedTime;

    public Rectangle bounds = new Rectangle();
    public Rectangle scissorBounds = new Rectangle();

    @Override
    public void act(float delta) {
        super.act(delta);

        // Position advances with the velocity from before this frame, then velocity grows; for
        // example, velocity 0, acceleration 640 and delta 0.5 give no movement this frame and a
        // velocity of 320 for the next.
        positionY = positionY + velocity * delta;
        velocity += acceleration * delta;

        TeskinParticleEffect particle = effect;
        particle.setPosition(getX() + offsetX + width / 2, getY() + positionY);

        if (positionY >= landY) {
            elapsedTime += delta;
            // Two seconds of dwell let the particles play out after landing; Pools.free runs reset
            // on this actor, and the effect goes back to its own pool.
            if (elapsedTime >= 2) {
                remove();
                Pools.free(this);
                effect.free();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing first keeps sprites batched before this actor from being clipped by this
        // scissor.
        batch.flush();
        getStage().calculateScissors(bounds, scissorBounds);

        if (ScissorStack.pushScissors(scissorBounds)) {
            float color = batch.getPackedColor();
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

            if (positionY < landY)
                batch.draw(region, getX() + offsetX, getY() + positionY, width, height);

            effect.draw(batch, Gdx.graphics.getDeltaTime());

            batch.setPackedColor(color);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            ScissorStack.popScissors();
        }
    }

    @Override
    public void reset() {
        positionY = startY;
        velocity = startVelocity;
        elapsedTime = 0;
    }
}
