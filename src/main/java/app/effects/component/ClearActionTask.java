/*
 * Runnable that sets a pulse component's pulseAction to null; it runs as the final step of the
 * pulse sequence.
 */
package app.effects.component;

public final class ClearActionTask implements Runnable {
    public final PulseComponent pulse;

    @Override
    public final void run() {
        pulse.pulseAction = null;
    }

    public ClearActionTask ( PulseComponent pulse ) {
        this.pulse = pulse;
    }
}
