/*
 * Plays a small match particle on one gem and then hands the gem off. The effect is queued on the
 * current screen's overlay, and ticks are paused. The level is then stored as the gem's pending
 * action, the gem is released, and it is added to the shared touched set. Callers holding the same
 * set can later tell which gems were processed.
 */
package app.board.swap;

import app.audio.GameAssets;
import app.core.GameConstants;
import app.core.TickController;
import app.effect.BurstEffect;
import app.effects.particles.PooledParticle;
import app.game.board.BoardScreen;
import app.spine.actor.ParticleGroup;
import game.gem.Gem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;

public final class SpawnEffectTask implements Runnable {
    public final Gem target;
    public final int level;
    public final HashSet touched;

    @Override
    public final void run() {
        TeskinParticleEffectPool.PooledEffect obtain = GameAssets.matchParticlePool.obtain();
        obtain.setPosition(this.target.getCenterX(), this.target.getCenterY());
        obtain.reset();
        obtain.scaleEffect(0.35f);
        ParticleGroup particleGroup = BoardScreen.current.overlay;
        float f = GameConstants.cellSize / 2.0f;
        int i = this.level;
        // Level 4 gets a white tint, and every other level takes the gem's BurstEffect colour. The
        // two branches are otherwise the same.
        if (i != 4) {
            obtain.setEmittersCleanUpBlendFunction(false);
            // This pool holds at most 64 free PooledParticle objects. The offsets are half a cell
            // on each axis.
            PooledParticle pooledParticle = (PooledParticle) Pools.get(PooledParticle.class, 64).obtain();
            pooledParticle.effect = obtain;
            pooledParticle.actor = this.target;
            pooledParticle.offsetX = f;
            pooledParticle.offsetY = f;
            pooledParticle.done = true;
            pooledParticle.tint = BurstEffect.colorFor(this.target);
            particleGroup.effects.add(pooledParticle);
        } else if (i == 4) {
            obtain.setEmittersCleanUpBlendFunction(false);
            PooledParticle pooledParticle = (PooledParticle) Pools.get(PooledParticle.class, 64).obtain();
            pooledParticle.effect = obtain;
            pooledParticle.actor = this.target;
            pooledParticle.offsetX = f;
            pooledParticle.offsetY = f;
            pooledParticle.done = true;
            pooledParticle.tint = Color.WHITE;
            particleGroup.effects.add(pooledParticle);
        }
        TickController.pauseTicks();
        this.target.pendingAction = this.level;
        this.target.release();
        this.touched.add(this.target);
    }

    /**
     * touched is stored by reference, so the additions made in run land in the caller's own set.
     */
    public SpawnEffectTask(Gem gem, int i, HashSet hashSet) {
        this.target = gem;
        this.level = i;
        this.touched = hashSet;
    }
}
