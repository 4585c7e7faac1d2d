/*
 * Draws a gem using frames of the shared gem animation. play restarts the clock and chooses
 * forward or reversed playback, playing a sound only when forward. Each draw while playing
 * advances the clock by the frame delta, picks the matching key frame and stops once the
 * animation's duration is reached. load shows the first frame.
 */
package app.effects.render;

import app.audio.SoundBank;
import game.gem.GemUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedRenderer extends RegionRenderer {
    public Animation.PlayMode playMode;
    public float              time;
    public boolean            playing = false;

    public void play (boolean forward) {
        time = 0;
        playMode = forward ? Animation.PlayMode.NORMAL : Animation.PlayMode.REVERSED;
        playing = true;

        if (forward) {
            SoundBank.play(83);
        }
    }

    @Override
    public void draw(Batch batch) {
        if (playing) {
            time += Gdx.graphics.getDeltaTime();
            // The animation is shared through GemUtils, so its play mode is set only for this
            // lookup and put back to NORMAL right after.
            GemUtils.animation.setPlayMode(playMode);
            setRegion((TextureRegion)GemUtils.animation.getKeyFrame(time));
            GemUtils.animation.setPlayMode(Animation.PlayMode.NORMAL);

            // When playback stops, the last frame chosen stays as the region.
            if (time >= GemUtils.animation.getAnimationDuration()) {
                playing = false;
                time = 0;
            }
        }

        super.draw(batch);
    }

    @Override
    public void load() {
        playMode = Animation.PlayMode.NORMAL;
        setRegion((TextureRegion)GemUtils.animation.getKeyFrame(0));
    }

    @Override
    public void reset() {
        super.reset();
        playing = false;
        time = 0;
    }
}
