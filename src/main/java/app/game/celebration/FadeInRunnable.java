/*
 * Queued by the victory overlay 0.4s into the celebration: waits a further 0.03s, then fades the
 * victory animation in over 0.1s.
 */
package app.game.celebration;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FadeInRunnable implements Runnable {
    public final VictoryOverlay overlay;

    public FadeInRunnable(VictoryOverlay v) {
        overlay = v;
    }

    @Override
    public final void run() {
        overlay.victoryAnim.addAction(Actions.delay(0.03f, Actions.fadeIn(0.1f)));
    }
}
