/*
 * Shared, stateless action that plays a sound; the victory overlay runs it 0.4s after the backdrop
 * starts darkening.
 */
package app.game.celebration;

import app.audio.SoundBank;

public final class TrackEventRunnable implements Runnable {
    public static final TrackEventRunnable INSTANCE = new TrackEventRunnable();

    @Override
    public final void run() {
        SoundBank.play(35);
    }
}
