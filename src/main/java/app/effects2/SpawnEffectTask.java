/*
 * Runs as a coin starts flying. When effects are enabled, it takes a pooled particle effect,
 * places it at the coin's centre, restarts it and hands it to the coin group to follow that coin.
 */
package app.effects2;

import app.effects.particles.ParticleEffects;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public final class SpawnEffectTask implements Runnable {

    public final CoinBurst coinBurst;
    public final Actor coin;

    public SpawnEffectTask(CoinBurst parent, Actor coin) {
        this.coinBurst = parent;
        this.coin = coin;
    }

    @Override
    public final void run() {
        if (coinBurst.effectsEnabled) {
            TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.obtainEffect();
            // Align.center gives the coin's centre rather than its lower-left corner.
            effect.setPosition(coin.getX(Align.center), coin.getY(Align.center));
            effect.reset();
            coinBurst.coinGroup.addFollowingEffect(effect, coin);
        }
    }
}
