/*
 * Shared stateless runnable that plays sound 111; FlyAction queues it at launch.
 */
package app.game.move;

import app.audio.SoundBank;

public final class PlaySoundTask implements Runnable {
    public static final PlaySoundTask INSTANCE = new PlaySoundTask();

    @Override
    public final void run() {
        SoundBank.play(111);
    }
}
