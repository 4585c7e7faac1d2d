/*
 * Pooled record of one swap between two gems, driven by three Action instances bound to it.
 * SwapAction ends at once through finishSwap when either gem is being destroyed or reverse is set.
 * Otherwise it selects both gems, starts a move-and-bounce toward the other gem's cell, and
 * exchanges the cells' occupants before the animation runs. The first gem's sequence ends in
 * CleanupAction, which deselects both gems, plays a sound for each and frees the record. recycle
 * cuts a swap short. Every path returns the instance through Pools.free, which calls reset and
 * nulls the gem fields.
 */
package app.board.swap;

import app.audio.SoundBank;
import app.game.board.MapScreen;
import app.game.rocket.Cell;
import game.gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class SwapAnimation implements Pool.Poolable
{
	public static float swapDuration = .17f;
	public static float bounceScale = 1.11f;
	public static float normalScale = .9f;
	public static boolean animating = false;
	/**
	 * Shared by every swap; finishSwap calls it without a null check, so it must be set before any
	 * swap ends.
	 */
	public static SwapListener listener;
	/**
	 * Each action is built once per instance and reused across pool cycles, reading the instance's
	 * current fields when it runs.
	 */
	public final Action swapAction = new SwapAction();
	public final Action cleanupAction = new CleanupAction();
	public final Action resetAction = new ResetAction();
	public Gem firstCell;
	public Action firstAction;
	public Gem secondCell;
	public Action secondAction;
	public boolean reverse;

	/**
	 * Runs the move and the scale in parallel for swapDuration in total. It scales toward the
	 * target over the first half and back to 1 over the delayed second half: at 0.17 each half is
	 * 0.085.
	 */
	static public Action buildSwapAction(final Cell cell, final boolean bounce)
	{
		final float scale = bounce ? bounceScale : normalScale;

		final MoveToAction move = Actions.moveTo(cell.getX(), cell.getY(), swapDuration, Interpolation.sine);
		final ScaleToAction bounceIn = Actions.scaleTo(scale, scale, swapDuration / 2, Interpolation.sineOut);
		final ScaleToAction bounceOut = Actions.scaleTo(1, 1, swapDuration / 2, Interpolation.sineIn);

		return Actions.parallel(move, bounceIn, Actions.delay(swapDuration / 2, bounceOut));
	}

	/**
	 * Snaps both gems back and removes their running actions, then either hands the finish to the
	 * listener or returns the instance straight to the pool.
	 */
	public void recycle()
	{
		// A swap taken while still sliding (flag 2, before SwapAction) leaves both gems in their new
		// cells: its finish is handed on to the listener, which counts the move.
		final boolean sliding = firstCell.hasAllFlags(2) || secondCell.hasAllFlags(2);
		resetCell(firstCell);
		resetCell(secondCell);

		firstCell.removeAction(firstAction);
		secondCell.removeAction(secondAction);

		if(sliding)
		{
			finishSwap(reverse);
			return;
		}
		// After this every field is null, so nothing here may touch the gems again.
		Pools.free(this);
	}

	/**
	 * Clears the swap and selection state, drops the effect and restores scale 1. A gem that still
	 * has a cell is snapped to that cell's position.
	 */
	public final void resetCell(final Gem actor)
	{
		actor.setSwapping(false);
		actor.setSelected(false);

		actor.effect = null;

		if(actor.cell != null)
		{
			actor.setX(actor.cell.getX());
			actor.setY(actor.cell.getY());
		}

		actor.setScale(1);
	}

	/**
	 * success reaches the listener as its bonus argument. SwapAction passes true on the reverse
	 * path and false when either gem is being destroyed.
	 */
	public final void finishSwap(final boolean success)
	{
		final Gem upper = firstCell;

		upper.setSwapping(false);
		// GameBoard selects both gems when the swap starts; the swap-back path clears this in
		// CleanupAction, and a finished swap clears it here.
		upper.setSelected(false);
		upper.effect = null;

		final Gem lower = secondCell;

		lower.setSwapping(false);
		lower.setSelected(false);
		lower.effect = null;

		Pools.free(this);

		// Pools.free cleared firstCell and secondCell, so the locals are handed on.
		listener.onActorsMoved(upper, lower, success);
	}

	@Override
	public void reset()
	{
		firstCell = null;
		secondCell = null;

		firstAction = null;
		secondAction = null;

		reverse = false;
	}

	public interface SwapListener
	{
		/** A swap has ended; bonus is set for a silent swap, which counts no move. */
		void onActorsMoved(Gem a, Gem b, boolean bonus);
	}

	public class SwapAction extends Action
	{
		@Override
		public boolean act(final float delta)
		{
			if(firstCell.isDestroying() || secondCell.isDestroying())
			{
				finishSwap(false);

				return true;
			}

			if(reverse)
			{
				finishSwap(true);

				return true;
			}

			firstCell.setSwapping(false);
			firstCell.setSelected(true);

			secondCell.setSwapping(false);
			secondCell.setSelected(true);

			firstAction = Actions.sequence(buildSwapAction(secondCell.cell, true), cleanupAction);
			secondAction = buildSwapAction(firstCell.cell, false);

			firstCell.addAction(firstAction);
			secondCell.addAction(secondAction);

			final Cell firstRef = firstCell.cell;
			final Cell secondRef = secondCell.cell;

			firstRef.setOccupant(secondCell);
			secondRef.setOccupant(firstCell);

			return true;
		}
	}

	/**
	 * Deselects both gems without finishing the swap or freeing the instance.
	 */
	public class ResetAction extends Action
	{
		@Override
		public boolean act(final float delta)
		{
			firstCell.setSelected(false);
			secondCell.setSelected(false);

			return true;
		}
	}

	public class CleanupAction extends Action
	{
		@Override
		public boolean act(final float delta)
		{
			final Gem upperGem = firstCell;

			upperGem.setSelected(false);
			upperGem.effect = null;

			SoundBank.play(58);

			final Gem lowerGem = secondCell;

			lowerGem.setSelected(false);
			lowerGem.effect = null;

			SoundBank.play(58);

			// The listener is not called on this path, and the gem fields are null after this
			// line.
			Pools.free(SwapAnimation.this);

			return true;
		}
	}
}
