/*
 * Scales its actor by 1 − (sin t / t)² with t = elapsed × speed, finishing once t reaches repeat ×
 * π. Scale is 0 at t = 0, about 0.59 at π/2 and 1 at each multiple of π.
 */
package app.spine.actor;

import com.badlogic.gdx.scenes.scene2d.Action;

public class PulseAction extends Action
{
    public float elapsed;
    public double duration;
    public float speed;

    public PulseAction(int repeat, float speed)
    {
        this.duration = repeat * Math.PI;
        this.speed = speed;
    }

    @Override
    public boolean act(float delta)
    {
        if (elapsed * speed < duration)
        {
            double val = elapsed * speed == 0 ? 1 : Math.sin(elapsed * speed) / (elapsed * speed);
            float scale = (float) (1 - Math.pow(val, 2));

            actor.setScale(scale);
            elapsed += delta;
            return false;
        }

        return true;
    }
}
