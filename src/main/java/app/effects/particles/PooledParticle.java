/*
 * A poolable holder that ties a pooled particle effect to an actor, a draw offset, a done flag and
 * an optional tint; reset drops both references and the tint.
 */
package app.effects.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class PooledParticle implements Pool.Poolable {
    public TeskinParticleEffectPool.PooledEffect effect;
    public Actor actor;
    public float offsetX, offsetY;
    public boolean done;
    public Color tint;

    @Override
    public void reset() {
        effect = null;
        actor = null;
        offsetY = offsetX = 0;
        done = false;
        tint = null;
    }
}
