/*
 * Group that holds pooled particle effects next to its ordinary children, and updates and draws
 * each effect inside draw, not act. Each effect is wrapped in a PooledParticle that can follow an
 * actor at an offset and can be drawn with a tint. A finished effect is freed to its pool, and its
 * wrapper goes back to the Pools registry. clear frees every effect as well, so clearing the group
 * also discards running particles.
 */
package app.spine.actor;

import app.effects.particles.PooledParticle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ParticleGroup extends Group
{
    public Array<PooledParticle> effects;

    public ParticleGroup()
    {
        effects = new Array<>();
        setTouchable(Touchable.disabled);
        setTransform(false);
    }

    @Override
    public void clear()
    {
        super.clear();

        // Both the effects and their wrappers are returned to their pools, so no reference to a
        // wrapper should be used after clear.
        int i = effects.size - 1;
        PooledParticle emitter;
        while (i >= 0)
        {
            emitter = effects.get(i);
            emitter.effect.free();
            Pools.free(emitter);
            --i;
        }

        effects.clear();
    }

    @Override
    public void draw(Batch sBatch, float parentAlpha)
    {
        // The transform is applied directly, so effects and children are drawn in this group's
        // coordinate space; resetTransform restores the batch at the end.
        applyTransform(sBatch, computeTransform());

        // Walking from the end lets removeIndex drop a finished effect without skipping the next
        // one.
        int i = effects.size - 1;
        while (i >= 0)
        {
            PooledParticle emitter = effects.get(i);
            // An effect whose actor is missing or hidden stays at its last position.
            if (emitter.actor != null && emitter.actor.isVisible())
            {
                // Follow the parent actor, if possible
                emitter.effect.setPosition(emitter.actor.getX() + emitter.offsetX,
                        emitter.actor.getY() + emitter.offsetY);
            }
            // Effects advance by the frame delta here, so they move only on frames when this group
            // is drawn.
            emitter.effect.update(Gdx.graphics.getDeltaTime());

            if (emitter.done)
            {
                // Draw each active particle with the tint applied
                Array<TeskinParticleEmitter> emitters = emitter.effect.getEmitters();
                for (int emitterIndex = 0, emittersSize = emitters.size; emitterIndex < emittersSize; emitterIndex++)
                {
                    if (emitter.effect.isEmitterActive(emitterIndex))
                    {
                        TeskinParticleEmitter currentEmitter = emitters.get(emitterIndex);
                        TeskinParticleEmitter.Particle[] particles = currentEmitter.getParticles();
                        boolean[] active = currentEmitter.getActive();
                        for (int pIndex = 0, lastActive = active.length; pIndex < lastActive; pIndex++)
                        {
                            Sprite p = particles[pIndex];
                            if (!active[pIndex])
                                continue;
                            // The tint is multiplied into the color that the emitter gave the
                            // sprite during this update.
                            p.setColor(p.getColor().mul(emitter.tint));
                            p.draw(sBatch);
                        }
                    }
                }
            }
            else
            {
                emitter.effect.draw(sBatch);
            }

            // A complete effect is freed after its last draw in this frame, and the wrapper is
            // removed from the list and returned to the Pools registry.
            if (emitter.effect.isComplete())
            {
                emitter.effect.free();
                Pools.free(emitter);
                effects.removeIndex(i);
            }
            --i;
        }
        // Emitters are added with blend cleanup turned off, so standard alpha blending is set
        // again before the children are drawn.
        sBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        drawChildren(sBatch, parentAlpha);
        resetTransform(sBatch);
    }

    public void addEffect(TeskinParticleEffectPool.PooledEffect effect)
    {
        effect.setEmittersCleanUpBlendFunction(false);
        // Wrappers come from the shared Pools pool for this type, which keeps at most 64 free
        // instances.
        PooledParticle particle = Pools.get(PooledParticle.class, 64).obtain();
        particle.effect = effect;
        effects.add(particle);
    }

    /**
     * x and y are offsets from the actor's position and are applied again on each draw while the
     * actor is visible.
     */
    public void addEffectAt(TeskinParticleEffectPool.PooledEffect effect, Actor actor, float x, float y)
    {
        effect.setEmittersCleanUpBlendFunction(false);
        PooledParticle particle = Pools.get(PooledParticle.class, 64).obtain();
        particle.effect = effect;
        particle.actor = actor;
        particle.offsetX = x;
        particle.offsetY = y;
        effects.add(particle);
    }
}
