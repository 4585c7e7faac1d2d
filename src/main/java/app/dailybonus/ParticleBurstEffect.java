/*
 * A runnable that adds a burst of 100 pooled particles to the target slot. Each particle starts at
 * a random point on the shared ParticleSpawner.perimeter and moves along that point's direction at
 * a random speed. The particle group is a child of the slot, so the burst moves with the card.
 */
package app.dailybonus;

import app.core.GameApp;
import app.effects.particles.Particle;
import app.effects.particles.ParticleGroup;
import app.effects.particles.ParticleSpawner;
import app.util.TextUtils2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;

public final class ParticleBurstEffect implements Runnable {
    public final BonusSlot target;

    public ParticleBurstEffect(BonusSlot bonusSlot) {
        this.target = bonusSlot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Group group = this.target;
        ParticleGroup particleGroup = Pools.obtain(ParticleGroup.class);
        particleGroup.reset();
        // perimeter is a shared static, so its bounds and radius are set on every run.
        ParticleSpawner.perimeter.updateBounds(new ParticleSpawner.Bounds(5.0f, 5.0f, 105.0f, 66.0f, 5.0f));
        ParticleSpawner.perimeter.radius = 10.0f;
        // This creates 100 particles.
        for (int i = 100; i > 0; i--) {
            float random = MathUtils.random();
            Particle particle = (Particle) Pools.obtain(Particle.class);
            particle.reset();
            // The same random parameter is used for both the position and the direction, so each
            // particle moves along the direction at its own start point.
            Vector2 pointAt = ParticleSpawner.perimeter.positionAt(random);
            particle.x = pointAt.x;
            particle.y = pointAt.y;
            Vector2 normalAt = ParticleSpawner.perimeter.directionAt(random);
            // The speed is between 50 and 150; for example, 100 times a unit direction (0, 1)
            // gives velocity (0, 100).
            float randomBetween = MathUtils.random(50.0f, 150.0f);
            particle.velocityX = normalAt.x * randomBetween;
            particle.velocityY = normalAt.y * randomBetween;
            particle.region = GameApp.getRegion("particles", "small_blur_ball");
            particle.scale = MathUtils.random(0.1f, 0.3f);
            particle.gravity = 0.0f;
            // With the bounds in reverse order, the result still falls between 0.05 and 0.06.
            particle.drag = MathUtils.random(0.06f, 0.05f);
            particle.scaleFadeRate = 0.01f;
            particle.fadeStartAge = 0.1f;
            particleGroup.particles.add(particle);
        }
        group.addActor(particleGroup);
    }
}
