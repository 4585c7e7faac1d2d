/*
 * A shared runnable that plays sound 93 through SoundBank.
 */
package app.dailybonus;

import app.audio.SoundBank;

public final class PlaySoundRunnable implements Runnable {
    public static final PlaySoundRunnable INSTANCE = new PlaySoundRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        SoundBank.play(93);
    }
}
