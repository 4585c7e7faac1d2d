/*
 * The victory overlay schedules one of these per firework at that firework's delay: it plays a
 * sound, fades that firework in, then pauses ticks through the shared reset runnable.
 */
package app.game.celebration;

import app.audio.SoundBank;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FadeSequenceRunnable implements Runnable {
    public final int index;
    public final VictoryOverlay overlay;

    public FadeSequenceRunnable(VictoryOverlay o, int i) {
        overlay = o;
        index = i;
    }

    @Override
    public final void run() {
        SoundBank.play(90);
        // index must be a valid fireworks slot, 0 to 5 for the six fireworks.
        overlay.fireworks[index].addAction(Actions.delay(0.03f,
            Actions.sequence(Actions.fadeIn(0.1f), Actions.run(ResetRunnable.INSTANCE))));
    }
}
