/*
 * Animates one pooled match burst in two phases: a head rectangle and a trailing rectangle first
 * stretch out between the start, end and mid points, then collapse back to one cell while two
 * tinted burst animations are started once. act advances the phase state and draw paints both
 * rectangles with the shared match-circle patch. The owning group polls isComplete after each act
 * and then calls release, which returns the instance to the pool registered in the static block.
 */
package app.effect;

import app.audio.GameAssets;
import app.board.GameBoard;
import app.core.GameConstants;
import app.util.TextUtils2;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.ReflectionPool;

public class BurstEffect extends EffectGroup2.Effect implements Pool.Poolable {
    /**
     * Used by the static block both as the pool's initial capacity and as the most free instances
     * the pool keeps.
     */
    public static final int POOL_SIZE = GameConstants.tileTypes * GameConstants.boardHeight;
    public boolean finished = false;
    /**
     * duration times phase 0 and totalTime times phase 1; elapsed restarts at zero between them.
     */
    public float duration;
    public float totalTime;
    public float elapsed;
    public float startX, startY;
    public float endX, endY;
    public float height, width;
    public float midX, midY;
    public float trailWidth;
    public float scaleY;
    public float trailX, trailY;
    public float offsetX, offsetY;
    public int phase = 0;
    public boolean spawned = false;
    public boolean vertical = false;
    public Color tint;
    public Gem source;
    public static Color NORMAL_COLOR = Color.valueOf("FF8EFAFF");
    public static Color  LEVEL_ONE_COLOR = Color.valueOf("FFCD6EFF");
    public static Color  LEVEL_TWO_COLOR = Color.valueOf("01C3FFFF");
    public static Color  LEVEL_THREE_COLOR = Color.valueOf("8BF972FF");
    public static Color  LEVEL_FOUR_COLOR = Color.valueOf("F17374FF");
    public static Color  LEVEL_FIVE_COLOR = Color.valueOf("978AFEFF");

    /**
     * Maps source.color 0 to 4 onto the five constants above, and any other value, negatives
     * included, falls to LEVEL_FIVE_COLOR; source must not be null.
     */
    public static Color colorFor(Gem source) {
        switch (source.color) {
            case 0:
                return BurstEffect.NORMAL_COLOR;
            case 1:
                return BurstEffect.LEVEL_ONE_COLOR;
            case 2:
                return BurstEffect.LEVEL_TWO_COLOR;
            case 3:
                return BurstEffect.LEVEL_THREE_COLOR;
            case 4:
                return BurstEffect.LEVEL_FOUR_COLOR;
            default:
                return BurstEffect.LEVEL_FIVE_COLOR;
        }
    }
    static {
        new Color(0.5f, 0.5f, 0.5f, 1);
        // Registering this pool makes Pools.obtain and Pools.free for this class share it.
        Pools.set(BurstEffect.class, new ReflectionPool<>(BurstEffect.class, POOL_SIZE, POOL_SIZE));
    }
    @Override public boolean isComplete() {return finished;}


    @Override
    public void act(float delta) {
        if (finished) return;
        elapsed += delta;
        switch (phase) {
            case 0:
                // Phase 0 eases with fastSlow: at alpha 0 the trail sits at midX - cellSize - endX
                // with width cellSize, and at alpha 1 it sits at startX - endX with width midX -
                // startX.
                float alpha = Interpolation.fastSlow.apply(elapsed/duration);
                width = TextUtils2.lerp(startX, endX, alpha, GameConstants.cellSize);
                float lerp = TextUtils2.lerp(startY, endY, alpha, GameConstants.cellSize);
                height = lerp;
                trailX = (startX - midX + GameConstants.cellSize)*alpha + (midX-GameConstants.cellSize - endX);
                trailY = (startY - midY + GameConstants.cellSize)*alpha + (midY-GameConstants.cellSize - endY);
                trailWidth = (midX-startX-GameConstants.cellSize)*alpha + GameConstants.cellSize ;
                scaleY = (midY- startY - GameConstants.cellSize)*alpha+GameConstants.cellSize;
                if (elapsed > duration) {
                    phase++;
                    // Zeroing elapsed lets phase 1 measure its own time against totalTime.
                    elapsed = 0;
                }

                break;
            case 1:
                // Phase 1 eases with pow4In, sliding the head by offset while it shrinks back to
                // one cell: with startX - endX of 300 and alpha2 0.5, offsetX is 150 and width is
                // 150 + cellSize.
                float alpha2 = Interpolation.pow4In.apply(elapsed/totalTime);
                offsetX = (startX - endX)*alpha2;
                offsetY = (startY - endY)*alpha2;
                width = (startX - endX)*(1f-alpha2)+ GameConstants.cellSize;
                height = (startY - endY)*(1f-alpha2)+ GameConstants.cellSize;
                trailWidth = (midX-startX-GameConstants.cellSize)*(1f-alpha2) + GameConstants.cellSize ;
                scaleY = (midY- startY - GameConstants.cellSize)*(1f-alpha2)+GameConstants.cellSize;
                // spawned makes the two animations start once per use, on the first frame alpha2
                // passes 0.01: one centred on the end cell, one half a cell before the mid point,
                // each rotated by vertical.
                if (!spawned && alpha2 > 0.01f) {
                    spawned = true;
                    PooledAnimation burstEffect = PooledAnimation.obtain(GemUtils.burstAnimation, GemUtils.getAnimationDuration(), endX + GameConstants.cellSize * 0.5f, endY + GameConstants.cellSize * 0.5f, vertical ? 0 : -90);
                    burstEffect.setScale(0.5f);
                    burstEffect.tint.set(BurstEffect.colorFor(source));
                    burstEffect = PooledAnimation.obtain(GemUtils.burstAnimation, GemUtils.getAnimationDuration(), midX - GameConstants.cellSize * 0.5f, midY - GameConstants.cellSize * 0.5f, vertical ? -180 : 90);
                    burstEffect.setScale(0.5f);
                    burstEffect.tint.set(BurstEffect.colorFor(source));
                }
                // When phase 1 runs out it falls through into case 2, which has no break before
                // it, so finished is set in the same frame; otherwise return skips that case.
                if (elapsed > totalTime) {
                    phase++;
                    elapsed = 0;
                } else {
                    return;

                }
            case 2:
                finished = true;

        }
    }

    @Override
    public void release() {
        // Pools.free calls reset below before the instance is handed out again.
        Pools.free(this);
    }

    @Override
    public void reset() {
        // Only the phase state is cleared; positions, sizes, durations, tint and source keep their
        // old values, so whoever obtains an instance sets them before it acts.
        this.finished = false;
        elapsed = 0;
        phase = 0;
        spawned = false;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (finished) return;
        // The shared patch colour is overwritten before each draw: the tint, with alpha scaled by
        // this actor's alpha, the parent alpha and the board's alpha.
        GameAssets.matchCirclePatch.getColor().set(tint).mul(10f/10f, 10f/10f, 10f/10f, getAlpha()*alpha * GameBoard.getInstance().getColor().a);
        GameAssets.matchCirclePatch.draw(batch, getX() + offsetX, getY() + offsetY, width, height);
        GameAssets.matchCirclePatch.draw(batch, getX() + trailX, getY() + trailY, trailWidth, scaleY);
    }
}
