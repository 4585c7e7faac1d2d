/*
 * Runs a pooled coin animation: spawn scatters up to 100 spinning coins around an origin, advance
 * steps each coin's spin, and startCollect flies them one after another to a target. Each flight
 * runs SpawnEffectTask at its start, plays a sound on arrival, then runs SpawnCoinTask, which
 * credits the listener, and removes the coin. Coin actors live in a fixed array and are reused
 * after reset, so spawn must run before startCollect to fill slots 0 to coinCount-1.
 */
package app.effects2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.audio.SoundBank;
import app.effect.EffectGroup;
import game.board.hud.AtlasImageActor;
import app.spine.actor.SymmetricInterpolation;
import app.ui.menu.actions.MoneyCounter;
import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.AtlasRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public abstract class CoinBurst implements Pool.Poolable {

    /**
     * delay and stagger set when each coin leaves in startCollect; reachRadius is a fraction of a
     * coin's scaled size used as the arrival tolerance.
     */
    public float duration, delay = 0.6f, stagger = 0.04f, coinScale, moveDuration, reachRadius = 0, originX, originY, targetX, targetY;
    public int coinCount, level;
    public boolean effectsEnabled = true, particlesEnabled = true;

    public Random random = new Random();
    /**
     * Fixed capacity of 100, matching the clamp in spawn and the loop in reset.
     */
    public AtlasImageActor[] coins = new AtlasImageActor[100];
    /**
     * Per-coin spin clock; a new coin starts at a random value in [0,1), so coins turn out of
     * phase.
     */
    public float[] coinTimes = new float[100];
    public EffectGroup coinGroup = new EffectGroup();
    public Interpolation interp;
    public Animation<Drawable> animation;

    public MoneyCounter listener;

    public abstract void initCoins ();

    public CoinBurst() {
        interp = new SymmetricInterpolation(1.2f, 0.1f);
        TextureAtlas.AtlasRegion[] regions = Assets.atlas.findRegions("coin_rot").toArray(TextureAtlas.AtlasRegion.class);
        Array<Drawable> drawables = new Array<Drawable>(regions.length);
        for (TextureAtlas.AtlasRegion region : regions)
            drawables.add(new AtlasRegionDrawable(region));
        // Frame time is 0.033 plus a Gaussian sample divided by 200, clamped to [0, 0.008], so
        // 0.033 to 0.041 seconds. Any negative sample gives exactly 0.033, and the value is picked
        // once per instance.
        animation = new Animation<Drawable>((float) MathUtils.clamp(random.nextGaussian() / 200, 0, 0.008f) + 0.033f, drawables, Animation.PlayMode.LOOP);
    }

    public void advance(float delta) {
        for (int i = 0; i < coinCount; i++) {
            if (coins[i] != null) {
                coinTimes[i] += delta;
                coins[i].image.setDrawable(animation.getKeyFrame(Math.max(coinTimes[i], 0)));
            }
        }
    }

    public void spawn(int coins) {
        // start is the count before this spawn. For example, 95 + 10 gives 100, so start is 95.
        int start = coinCount;
        // Extra coins past 100 are dropped: with coinCount 98, spawn(5) fills only slots 98 and
        // 99. A negative argument lowers coinCount and the loop then does nothing.
        coinCount = MathUtils.clamp(coinCount + coins, 0, 100);
        for (int i = start; i < this.coinCount; i++) {
            // An actor is created only the first time its slot is used; later spawns reuse the one
            // reset took off the stage.
            if (this.coins[i] == null) {
                coinTimes[i] = MathUtils.random();
                this.coins[i] = new AtlasImageActor(Assets.atlas, animation.getKeyFrame(coinTimes[i]));
            }
            this.coins[i].setOrigin(Align.center);
            this.coins[i].setScale(0);
            // The Gaussian offset times 40 is clamped to ±20 units around the origin. Half the
            // coin's size at coinScale is then subtracted so the scattered point is its centre.
            this.coins[i].setX(originX + MathUtils.clamp((float) (random.nextGaussian() * 2 * 20), -20, 20) - this.coins[i].getWidth() * coinScale / 2);
            this.coins[i].setY(originY + MathUtils.clamp((float) (random.nextGaussian() * 2 * 20), -20, 20) - this.coins[i].getHeight() * coinScale / 2);
            // Coins start at scale 0 and grow to coinScale over duration, overshooting with a
            // swing-out curve.
            this.coins[i].addAction(scaleTo(coinScale, coinScale, duration, new Interpolation.SwingOut(7)));
            coinGroup.addActor(this.coins[i]);
        }
    }

    /**
     * Gives the same value for every index; SpawnCoinTask credits this amount to the counter per
     * coin.
     */
    public int getLevel(int i) {
        return level;
    }

    /**
     * Builds {@link Action} for collecting coin then
     * return full collecting {@link Action}.
     */
    public Action buildCollectAction(final Actor coin, final int i) {
        // The parallel step ends only when both the move has run its full moveDuration and the
        // arrival check has passed. Only then do the counter particles spawn and the coin leave
        // the stage.
        return sequence(
                // Create effect.
                run(new SpawnEffectTask(this, coin)),
                // Fly coin toward targetX, targetY until reached.
                parallel(
                        moveTo(targetX - coin.getWidth() * coin.getScaleX() / 2, targetY - coin.getHeight() * coin.getScaleY() / 2, moveDuration, interp),
                        new Action() {
                            // Captured when the action is built from the coin's scale at that
                            // moment, using the same formula as the moveTo above, so both aim at
                            // one point.
                            public float xTarget = targetX - coin.getWidth() * coin.getScaleX() / 2;
                            public float yTarget = targetY - coin.getHeight() * coin.getScaleY() / 2;

                            @Override
                            public boolean act(float delta) {
                                // Tolerance is scaled size times reachRadius; a 40-unit coin at
                                // scale 0.5 with reachRadius 0.25 arrives within 5 units.
                                // Returning true ends this action, so the sound plays once.
                                if (MathUtils.isEqual(xTarget, coin.getX(), coin.getWidth() * coin.getScaleX() * reachRadius) && MathUtils.isEqual(yTarget, coin.getY(), coin.getHeight() * coin.getScaleY() * reachRadius)) {
                                    SoundBank.play(60);
                                    return true;
                                }
                                return false;
                            }
                        }),
                // Create coin counter particles.
                run(new SpawnCoinTask(this, i)),
                // Remove coin from stage.
                removeActor());
    }

    /**
     * Build collect action for each coin, then start each action.
     */
    public void startCollect() {
        for (int i = 0; i < coinCount; i++) {
            // Coin i waits delay + i*stagger; with the defaults coin 0 leaves at 0.6 s and coin 10
            // at 1.0 s.
            coins[i].addAction(delay(delay + i * stagger, buildCollectAction(coins[i], i)));
        }
    }

    @Override
    public void reset() {
        // Walks all 100 slots rather than coinCount, stopping actions and detaching every actor
        // but keeping it in the array for the next spawn.
        for (int i = 0; i < 100; i++) {
            if (coins[i] != null) {
                coins[i].clearActions();
                coins[i].remove();
            }
        }
        coinCount = 0;
        coinGroup.reset();
    }
}
