/*
 * Runnable that snaps the owner's click circle back to normal size and fades it in over 0.1s,
 * ready for the next pulse.
 */
package tutorial.ui.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class PulseResetAction implements Runnable
{
    public final FingerTutorial owner;
    
    public PulseResetAction(final FingerTutorial owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.circleImage.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.0f), Actions.fadeIn(0.1f)));
    }
}
