/*
 * Represents one pooled board piece as a scene2d actor. It carries a cell, a type, a color and a
 * bitmask of state flags, plus a pooled renderer and a per-frame component that both follow the
 * type. setType picks the component at once, and draw picks the renderer lazily. Methods that
 * queue block actions call retain, and act respawns or frees the gem only once the destroying bit
 * is set and refCount has dropped to zero. Pools.free ends the cycle through reset, which detaches
 * the gem and marks it dead with bit 128.
 */
package game.gem;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.board.swap.MapGrid;
import app.board.swap.SwapAnimation;
import app.board2.SetPool;
import app.core.GameConstants;
import app.effects.actions.EffectManager;
import app.effects.component.ActorComponent;
import app.effects.component.PooledEffectComponent;
import app.effects.component.PulseComponent;
import app.effects.component.StepComponent;
import app.effects.render.AffectedRenderer;
import app.effects.render.AffectedX2V1Renderer;
import app.effects.render.AffectedX2V2Renderer;
import app.effects.render.AnimatedRenderer;
import app.effects.render.ColorfulAffectedRenderer;
import app.effects.render.DestroyMatchesRenderer;
import app.effects.render.DrawableEffect;
import app.effects.render.ExplosionRenderer;
import app.effects.render.FlameRenderer;
import app.effects.render.GlowRenderer;
import app.effects.render.LightningRenderer;
import app.effects.render.ObjectOneRenderer;
import app.effects.render.ObjectTwoRenderer;
import app.effects.render.RegionRenderer;
import app.effects.render.ShieldEffect;
import app.effects.render.TimeEffect;
import app.effects.render.TimedEffect;
import app.game.hud.action.FinishBlockAction;
import app.game.hud.action.ProcessBlockAction;
import app.game.hud.action.ResetBlockAction;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.game.rocket.Slot;
import app.render.move.MoveTables;
import app.spine.actor.DriftActor;
import app.util.TextUtils2;
import app.util.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.LinkedList;

public class Gem extends DriftActor implements Pool.Poolable {
    /**
     * Bitmask of state: 1 selected, 2 written by setSwapping, 4 falling, 8 destroying, 16
     * highlighted, 32 set when a line or swap action is queued, 128 set by reset on a pooled gem;
     * grouped tests use sums, e.g. 141 = 128+8+4+1.
     */
    public int flags;
    /**
     * Type this gem becomes when its destruction finishes in act; 0 means it is removed and freed
     * instead.
     */
    public int pendingAction;
    public int type;
    /**
     * Seconds added on every act call; cleared by clearState, or by setFalling(false) only when
     * bit 4 was set.
     */
    public float fellTime;
    /**
     * Number of pending holders; act skips respawning or freeing while this is above zero.
     */
    public int refCount;
    /**
     * Set by addToBoard after the gem joins the board's overlay group, and cleared by clearState.
     */
    public boolean onStage;
    public boolean settled;
    public Cell cell;
    public int color;
    public ActorComponent listener;
    public MapGrid sprite;
    public SwapAnimation effect;
    public DrawableEffect behavior;
    // Width and height spring velocities of the landing squash, stepped by GameBoard.act.
    public float sizeVelX, sizeVelY;

    /**
     * Origin at the center makes scaling and rotation pivot around the middle of the cell.
     */
    public Gem() {
        setSize(Board.CELL_SIZE, Board.CELL_SIZE);
        setOrigin(Align.center);
        drifting = true;
    }

    /**
     * Returns the actor to a neutral state for reuse in place, leaving cell, type and color alone;
     * it also drops the gem from every queue in MoveTables.pathsByAction so no stale path keeps
     * moving it.
     */
    public void clearState() {
        velocityX = 0f;
        velocityY = 0f;
        accelerationX = 0f;
        accelerationY = 0f;
        sizeVelX = 0f;
        sizeVelY = 0f;
        flags = 0;
        fellTime = 0f;
        // The swap animation is recycled but the reference is kept; reset nulls effect before
        // calling here so it is not recycled twice.
        if (effect != null) effect.recycle();
        for (LinkedList<Gem> queue : MoveTables.pathsByAction.values()) queue.remove(this);
        sprite = null;
        setBehavior(null);
        setListener(null);
        setSize(GameConstants.cellSize, GameConstants.cellSize);
        setVisible(true);
        setColor(Color.WHITE);
        setScale(1f);
        setRotation(0f);
        pendingAction = 0;
        refCount = 0;
        onStage = false;
        settled = false;
        clearActions();
    }

