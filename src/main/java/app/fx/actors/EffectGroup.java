/*
 * Actor that owns a set of pooled particles. Each act updates every particle and returns to its
 * pool any particle whose scale or alpha has dropped to 0.01 or below. Once none remain, the group
 * detaches itself from the stage and returns to its own pool. draw renders the particles at the
 * actor's position, with additive blending if that flag is set.
 */
package app.fx.actors;

import app.effects.particles.Particle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.Iterator;

public class EffectGroup extends Actor implements Pool.Poolable {

    public HashSet<Particle> effects = new HashSet<>();
    public boolean additiveBlend = false;

    
    @Override
    public void act(float delta) {
        super.act(delta);
        Iterator<Particle> iter = effects.iterator();
        while (iter.hasNext()) {
            Particle effect = iter.next();
            effect.update(delta);
            if (effect.scale <= 0.01f || effect.alpha <= 0.01f) {
                iter.remove();
                Pools.free(effect);
            }
        }
        // A group that is added with no particles is therefore removed and freed on its first act.
        if (effects.size() == 0) {
            this.remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (additiveBlend)batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        for (Particle effect : effects)effect.draw(batch, getX()+0, getY()+0, parentAlpha);
        // This restores the standard alpha blend, not whatever blend function was active before.
        if (additiveBlend)batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void reset() {
        for (Particle effect : effects) {
            Pools.free(effect);
        }
        effects.clear();
        setX(0);
        setY(0);
        additiveBlend = false;
    }
}
