/*
 * Runnable for Actions.run that makes the owner's click circle fully opaque at once, because the
 * fade has zero duration.
 */
package tutorial.ui.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FadeInAction implements Runnable
{
    public final FingerTutorial owner;
    
    public FadeInAction(final FingerTutorial owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.circleImage.addAction(Actions.fadeIn(0.0f));
    }
}
