/*
 * Bursts 30 glow sparks from one gem's centre onto the current board screen. Each spark gets a
 * random velocity and spin and falls under gravity while it shrinks.
 */
package app.board.swap;

import app.effect.Particle;
import app.fx.assets.FxAssets;
import app.game.board.BoardScreen;
import game.gem.Gem;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public final class SpawnSparksTask implements Runnable {
    public final Gem origin;

    @Override
    public void run() {
        Gem gem = origin;
        TextureRegion textureRegion = FxAssets.glowRegion;
        int i = 30;
        // The pre-decrement runs the body for i = 29 down to 0, thirty times. With no glow region
        // loaded, the loop still runs but adds nothing.
        while (--i >= 0) {
            // Horizontal speed is 25 to 200 in either direction, vertical speed is -80 to 350, and
            // spin is -100 to 100. Start points jitter up to 5 units from the centre.
            float random = ((MathUtils.randomBoolean() ? 1.0f : -1.0f) * MathUtils.random(25, 200)) + 0.0f;
            float random2 = MathUtils.random(-80, 350) + 0.0f;
            float random3 = 0.0f + MathUtils.random(-100, 100);
            if (textureRegion != null) {
                float X = gem.getCenterX() + MathUtils.random(-5.0f, 5.0f);
                float Y = gem.getCenterY() + MathUtils.random(-5.0f, 5.0f);
                Particle obtain = Particle.pool.obtain();
                obtain.setX(X);
                obtain.setY(Y);
                obtain.velocityX = random;
                obtain.velocityY = random2;
                obtain.spin = random3;
                obtain.fadeRate = 0.0f;
                obtain.scaleRate = -1.0f;
                obtain.setRegion(textureRegion);
                obtain.setScale(0.7f);
                BoardScreen.current.addBonusActor(obtain);
                obtain.gravity = -1500.0f;
            }
        }
    }

    public SpawnSparksTask(Gem gem) {
        this.origin = gem;
    }
}
