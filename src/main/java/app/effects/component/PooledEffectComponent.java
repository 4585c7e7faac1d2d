/*
 * Ties a gem to a pooled particle effect and an optional scene actor, with a reference count
 * deciding whether the component is in use. Releasing it returns it to the component pool, finds
 * the particle holding the same effect in the board screen's overlay, frees the effect and its
 * wrapper, removes the entry, then detaches and drops the actor.
 */
package app.effects.component;

import app.effects.particles.PooledParticle;
import app.game.board.BoardScreen;
import app.spine.actor.ParticleGroup;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

public class PooledEffectComponent extends ActorComponent {
    /**
     * isInUse reports true only while this is above zero.
     */
    public int                   refCount = 0;
    public TeskinParticleEffectPool.PooledEffect pooledEffect;
    public boolean               active;
    public Actor                 actor;

    @Override
    public void release() {
        super.release();

        // remove from overlay
        if (pooledEffect != null) {
            ParticleGroup particleGroup = BoardScreen.current.overlay;
            int pos = 0;

            // Searches by reference; if no entry holds this effect, pos ends equal to size and
            // nothing in the overlay is freed.
            while (pos < particleGroup.effects.size)
                if (particleGroup.effects.get(pos).effect == pooledEffect)
                    break;
                else pos++;

            if (pos < particleGroup.effects.size) {
                PooledParticle particle = particleGroup.effects.get(pos);
                particle.effect.free();
                Pools.free(particle);
                particleGroup.effects.removeIndex(pos);
            }

            // Cleared even when no overlay entry matched.
            pooledEffect = null;
        }

        // remove actor
        active = false;

        // Only an attached actor is removed; the field is cleared in every case.
        if (actor != null && actor.hasParent()) {
            actor.remove();
        }

        actor = null;
    }

    public boolean isInUse () {
        return refCount > 0;
    }
}
