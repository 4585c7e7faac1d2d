/*
 * Runs when a coin reaches its target. If particles are enabled, it builds one pooled particle
 * template and spawns a small burst at the CoinBurst's target into the coin group. It then, if a
 * MoneyCounter is attached, restarts its pulse and adds the value getLevel returns for this coin.
 */
package app.effects2;

import app.core.GameApp;
import app.effects.particles.Particle;
import app.effects.particles.ParticleGroup;
import app.effects.particles.ParticleSpawner;
import app.ui.menu.actions.MoneyCounter;

import com.badlogic.gdx.utils.Pools;

public final class SpawnCoinTask implements Runnable {
    public final CoinBurst coinBurst;
    public final int i;

    public SpawnCoinTask(CoinBurst parent, int i) {
        this.coinBurst = parent;
        this.i = i;
    }

    @Override
    public final void run() {
        if (coinBurst.particlesEnabled) {
            ParticleGroup particleGroup = Pools.obtain(ParticleGroup.class);
            Particle particle = Pools.obtain(Particle.class);
            // Pooled particles may keep state from earlier use, so the template is reset before
            // its fields are set.
            particle.reset();
            particle.velocityX = 150;
            particle.velocityY = 150;
            particle.region = GameApp.getRegion("particles", "small_blur_ball");
            particle.scale = 0.1f;
            particle.gravity = 0;
            particle.drag = 0.05f;
            particle.scaleFadeRate = 0.01f;
            particle.fadeStartAge = 0.1f;
            ParticleSpawner.spawn(
                    particleGroup,
                    new ParticleSpawner.Bounds(coinBurst.targetX, coinBurst.targetY, 0f, 0f, 1),
                    3,
                    8f,
                    particle);
            coinBurst.coinGroup.addActor(particleGroup);
        }
        MoneyCounter listener = coinBurst.listener;
        // Without a listener the coin still arrives and particles still show, but nothing is
        // credited.
        if (listener != null) {
            listener.pulseEffect.reset();
            listener.addCoins(coinBurst.getLevel(i));
        }
    }
}
