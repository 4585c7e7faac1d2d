/*
 * Runs when one coin of a coin rain reaches the money counter. It plays a sound, spawns a small
 * burst of blurred particles at the target point and adds the coin's share to the counter. It then
 * releases the coin's id from the task's IdGenerator. When no ids remain, it adds the remainder of
 * the division and sets the task's finished flag, which is what CoinRainTask.isFinished reports.
 */
package game.tasks;

import app.core.GameApp;
import app.audio.SoundBank;
import app.game.board.TutorialScreen;
import app.ui.menu.actions.MoneyCounter;
import app.effects.particles.Particle;
import app.effects.particles.ParticleGroup;
import app.effects.particles.ParticleSpawner;

import com.badlogic.gdx.utils.Pools;

public final class CoinFlyToTarget implements Runnable {
    public final CoinRainTask task;
    public final float x;
    public final float y;
    public final MoneyCounter moneyItem;
    public final int amount;
    public final int id;
    public final int remainder;

    public CoinFlyToTarget(CoinRainTask task, float x, float y, MoneyCounter moneyItem, int amount, int id, int remainder) {
        this.task = task;
        this.x = x;
        this.y = y;
        this.moneyItem = moneyItem;
        this.amount = amount;
        this.id = id;
        this.remainder = remainder;
    }

    @Override
    public final void run() {
        CoinRainTask coinRainTask = this.task;
        float f = this.x;
        float f2 = this.y;
        MoneyCounter counter = this.moneyItem;
        int i = this.amount;
        int i2 = this.id;
        int i3 = this.remainder;
        SoundBank.play(60);
        ParticleGroup particleGroup = Pools.obtain(ParticleGroup.class);
        Particle particle = Pools.obtain(Particle.class);
        // The pooled particle is reset before its fields are set, so no values carry over from an
        // earlier use.
        particle.reset();
        particle.velocityX = 150.0f;
        particle.velocityY = 150.0f;
        particle.region = GameApp.getRegion("particles", "small_blur_ball");
        particle.scale = 0.1f;
        particle.gravity = 0.0f;
        particle.drag = 0.05f;
        particle.scaleFadeRate = 0.01f;
        particle.fadeStartAge = 0.1f;
        ParticleSpawner.spawn(particleGroup, new ParticleSpawner.Bounds(f, f2, 0.0f, 0.0f, 1), 3, 8.0f, particle);
        TutorialScreen.instance.contentLayer.addActor(particleGroup);
        counter.pulseEffect.reset();
        counter.addCoins(i);
        // Releasing this coin's id first lets the hasIds check below tell whether this was the
        // last coin still in flight.
        coinRainTask.rewardQueue.usedIds.removeValue(i2);
        // The last coin to land also adds the remainder of the division
        if (!coinRainTask.rewardQueue.hasIds()) {
            counter.addCoins(i3);
            coinRainTask.finished = true;
        }
    }
}
