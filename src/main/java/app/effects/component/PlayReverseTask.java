/*
 * Runnable that starts the owner gem's animation playing in reverse, run after the pulse scales
 * up; the owner's behavior must be an AnimatedRenderer or the cast throws.
 */
package app.effects.component;

import app.effects.render.AnimatedRenderer;

public final class PlayReverseTask implements Runnable {
    public final PulseComponent pulse;

    @Override
    public final void run() {
        ((AnimatedRenderer)pulse.owner.behavior).play(false);
    }

    public PlayReverseTask ( PulseComponent pulse ) {
        this.pulse = pulse;
    }
}
