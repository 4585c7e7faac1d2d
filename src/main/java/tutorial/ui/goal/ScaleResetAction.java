/*
 * Runnable that snaps the owner's click circle back to scale 1 at once, at the start of the finger
 * animation.
 */
package tutorial.ui.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ScaleResetAction implements Runnable
{
    public final FingerTutorial owner;
    
    public ScaleResetAction(final FingerTutorial owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.circleImage.addAction(Actions.scaleTo(1.0f, 1.0f, 0.0f));
    }
}
