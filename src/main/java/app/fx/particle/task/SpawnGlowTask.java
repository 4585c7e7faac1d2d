/*
 * Runnable that first plays a sound chosen from code. It then adds a pooled barrels particle
 * effect to the owner at the target cell's centre. Finally it places a glow image on the owner's
 * effect layer, which grows, fades and removes itself.
 */
package app.fx.particle.task;

import app.core.GameApp;
import app.effect.EffectGroup;
import app.effects.particles.ParticleEffects;
import app.game.rocket.Cell;
import app.audio.GameAssets;
import app.audio.SoundBank;
import app.audio.SoundPitchTask;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.IntMap;

public final class SpawnGlowTask implements Runnable {
    public final PooledLayer owner;
    public final int code;
    public final Cell target;

    public SpawnGlowTask(PooledLayer owner, int code, Cell target) {
        this.owner = owner;
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        EffectGroup owner = this.owner;
        int code = this.code;
        Cell target = this.target;

        // Codes 1 to 3 map to sound ids 97 to 99, and lower codes clamp to 97, so code 0 also
        // plays sound 97.
        int sepCode = code + 97 - 1;

        if (sepCode <= 99) {
            int clamped = MathUtils.clamp(sepCode, 97, 99);
            SoundBank.play(clamped);
        } else {
            // Past the last sound id, replay it with a rising pitch
            code -= 3;
            // Pitch rises by 0.05 for each step past 3: code 5 plays sound 99 at pitch 1.1.
            float pitch = code * 0.05f + 1f;

            IntMap<String> soundPaths = SoundBank.soundPaths;
            if (GameApp.getSettings().isSoundEnabled()) {
                int[] playCounts = SoundBank.playCounts;
                int streamCount = playCounts[99];
                // Playback only happens while sound 99's play counter is below 1; the counter is
                // incremented before the pitched playback is queued on the executor.
                if (streamCount < 1) {
                    Sound s = SoundBank.soundsById.get(99);
                    if (s != null) {
                        playCounts[99] += 1;
                        SoundBank.executor.execute(new SoundPitchTask(s, pitch));
                    }
                }
            }
        }

        TeskinParticleEffectPool.PooledEffect main = ParticleEffects.barrelsContPool.obtain();
        main.setPosition(target.getX(1), target.getY(1));
        main.reset();
        owner.addEffect(main);

        Image glow = new Image(GameAssets.inGameAtlas.findRegion("glowing_circle"));
        glow.setOrigin(1);
        glow.setScale(0.1f);
        glow.setPosition(target.getX(1), target.getY(1), 1);

        Interpolation interp = Interpolation.sineOut;
        // Scale goes from 0.1 to 1.4 over one second, while the fade starts at 0.2 s and lasts 0.8
        // s, so both end together before removeActor runs.
        Action scaleFade = Actions.parallel(
                Actions.scaleTo(1.4f, 1.4f, 1f, interp),
                Actions.delay(0.2f, Actions.fadeOut(0.8f, interp))
        );
        Action seq = Actions.sequence(scaleFade, Actions.removeActor());
        glow.addAction(seq);

        owner.effectLayer.addActor(glow);
    }
}