    /**
     * The current renderer is loaded again so it follows the new color; without a renderer the
     * value is only stored until draw obtains one.
     */
    public void applyColor(int color) {
        this.color = color;
        if (behavior != null) behavior.load();
    }

    /**
     * Clearing resets fellTime only if bit 4 was set, so clearing a gem that was not falling
     * leaves its timer running.
     */
    public void setFalling(boolean value) {
        if (value) addFlag(4);
        else if (isFalling()) {
            clearFlag(4);
            fellTime = 0f;
        }
    }

    public void addFlag(int value) {
        flags |= value;
    }

    public void setListener(ActorComponent listener) {
        // The previous component is released only when it is replaced by a different object, so
        // passing the current one again does not release it.
        if (this.listener != null && listener != this.listener) this.listener.release();
        this.listener = listener;
        if (listener != null) listener.setOwner(this);
    }

    /**
     * Setting marks bit 8; a gem in a slot moves that slot to row 1, otherwise a gem
     * GemUtils.canDrop rejects is queued with EffectManager, passing true while not settled.
     * Clearing drops only bit 8.
     */
    public void setPopping(boolean value) {
        if (value) {
            addFlag(8);
            if (Assets.isInSlot(this)) {
                Slot slot = Assets.getSlot(this);
                if (slot != null) slot.setRow(1);
            } else if (!GemUtils.canDrop(this)) EffectManager.getInstance().enqueue(this, !settled);
        } else clearFlag(8);
    }

    public void setSelected(boolean value) {
        if (value) addFlag(1);
        else clearFlag(1);
    }

    public void setHighlighted(boolean value) {
        if (value) addFlag(16);
        else clearFlag(16);
    }

    /**
     * Swaps renderers only when the requested class differs, so the repeated calls from draw with
     * the same class cost nothing. The old renderer returns to its pool; the new one gets its
     * target before load() so loading sees this gem. Null frees the current one.
     */
    public void setBehavior(Class behavior) {
        if (this.behavior == null || this.behavior.getClass() != behavior) {
            if (this.behavior != null) Pools.free(this.behavior);
            if (behavior != null) {
                this.behavior = (DrawableEffect) Pools.obtain(behavior);
                this.behavior.target = this;
                this.behavior.load();
            } else this.behavior = null;
        }
    }

    /**
     * Like setPopping it sets bit 8, but it also marks the gem settled and unregisters it from
     * EffectManager instead of queuing it.
     */
    public void markDestroyed() {
        addFlag(8);
        settled = true;
        EffectManager.getInstance().unregister(this);
    }

    public void setSwapping(boolean value) {
        if (value) addFlag(2);
        else clearFlag(2);
    }

    /**
     * A changed type drops the renderer so the next draw picks one for the new type, and swaps the
     * component: 20 PulseComponent, 21 StepComponent, 22 PooledEffectComponent starting at
     * refCount 3, any other type none.
     */
    public void setType(int type) {
        label0:
        {
            if (this.type != type) {
                this.type = type;
                setBehavior(null);
                switch (this.type) {
                    case 20:
                        setListener(new PulseComponent());
                        break label0;
                    case 21:
                        setListener(new StepComponent());
                        break label0;
                    case 22:
                        PooledEffectComponent pooledEffectComponent = new PooledEffectComponent();
                        pooledEffectComponent.refCount = 3;
                        setListener(pooledEffectComponent);
                        break label0;
                    default:
                        setListener(null);
                }
            }
        }
        // Runs even when the type is unchanged; a type that GemUtils.canActivate rejects has its
        // color forced to 7.
        if (!GemUtils.canActivate(this)) this.color = 7;
    }

    public void shiftBy(float duration, int score) {
        // retain before queuing keeps act from freeing the gem while this FinishBlockAction waits
        // out its delay.
        FinishBlockAction action = Actions.action(FinishBlockAction.class);
        action.scoreDelta = score;
        action.next = this;
        retain();
        delayAction(duration, action);
    }

