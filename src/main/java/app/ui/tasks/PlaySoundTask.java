/*
 * A shared, stateless runnable that plays sound 40 from SoundBank.
 */
package app.ui.tasks;

import app.audio.SoundBank;

public final class PlaySoundTask implements Runnable {
    public static final PlaySoundTask INSTANCE = new PlaySoundTask();

    @Override
    public final void run() {
        SoundBank.play(40);
    }
}
