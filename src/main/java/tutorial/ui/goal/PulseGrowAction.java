/*
 * Runnable that grows the owner's click circle to double size while fading it out over 0.2s,
 * forming the pulse shown as the finger presses.
 */
package tutorial.ui.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class PulseGrowAction implements Runnable
{
    public final FingerTutorial owner;
    
    public PulseGrowAction(final FingerTutorial owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.circleImage.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.2f), Actions.fadeOut(0.2f)));
    }
}
