/*
 * Wraps one actor and scales itself about that actor's center along a half sine while time is at
 * or below startTime, turning on transform only during that window. The constructor sets time to
 * startTime, so any positive delta moves time past the window and no wobble runs until reset sets
 * time to 0. reset does that only once time has reached cycleLength.
 */
package app.spine.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class WobbleGroup extends Group
{
    public double amplitude;
    public double phase;

    public double time;
    public double startTime;
    public double cycleLength;

    public Actor wrappedActor;
    public float baseScale = 1f;

    public WobbleGroup(Actor actorForWrapping, double startTime, double amplitude) {
        setTransform(false);
        wrappedActor = actorForWrapping;

        this.startTime = startTime;
        this.amplitude = amplitude;

        addActor(wrappedActor);

        setSize(wrappedActor.getWidth(), wrappedActor.getHeight());
        time += this.startTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        setSize(wrappedActor.getWidth(), wrappedActor.getHeight());
        // Alignment 1 is center, so the origin is the wrapped actor's center in this group's
        // coordinates.
        setOrigin(wrappedActor.getX(1), wrappedActor.getY(1));

        time += delta;

        // Scale along a half sine wave while still inside the wobble window.
        if (time <= startTime)
        {
            // Transform is needed so the scale is applied to the children
            setTransform(true);
            // With startTime 0.4 and amplitude 0.1, time 0.2 gives the peak scale baseScale + 0.1,
            // and time 0.4 brings it back to baseScale.
            phase = Math.sin(Math.PI * time / startTime) * amplitude;
            setScale((float) (baseScale + phase));
        }
        else
        {
            setTransform(false);
            phase = 0;
            setScale(baseScale);
        }
    }

    public void reset() {
        if (this.time >= this.cycleLength) {
            // Restart the wobble from the beginning.
            setSize(wrappedActor.getWidth(), wrappedActor.getHeight());
            time = 0;
        }
    }
}
