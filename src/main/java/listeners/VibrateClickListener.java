/*
 * Click listener that calls SoundBank.play with a duration in milliseconds, 16 by default, on each
 * click.
 */
package listeners;

import app.audio.SoundBank;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class VibrateClickListener extends ClickListener {
    public int durationMs = 16;

    public VibrateClickListener() {
    }

    public VibrateClickListener(int durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundBank.play(durationMs);
    }
}
