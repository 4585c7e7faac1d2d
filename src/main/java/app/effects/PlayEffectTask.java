/*
 * Runnable fired when a collected gem reaches its goal icon. It plays a sound and starts the given
 * pooled effect, centred on that gem, through the board overlay.
 */
package app.effects;

import app.audio.SoundBank;
import app.game.board.BoardScreen;
import game.gem.Gem;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class PlayEffectTask implements Runnable {

    public final TeskinParticleEffectPool.PooledEffect effect;
    public final Gem target;

    public PlayEffectTask(TeskinParticleEffectPool.PooledEffect effect, Gem gem) {
        this.effect = effect;
        this.target = gem;
    }

    @Override
    public final void run() {
        TeskinParticleEffectPool.PooledEffect pooledEffect = effect;
        Actor anchor = target;
        SoundBank.play(81);
        BoardScreen.current.overlay
            .addEffectAt(pooledEffect, anchor, (anchor.getWidth() / 2.0f), (anchor.getHeight() / 2.0f));
    }
}
