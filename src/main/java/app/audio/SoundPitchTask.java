/*
 * Plays a sound once and sets the pitch of that playing instance.
 */
package app.audio;

import com.badlogic.gdx.audio.Sound;

public final class SoundPitchTask implements Runnable{

    /**
     * 要改变音调的音频对象
     */
    public final Sound sound;

    /**
     * 音调
     */
    public final float pitch;

    public SoundPitchTask(Sound sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /**
     * 播放音效并设置其音调
     */
    @Override
    public final void run() {
        // 设置音调
        Sound sound = this.sound;
        float pitch = this.pitch;
        // play returns the id of the new instance, so setPitch changes only this playback, not
        // other instances of the same sound.
        sound.setPitch(sound.play(), pitch);
    }
}
