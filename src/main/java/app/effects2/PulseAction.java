/*
 * Action that rocks an actor's scale on a sine of its own clock and never reports itself finished,
 * so it runs until it is removed.
 */
package app.effects2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Pulses the actor's scale every frame.
 */
public class PulseAction extends Action {

    public float frequencyX = 1;
    /**
     * Copied from frequencyX only when the object is created; changing frequencyX later leaves
     * this unchanged.
     */
    public float frequencyY = frequencyX;
    public float baseScaleX = 0.95f;
    public float baseScaleY = baseScaleX;
    public float targetScaleX = 1;
    public float targetScaleY = targetScaleX;
    public float time;


    @Override
    public boolean act(float delta) {
        // The sine is halved, so with the defaults the scale swings from 0.925 to 0.975.
        actor.setScaleX(baseScaleX + (targetScaleX - baseScaleX) * MathUtils.sin(frequencyX * time + frequencyX) / 2);
        actor.setScaleY(baseScaleY + (targetScaleY - baseScaleY) * MathUtils.sin(frequencyY * time + frequencyY) / 2);
        // The clock moves a fixed 0.016 per call and ignores delta, so pulse speed follows the
        // frame rate.
        time += 0.016f;
        return false;
    }
}
