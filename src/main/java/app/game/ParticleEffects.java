package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import app.core.GameConstants;

/**
 * The confetti system: emitters that launch pooled paper pieces which fly up, spin, flip and
 * flutter down. The owner steps and draws the particles itself and frees the expired ones.
 */
public class ParticleEffects {
    public Array<Emitter> emitters;

    public ParticleEffects(Emitter[] emitters) {
        this.emitters = new Array<>(emitters);
    }

    public static class EmitterConfigData {
        /**
         * Ranges the pieces are drawn from: tints, height-to-width aspect, spin in degrees per
         * second, flip rate in radians per second, size in pixels and the spawn offset in pixels.
         */
        public static class Builder {
            public Color[] tints;
            public float aspectMin, aspectMax;
            public float spinMin, spinMax;
            public float scaleRateMin, scaleRateMax;
            public float sizeMin, sizeMax;
            public float offsetMin, offsetMax;
            public TextureRegion[] regions;

            /** A copy of the current settings, so later changes to the builder do not reach it. */
            public EmitterConfig build() {
                EmitterConfig config = new EmitterConfig();
                config.tints = tints.clone();
                config.aspectMin = aspectMin;
                config.aspectMax = aspectMax;
                config.spinMin = spinMin;
                config.spinMax = spinMax;
                config.scaleRateMin = scaleRateMin;
                config.scaleRateMax = scaleRateMax;
                config.sizeMin = sizeMin;
                config.sizeMax = sizeMax;
                config.offsetMin = offsetMin;
                config.offsetMax = offsetMax;
                config.regions = regions.clone();
                return config;
            }
        }
    }

    public static class EmitterConfig {
        public Color[] tints;
        public float aspectMin, aspectMax;
        public float spinMin, spinMax;
        public float scaleRateMin, scaleRateMax;
        public float sizeMin, sizeMax;
        public float offsetMin, offsetMax;
        public TextureRegion[] regions;
    }

    public static class Particle implements Pool.Poolable {
        /** The fastest a piece falls, in pixels per second; gravity is GameConstants.offscreenBottom. */
        public static final float FALL_SPEED = 150f;

        public TextureRegion region;
        public final Color tint = new Color();
        public float x, y, velocityX, velocityY;
        public float rotation, spin;
        public float size, aspect;
        public float flip, flipRate;

        public void update(float delta) {
            velocityY = Math.max(velocityY + GameConstants.offscreenBottom * delta, -FALL_SPEED);
            // Air slows the sideways drift once the piece is falling.
            if (velocityY <= -FALL_SPEED) {
                velocityX *= Math.max(0f, 1f - 2f * delta);
            }
            x += velocityX * delta;
            y += velocityY * delta;
            rotation += spin * delta;
            flip += flipRate * delta;
        }

        public void draw(Batch batch, float parentAlpha) {
            float width = size;
            // The flip narrows the piece as it turns over.
            float height = size * aspect * MathUtils.cos(flip);
            batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
            batch.draw(region, x - width / 2f, y - height / 2f, width / 2f, height / 2f, width, height, 1f, 1f, rotation);
        }

        @Override
        public void reset() {
            region = null;
        }
    }

    /**
     * Holds the live particles of one source. A looping emitter spawns on every update; the others
     * spawn only when update is called for them.
     */
    public abstract static class Emitter {
        public EmitterConfig config;
        public Array<Particle> particles = new Array<>();
        public boolean looping;

        public Emitter(EmitterConfig config) {
            this.config = config;
        }

        public abstract void update(float delta);

        public abstract boolean isExpired(Particle particle, float delta);

        /** A piece with every value drawn from the config's ranges, placed at x, y. */
        public Particle spawn(float x, float y) {
            Particle particle = Pools.obtain(Particle.class);
            particle.region = config.regions[MathUtils.random(config.regions.length - 1)];
            particle.tint.set(config.tints[MathUtils.random(config.tints.length - 1)]);
            particle.x = x + MathUtils.random(config.offsetMin, config.offsetMax);
            particle.y = y + MathUtils.random(config.offsetMin, config.offsetMax);
            particle.size = MathUtils.random(config.sizeMin, config.sizeMax);
            particle.aspect = MathUtils.random(config.aspectMin, config.aspectMax);
            particle.spin = MathUtils.random(config.spinMin, config.spinMax);
            particle.flipRate = MathUtils.random(config.scaleRateMin, config.scaleRateMax);
            particle.rotation = MathUtils.random(360f);
            particle.flip = 0f;
            particles.add(particle);
            return particle;
        }

        public void freeAll() {
            Pools.freeAll(particles);
            particles.clear();
        }
    }

    /**
     * Launches count pieces at once from x, y, in the direction angle (degrees, spread by 15 either
     * way), fast enough to cross most of the bounds. A piece expires once it falls out of them.
     */
    public static class BurstEmitter extends Emitter {
        public Rectangle bounds;
        public int count;
        public float x, y, angle;

        public BurstEmitter(EmitterConfig config, Rectangle bounds, int count, float x, float y, float angle) {
            super(config);
            this.bounds = bounds;
            this.count = count;
            this.x = x;
            this.y = y;
            this.angle = angle;
        }

        @Override
        public void update(float delta) {
            // The speed that would carry a piece up the whole height against gravity.
            float topSpeed = (float) Math.sqrt(2f * -GameConstants.offscreenBottom * bounds.height);
            for (int i = 0; i < count; i++) {
                Particle particle = spawn(x, y);
                float direction = angle + MathUtils.random(-15f, 15f);
                float speed = topSpeed * MathUtils.random(0.5f, 1f);
                particle.velocityX = MathUtils.cosDeg(direction) * speed;
                particle.velocityY = MathUtils.sinDeg(direction) * speed;
            }
        }

        @Override
        public boolean isExpired(Particle particle, float delta) {
            return particle.velocityY < 0f && (particle.y + particle.size < bounds.y
                    || particle.x + particle.size < bounds.x || particle.x - particle.size > bounds.x + bounds.width);
        }
    }
}
