/*
 * Back-style easing whose overshoot before and after the midpoint comes from separate start and
 * end values, both doubled. Both halves give 0.5 at time 0.5, with 0 at 0 and 1 at 1.
 */
package app.spine.actor;

import com.badlogic.gdx.math.Interpolation;

public class SymmetricInterpolation extends Interpolation
{
    public final float start;
    public final float end;

    public SymmetricInterpolation(float start, float end)
    {
        this.start = start * 2f;
        this.end = end * 2f;
    }

    @Override
    public float apply(float time)
    {
        if (time <= 0.5f)
        {
            time *= 2f;
            return (time * time) * ((1 + start) * time - start) / 2;
        }

        time = (time - 1f) * 2f;
        return (time * time) * ((1 + end) * time + end) / 2 + 1;
    }
}
