package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Pool;

/**
 * Product addition to libGDX: a pool of copies of one TeskinParticleEffect. A freed effect is
 * reset, with its scaling put back to the template's, before it is handed out again.
 */
public class TeskinParticleEffectPool extends Pool<TeskinParticleEffectPool.PooledEffect> {
    private final TeskinParticleEffect effect;

    public TeskinParticleEffectPool(TeskinParticleEffect effect, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.effect = effect;
    }

    /** The template every pooled effect is copied from. */
    public TeskinParticleEffect getEffect() {
        return effect;
    }

    @Override
    protected PooledEffect newObject() {
        PooledEffect pooled = new PooledEffect(effect);
        pooled.start();
        return pooled;
    }

    @Override
    public void free(PooledEffect pooled) {
        super.free(pooled);
        pooled.reset(true);
    }

    public class PooledEffect extends TeskinParticleEffect {
        PooledEffect(TeskinParticleEffect effect) {
            super(effect);
        }

        /** Returns this effect to its pool. */
        public void free() {
            TeskinParticleEffectPool.this.free(this);
        }
    }
}
