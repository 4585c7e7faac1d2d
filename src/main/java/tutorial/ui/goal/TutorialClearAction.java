/*
 * Runnable for the continue button that clears the tutorial layer and then fades it out over 0.4s.
 */
package tutorial.ui.goal;

import com.zentafen.three.game.tutorial.TutorialLayer;

public final class TutorialClearAction implements Runnable
{
    public final TutorialLayer layer;
    
    public TutorialClearAction(final TutorialLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public final void run() {
        this.layer.clear();
        this.layer.fadeOut(0.4f);
    }
}
