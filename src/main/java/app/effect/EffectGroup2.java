/*
 * Keeps a list of pooled effects, ticks each one every frame, releases and drops those that report
 * completion, and draws the rest shifted by the group's position, with additive blending when
 * additive is set.
 */
package app.effect;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class EffectGroup2 extends Actor {
    public boolean additive;
    /**
     * Unordered array, so removeIndex moves the last element into the freed slot.
     */
    public Array<Effect> actors = new Array<Effect>(false, 16, Effect.class);
    @Override
    public void act(float delta) {
        if (actors.isEmpty()) return;
        // Walking backwards means the element moved into a removed slot has already acted this
        // frame, so none is skipped or run twice.
        for (int i = actors.size-1; i >= 0; i--) {
            actors.get(i).act(delta);
            if (actors.get(i).isComplete()) {
                actors.get(i).release();
                actors.removeIndex(i);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Each remaining effect goes back to its pool before the list is emptied.
        if (actors.size > 0) for (Effect actor : actors) if (actor != null) actor.release();
        actors.clear();
        actors.truncate(16);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (actors.isEmpty()) return;
        if (additive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        float x = getX(), y = getY();
        for (int i = 0, len = actors.size; i < len; i++) {
            // Effects hold coordinates local to the group and are shifted by its position only
            // while they draw.
            actors.get(i).moveBy(x, y);
            actors.get(i).draw(batch, alpha);
            actors.get(i).moveBy(-x, -y);
        }
        // Puts back the standard alpha blend so later draws are not additive.
        if (additive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static abstract class Effect extends LightActable implements Pool.Poolable {
        public abstract boolean isComplete();

        public abstract void release();
    }
}
