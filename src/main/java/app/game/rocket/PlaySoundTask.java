/*
 * Shared, stateless Runnable whose single instance plays sound 81 each time it runs.
 */
package app.game.rocket;

import app.audio.SoundBank;

// Lambda implementation for Runnable
public final class PlaySoundTask implements Runnable {

    public static final PlaySoundTask INSTANCE = new PlaySoundTask();

    @Override
    public final void run() {
        SoundBank.play(81);
    }
}
