/*
 * Runs a coin rain that carries the pending coin total from TaskManager to the money counter in
 * the top panel. start builds a looping coin-spin animation and splits the total over 10 to 25
 * coin actors placed above the bottom panel. Each coin gets a delayed action sequence: a particle
 * burst, a flight to the counter, then crediting through CoinFlyToTarget, then removal. act
 * advances each coin's frame clock, and isFinished reports the flag that the last landing coin
 * sets. Coin actors stay in the fixed arrays and are reused on later runs, while reset stops and
 * detaches them.
 */
package game.tasks;

import app.game.board.TutorialScreen;
import app.ui.menu.actions.HudLayout;
import game.board.hud.AtlasImageActor;
import app.ui.menu.actions.BottomPanel;
import app.ui.menu.actions.MoneyCounter;
import app.ui.menu.actions.UpperPanel;
import app.effect.EffectGroup;
import app.assets.Assets;
import support.IdGenerator;
import app.spine.actor.SymmetricInterpolation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class CoinRainTask extends Task2 {
    /**
     * Number of leading slots of coins and coinTimes in use for the current run, clamped to 10..25
     * by start.
     */
    public int coinCount;
    public Animation<Drawable> coinAnimation;
    public AtlasImageActor[] coins;
    /**
     * Per-coin animation clocks in seconds; new coins start at a random value so they spin out of
     * phase.
     */
    public float[] coinTimes;
    public EffectGroup coinGroup;
    public Interpolation flightInterp;
    /**
     * Holds one id per coin in flight; CoinFlyToTarget releases them, and an empty set marks the
     * last arrival.
     */
    public IdGenerator rewardQueue;
    public Random random;
    public boolean finished;

    public CoinRainTask() {
        this.random = new Random();
        // Both arrays have 25 slots, which matches the upper clamp on coinCount in start.
        this.coins = new AtlasImageActor[25];
        this.coinTimes = new float[25];
        this.coinGroup = new EffectGroup();
        this.flightInterp = new SymmetricInterpolation(1.2f, 0.1f);
        this.rewardQueue = new IdGenerator();
    }

    @Override
    public void act(float delta) {
        // Only the first coinCount slots are advanced, and empty slots are skipped.
        for (int i = 0; i < this.coinCount; ++i) {
            if (this.coins[i] != null) {
                final float[] coinTimes = this.coinTimes;
                final int n = i;
                coinTimes[n] += delta;
                final AtlasImageActor coin = this.coins[n];
                final Animation<Drawable> coinAnimation = this.coinAnimation;
                final float[] coinTimes2 = this.coinTimes;
                coin.image.setDrawable(coinAnimation.getKeyFrame(coinTimes2[n]));
            }
        }
    }

    @Override
    public void start() {
        this.coinGroup.reset();
        this.rewardQueue.usedIds.clear();
        this.finished = false;
        final Array regions = Assets.atlas.findRegions("coin_rot");
        final Array<Drawable> array = new Array<Drawable>(regions.size);
        for (TextureRegion region : (Array<TextureRegion>) regions) {
            array.add(new TextureRegionDrawable(region));
        }
        // Frame time is 0.033 s plus a Gaussian sample divided by 200, clamped to ±0.008, so each
        // rain spins at 0.025 to 0.041 s per frame.
        this.coinAnimation = new Animation<Drawable>(MathUtils.clamp((float) (this.random.nextGaussian() / 200.0), -0.008f, 0.008f) + 0.033f, (Array<? extends Drawable>) array, Animation.PlayMode.LOOP);
        final HudLayout topBar = TutorialScreen.instance.topBar;
        final float upperOffset = HudLayout.upperOffset;
        final UpperPanel upperPanel = (UpperPanel) topBar.children.get("UPPER_PANEL");
        final BottomPanel bottomPanel = (BottomPanel) TutorialScreen.instance.topBar.children.get("BOTTOM_PANEL");
        final float topPadding = UpperPanel.topPadding;
        final UpperPanel upperPanel2 = upperPanel;
        final MoneyCounter money = (MoneyCounter) upperPanel2.children.get("money_item");
        // The flight target is the counter's position offset by its panel's position plus 30 on
        // each axis.
        final float targetX = upperPanel2.getX() + 30.0f + money.getX();
        final float targetY = upperPanel2.getY() + 30.0f + money.getY();
        final int coinTotal = TaskManager.coinTotal;
        final int n2 = 25;
        // Example: a total of 100 gives 100/3 = 33, clamped to 25 coins, worth 4 each with
        // remainder 0. A total of 7 gives 2, raised to 10 coins worth 0 each, and the last coin
        // adds the remainder of 7.
        this.coinCount = MathUtils.clamp(coinTotal / 3, 10, n2);
        final int value = coinTotal / this.coinCount;
        final int value2 = coinTotal % this.coinCount;
        for (int i = 0; i < this.coinCount; ++i) {
            // Actors are created only once per slot, and later runs reuse them with their existing
            // clocks.
            if (this.coins[i] == null) {
                this.coinTimes[i] = MathUtils.random();
                this.coins[i] = new AtlasImageActor(Assets.atlas, this.coinAnimation.getKeyFrame(this.coinTimes[i]));
            }
            // X centers on 240 with a Gaussian spread of 120 clamped to ±60; half the width is
            // subtracted so that value is the coin's center.
            this.coins[i].setX(240 - MathUtils.clamp((float) (this.random.nextGaussian() * 2.0 * 60.0), -60.0f, 60.0f) - this.coins[i].getWidth() / 2.0f);
            final AtlasImageActor actor = this.coins[i];
            final BottomPanel bottomPanel2 = bottomPanel;
            final float n = (float) (this.random.nextGaussian() * 20.0 + 30.0);
            // Y sits 2 to 60 above the bottom panel's top, with a mean of 30.
            actor.setY(bottomPanel2.getTop() + MathUtils.clamp(n, 2.0f, 60.0f));
            this.coinGroup.addActor(this.coins[i]);
            // Every coin takes its id here, before any action runs, so the id set can only empty
            // when the last coin lands.
            final int allocateId = this.rewardQueue.allocateId();
            final AtlasImageActor actor2 = this.coins[i];
            // Coins start after 0.8 s, each 0.03 s after the previous one. The 0.6 s flight ends
            // with the coin's center on the target, then the credit runs and the coin leaves the
            // group.
            this.coins[i].addAction(Actions.delay(i * 0.03f + 0.8f, Actions.sequence(Actions.run(new CoinBurst(this, actor2)), Actions.moveTo(targetX - actor2.getWidth() / 2.0f, targetY - actor2.getHeight() / 2.0f, 0.6f, this.flightInterp), Actions.run(new CoinFlyToTarget(this, targetX, targetY, money, value, allocateId, value2)), Actions.removeActor()
            )));
        }
        TutorialScreen.instance.contentLayer.addActor(this.coinGroup);
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void reset() {
        // Loops over all 25 slots rather than coinCount, so coins from any earlier, larger run are
        // also stopped and detached.
        for (int i = 0; i < 25; ++i) {
            if (this.coins[i] != null) {
                this.coins[i].clearActions();
                this.coins[i].remove();
            }
        }
        this.coinCount = 0;
        this.coinGroup.reset();
        this.rewardQueue.usedIds.clear();
        this.finished = false;
    }

    @Override
    public int getPriority() {
        // Under ByPriority's ascending order, 10 comes before FadeInTask's 11 and the popup tasks'
        // 200 and 202.
        return 10;
    }
}