    public void addShiftAction(int score) {
        FinishBlockAction action = Actions.action(FinishBlockAction.class);
        action.scoreDelta = score;
        action.next = this;
        retain();
        addAction(action);
    }

    public void addFallAction(float angle) {
        // The angle argument is used as the delay in seconds before the ResetBlockAction runs.
        retain();
        delayAction(angle, Actions.action(ResetBlockAction.class));
    }

    public void addLineAction(float angle, int row, int x, HashSet<Gem> cluster) {
        // Bit 32 makes this one-shot: a second call before the bit clears queues nothing, and
        // neither does a type canSwap rejects. Unlike addSwapAction, no reference is added.
        if (!this.hasAllFlags(32) && GemUtils.canSwap(this)) {
            this.addFlag(32);
            ProcessBlockAction action = Actions.action(ProcessBlockAction.class);
            action.start(this, row, x, null);
            if (angle > 0f) delayAction(angle, action);
            else addAction(action);
        }
    }

    public void addSwapAction(float delay, Gem partner, HashSet<Gem> cluster) {
        if (!this.hasAllFlags(32) && GemUtils.canSwap(this)) {
            this.addFlag(32);
            ProcessBlockAction action = Actions.action(ProcessBlockAction.class);
            action.next = partner;
            // The partner is retained so it cannot be freed while the action points at it; with no
            // partner the action starts with color 7 and type 31.
            if (partner != null) {
                partner.retain();
                action.start(this, partner.color, partner.type, cluster);
            } else action.start(this, 7, 31, cluster);
            if (delay > 0f) delayAction(delay, action);
            else addAction(action);
        }
    }

    public void addLineImmediate(int row, int col) {
        addLineAction(0f, row, col, null);
    }

    public void swapWith(Gem partner) {
        addSwapAction(0f, partner, null);
    }

    public int getCellU() {
        // -1 marks a gem with no cell, for both coordinates.
        return cell == null ? -1 : cell.col;
    }

    public int getCellV() {
        return cell == null ? -1 : cell.row;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        fellTime += delta;
        if (listener != null) listener.update(delta);
        // Everything below runs only once bit 8 is set and no holder remains; a negative refCount
        // counts like zero here.
        if (!isDestroying() || refCount > 0) return;
        // pendingAction is read before clearState zeroes it, or setType would receive 0. Sounds: 1
        // plays 51, 2 or 3 play 50, 4 plays 52; other values respawn silently.
        int gemToSpawn = pendingAction;
        if (gemToSpawn != 0) {
            switch (gemToSpawn) {
                case 1:
                    SoundBank.play(51);
                    break;
                case 2:
                case 3:
                    SoundBank.play(50);
                    break;
                case 4:
                    SoundBank.play(52);
                    break;
            }
            // clearState zeroes flags, so bit 8 is gone and the next frame does not repeat this
            // branch.
            clearState();
            setType(gemToSpawn);
        } else {
            if (effect != null) effect.recycle();
            remove();
            if (cell != null) cell.setOccupant(null);
            // Pools.free calls reset, which marks the gem dead with flag 128 for its time in the
            // pool.
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float delta) {
        // The renderer is chosen lazily from the type, e.g. 0 gets RegionRenderer while 2 and 3
        // share LightningRenderer.
        if (behavior == null)
            switch (type) {
                case 0:
                    setBehavior(RegionRenderer.class);
                    break;
                case 1:
                    setBehavior(FlameRenderer.class);
                    break;
                case 2:
                case 3:
                    setBehavior(LightningRenderer.class);
                    break;
                case 4:
                    setBehavior(GlowRenderer.class);
                    break;
                case 8:
                    setBehavior(TimeEffect.class);
                    break;
                case 9:
                    setBehavior(ExplosionRenderer.class);
                    break;
                case 10:
                    setBehavior(AffectedRenderer.class);
                    break;
                case 14:
                    setBehavior(ObjectOneRenderer.class);
                    break;
                case 15:
                    setBehavior(ObjectTwoRenderer.class);
                    break;
                case 16:
                    setBehavior(ShieldEffect.class);
                    break;
                case 17:
                    setBehavior(ColorfulAffectedRenderer.class);
                    break;
                case 18:
                    setBehavior(AffectedX2V1Renderer.class);
                    break;
                case 19:
                    setBehavior(AffectedX2V2Renderer.class);
                    break;
                case 20:
                    setBehavior(AnimatedRenderer.class);
                    break;
                case 21:
                    setBehavior(TimedEffect.class);
                    break;
                case 22:
                    setBehavior(DestroyMatchesRenderer.class);
                    break;
            }
        // The second parameter is the parent alpha, multiplied into the gem's alpha; the packed
        // batch color is restored afterwards so actors drawn later are not tinted.
        float color = batch.getPackedColor();
        Color actorColor = getColor();
        batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * delta);
        behavior.draw(batch);
        batch.setPackedColor(color);
    }

