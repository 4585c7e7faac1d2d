/*
 * A pooled scene2d actor that draws an animation and, while moving is true, travels vertically
 * under a constant downward pull of 1600 units per second squared.
 */
package app.fx.particle.util;

import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class ScrollingSprite extends Actor implements Pool.Poolable {

    public Animation<Sprite> frames;
    public float velocity, stateTime;
    public boolean moving = false;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (moving) {
            moveBy(0, AppUtils.displacement(velocity, -1600, delta));
            // Velocity drops by 1600*delta after the displacement is computed, e.g. 400 at delta
            // 0.1 becomes 240, so the sprite rises, slows, then falls.
            velocity += -1600 * delta;
            // the animation only advances once the sprite is falling
            if (velocity < 0) {
                stateTime += delta;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        frames.getKeyFrame(stateTime).setColor(1, 1, 1, getColor().a * parentAlpha);
        frames.getKeyFrame(stateTime).setPosition(getX() + -10, getY() + -10);
        frames.getKeyFrame(stateTime).draw(batch);
    }

    @Override
    public void reset() {
        // Only animation time, tint and actions are restored here; velocity and moving keep their
        // values.
        stateTime = 0;
        setColor(1, 1, 1, 1);
        clearActions();
    }
}
