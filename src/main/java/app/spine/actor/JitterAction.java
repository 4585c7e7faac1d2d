/*
 * Keeps its target jittering around the position it had on the first act call. A random velocity
 * moves the actor, a weak damped spring pulls it back toward that origin, and a new random
 * velocity replaces the old one about once a second. It never finishes; reset clears started so
 * the next run recaptures the origin.
 */
package app.spine.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class JitterAction extends Action
{
    public boolean started;

    public float strength, rangeX, rangeY;

    public float originX, originY;

    public Vector2 velocity = new Vector2();
    public float elapsed;

    @Override
    public boolean act(float delta)
    {
        if (!started && !started)
        {
            Actor actor = getTarget();
            started = true;

            originX = actor.getX();
            originY = actor.getY();

            elapsed = 0;

            // Each component is a random sign times a value in [0, range], so rangeX 4 gives
            // anything from -4 to 4.
            velocity.set((MathUtils.random(1) == 1 ? 1 : -1) * MathUtils.random(rangeX),
                    (MathUtils.random(1) == 1 ? 1 : -1) * MathUtils.random(rangeY));
        }

        if (elapsed >= 1)
        {
            velocity.set((MathUtils.random(1) == 1 ? 1 : -1) * MathUtils.random(rangeX),
                    (MathUtils.random(1) == 1 ? 1 : -1) * MathUtils.random(rangeY));
            elapsed = 0;
        }

        float stiffness = 0.005f;
        float damping = 0.02f;

        // The pull is taken from the position before the move and is applied per frame, not scaled
        // by delta. For example, origin 100, x 110 and velocity 2 give -0.05 - 0.04 = -0.09, so
        // velocity becomes 1.91 after x has moved by 2 × strength.
        float x = (originX - getTarget().getX()) * stiffness - velocity.x * damping;
        getTarget().setX(getTarget().getX() + velocity.x * strength);
        velocity.x += x;

        float y = (originY - getTarget().getY()) * stiffness - velocity.y * damping;
        getTarget().setY(getTarget().getY() + velocity.y * strength);
        velocity.y += y;

        elapsed += delta;

        return false;
    }

    @Override
    public void reset()
    {
        started = false;
        super.reset();
    }
}