    public void delayAction(float command, Action action) {
        addAction(Actions.delay(command, action));
    }

    public void retain() {
        refCount++;
    }

    public boolean canAccept(int value) {
        boolean result = false;
        // False while any of bits 1, 4, 8 or 128 is set, e.g. a falling gem with flags 4 is
        // refused before its type is checked; type 17 accepts its own color or the value 7.
        if (!hasAnyFlag(141)) {
            switch (type) {
                case 10:
                case 18:
                case 19:
                case 20:
                    result = true;
                    break;
                case 17:
                    if (color == value || value == 7) result = true;
                    break;
                default:
                    result = GemUtils.getHandler(this).accepts(this, value);
            }
            return result;
        }
        return false;
    }

    public boolean isFree() {
        return !hasAnyFlag(141);
    }

    public GameBoard getBoard() {
        return cell != null ? cell.board.game : null;
    }

    public void clearFlag(int value) {
        flags &= ~value;
    }

    public boolean isInteractive() {
        // 139 = 128+8+2+1, so falling (bit 4) does not block interaction, unlike isFree.
        return !this.hasAnyFlag(139);
    }

    public void addToBoard() {
        // No-op without a cell, because the board is reached through cell.board.game.
        GameBoard board = getBoard();
        if (board != null) {
            board.pieceLayer.overlayGroup.addActor(this);
            onStage = true;
        }
    }

    public float getCenterX() {
        return getX() + Board.HALF_CELL;
    }

    public float getCenterY() {
        return getY() + Board.HALF_CELL;
    }

    public final boolean hasAnyFlag(int value) {
        // For flags 5, hasAnyFlag(141) is true while hasAllFlags(141) is false.
        return (value & flags) != 0;
    }

    public final boolean hasAllFlags(int value) {
        return (flags & value) == value;
    }

    @Override
    public void reset() {
        color = 0;
        type = 0;
        if (cell != null) cell.setOccupant(null);
        cell = null;
        effect = null;
        clearState();
        flags = 128;
        // Removes the gem from every set in SetPool.usedSets so no cluster still refers to a
        // pooled gem.
        for (HashSet<Gem> set : SetPool.usedSets) set.remove(this);
        remove();
    }

    public boolean isDead() {
        return hasAllFlags(128);
    }

    public boolean isFalling() {
        return this.hasAllFlags(4);
    }

    @Override
    public String toString() {
        return TextUtils2.newBuilder("(Gem: u: ").append(getCellU()).append(", v: ").append(getCellV()).append(", [y: ").append(getY()).append("], Type: ").append(type).append(", Color: ").append(color).append(", release refs: ").append(refCount).append(", hash: ").append(hashCode()).append(" ,fellTime: ").append(fellTime).append(" )").toString();
    }

    public boolean isDestroying() {
        return hasAllFlags(8);
    }

    public boolean isSelected() {
        return hasAllFlags(1);
    }

    public boolean isHighlighted() {
        return hasAllFlags(16);
    }

    /**
     * Tests bit 32, which addLineAction and addSwapAction set; setSwapping writes bit 2.
     */
    public boolean isSwapping() {
        return hasAllFlags(32);
    }

    public boolean isIdle() {
        // 191 covers every bit from 1 to 32 plus 128, so idle means none of them is set.
        return !hasAnyFlag(191);
    }

    public void release() {
        refCount--;
    }
}
