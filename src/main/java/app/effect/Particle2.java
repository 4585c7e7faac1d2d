/*
 * A pooled sprite particle. Each act call moves it by its velocity under gravity and spins it.
 * Scaling by growSpeed begins once lifeLeft runs out, and fading by fadeRate begins once
 * alphaDelay runs out. draw renders it with its own alpha, optionally with additive blending, and
 * release hands it back to Pools, where reset restores the field defaults.
 */
package app.effect;

import support.RegionRenderer;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Particle2 extends EffectGroup2.Effect implements Pool.Poolable {

    public TextureRegion region;
    public float velocityX;
    public float velocityY;
    public float spin;
    public float growSpeed;
    /**
     * Alpha change per second once alphaDelay has run out; negative values fade, and the result is
     * clamped to [0, 1].
     */
    public float fadeRate;
    public float lifeLeft;
    public float alphaDelay;
    public float dragX;
    public float dragY;
    public float gravity = -500f;
    /** Scale at or below which the particle is finished. */
    public float minScale = 0.03f;
    public boolean finished;
    public boolean additive;

    @Override
    public boolean isComplete() {
        return finished;
    }

    @Override
    public void act(float delta) {
        if (finished) return;
        // The vertical step comes from AppUtils.displacement using the velocity before this
        // frame's gravity is added on the next line.
        moveBy(velocityX * delta, AppUtils.displacement(velocityY, gravity, delta));
        velocityY += gravity * delta;
        rotateBy(spin * delta);
        if (lifeLeft <= 0f) {
            scaleBy(growSpeed * delta);
        }
        if (alphaDelay <= 0f) {
            setAlpha(MathUtils.clamp(getAlpha() + fadeRate * delta, 0f, 1f));
        }
        // Finishes when alpha is within 0.03 of zero or the scale is minScale or less. A finished
        // particle neither moves nor draws.
        if (MathUtils.isZero(getAlpha(), 0.03f) || getScaleX() <= minScale) {
            finished = true;
        }
        // Drag removes a fixed fraction of velocity per act call, not per second: with dragX 0.1,
        // a velocityX of 200 becomes 180.
        velocityX -= dragX * velocityX;
        velocityY -= dragY * velocityY;
        spin -= spin * 0f;
        // Both timers count down after the checks above, so with alphaDelay 0.05 and delta 0.02
        // fading first happens on the fourth call.
        alphaDelay -= delta;
        lifeLeft -= delta;
    }

    @Override
    public void release() {
        Pools.free(this);
    }

    public void setMotion(float vx, float vy, float spinRate) {
        velocityX = vx;
        velocityY = vy;
        spin = spinRate;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.finished) return;
        // The packed batch color is saved and restored so later draws are not tinted with this
        // particle's alpha.
        float originalColor = batch.getPackedColor();
        batch.setColor(1f, 1f, 1f, getAlpha());

        // Additive blending adds the alpha-scaled source color onto what is beneath, so
        // overlapping particles brighten.
        if (additive) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }

        RegionRenderer.drawRegionScaled(batch, region,
                getX(), getY(),
                getScaleX(),
                getRotation());

        batch.setPackedColor(originalColor);
    }

    @Override
    public void reset() {
        finished = false;
        region = null;
        velocityX = 0f;
        velocityY = 0f;
        spin = 0f;
        fadeRate = 0f;
        growSpeed = 0f;
        dragX = 0f;
        dragY = 0f;
        lifeLeft = 0f;
        alphaDelay = 0f;
        // Gravity and minScale go back to their initializer values, so a pooled particle starts
        // out like a new one.
        gravity = -500f;
        minScale = 0.03f;
        additive = false;
        setScale(1f);
        setRotation(0f);
        setPosition(0f, 0f);
        setAlpha(1f);
    }
}
