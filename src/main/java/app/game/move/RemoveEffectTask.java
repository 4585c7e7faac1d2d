/*
 * Detaches an effect group from its parent and then frees its pooled particle effect; the same two
 * steps, in the same order, as ClearEffectTask.
 */
package app.game.move;

import app.effect.EffectGroup;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;

public final class RemoveEffectTask implements Runnable {
    public final EffectGroup actor;
    public final TeskinParticleEffectPool.PooledEffect effect;

    @Override
    public final void run() {
        actor.remove();
        effect.free();
    }

    public RemoveEffectTask(EffectGroup instance, TeskinParticleEffectPool.PooledEffect pooledEffect) {
        this.actor = instance;
        this.effect = pooledEffect;
    }
}
