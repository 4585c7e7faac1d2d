/*
 * Springs its actor's rotation back to the angle captured on the first act call, made while
 * elapsed is 0 and started is false. Each frame the rotation moves by velocity while a damped
 * spring turns velocity toward that angle. Once elapsed passes maxTime, it snaps to the angle and
 * finishes. Motion needs a nonzero starting velocity set from outside. restart zeroes velocity and
 * elapsed, so the angle is captured again.
 */
package app.spine.actor;

import com.badlogic.gdx.scenes.scene2d.Action;

public class SpringRotateAction extends Action
{
    public float maxTime;

    public boolean started;
    public float elapsed;
    public float velocity;
    public float targetRotation;

    @Override
    public boolean act(float delta)
    {
        if (elapsed == 0 && !started)
        {
            targetRotation = getActor().getRotation();
        }

        if (elapsed > maxTime)
        {
            getActor().setRotation(targetRotation);
            return true;
        }

        float stiffness = 0.03f;
        float damping = 0.15f;  // higher value lower oscillations

        // With target 0, rotation 10 and velocity 0, x is -0.3. The rotation stays at 10 this
        // frame, and the next frame starts turning by -0.3.
        float x = (targetRotation - getActor().getRotation()) * stiffness - velocity * damping;
        getActor().setRotation(getActor().getRotation() + velocity);
        velocity += x;

        elapsed += delta;
        return false;
    }

    @Override
    public void restart()
    {
        velocity = 0;
        elapsed = 0;
    }
}
