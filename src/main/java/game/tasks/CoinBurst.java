/*
 * Runs as one scheduled step of a coin's flight in a coin rain: it takes a pooled particle effect,
 * places it on the coin's center and hands it to the task's effect group to follow that coin.
 */
package game.tasks;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.board.hud.AtlasImageActor;
import app.effects.particles.ParticleEffects;

public final class CoinBurst implements Runnable {
    public final CoinRainTask task;
    public final AtlasImageActor coin;

    public CoinBurst(CoinRainTask task, AtlasImageActor coin) {
        this.task = task;
        this.coin = coin;
    }

    @Override
    public final void run() {
        CoinRainTask coinRainTask = this.task;
        Actor actor = this.coin;
        TeskinParticleEffectPool.PooledEffect obtainEffect = ParticleEffects.obtainEffect();
        // Alignment 1 is scene2d's center constant, so the effect starts at the coin's middle.
        obtainEffect.setPosition(actor.getX(1), actor.getY(1));
        obtainEffect.reset();
        coinRainTask.coinGroup.addFollowingEffect(obtainEffect, actor);
    }
}
