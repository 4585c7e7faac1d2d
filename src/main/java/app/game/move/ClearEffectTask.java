/*
 * Cleanup step scheduled two seconds after an impact explosion: detaches the effect group from its
 * parent, then frees its pooled particle effect for reuse.
 */
package app.game.move;

import app.effect.EffectGroup;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;

public final class ClearEffectTask implements Runnable {
    public final EffectGroup actor;
    public final TeskinParticleEffectPool.PooledEffect effect;

    @Override
    public final void run() {
        actor.remove();
        effect.free();
    }

    public ClearEffectTask(EffectGroup effectGroup, TeskinParticleEffectPool.PooledEffect pooledEffect) {
        this.actor = effectGroup;
        this.effect = pooledEffect;
    }
}
