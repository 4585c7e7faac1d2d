/*
 * Runs when the source gem's grow-hold-shrink sequence ends. It scatters dust regions for type 4
 * gems or spark regions for type 16, pauses ticks, frees the action's slot id and shakes the
 * board. It then places and releases the source gem, handles the pivot when the move is chained,
 * and finally sets ready so ChainMoveAction.act starts releasing waiting gems.
 */
package app.render.move;

import app.audio.SoundBank;
import app.core.TickController;
import app.fx.assets.FxAssets;
import app.fx.particle.util.EffectUtils;
import game.gem.Gem;
import game.gem.GemLayer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class MoveFinishTask implements Runnable {
	public final ChainMoveAction action;
	public final Gem target;
	
	@Override
	public final void run() {
		int type = target.type;
		float startX = action.startX;
		float startY = action.startY;
		if (type != 4) {
			if (type == 16) {
				EffectUtils.scatterRegions(FxAssets.sparkRegions, startX, startY, 30);
			}
		} else {
			EffectUtils.scatterRegions(FxAssets.dustRegions, startX, startY, 30);
		}
		TickController.pauseTicks();
		action.board.progressView.usedIds.removeValue(action.slotId);
		// When the last id is freed, the dimmer fades out. addActor takes each child out of its
		// old parent, so the overlay array shrinks until empty.
		if (!this.action.board.progressView.hasIds()) {
			action.board.dimmer.fadeOut(0.2f);
			GemLayer layer = action.board.pieceLayer;
			Array<Actor> children = layer.overlayGroup.getChildren();
			
			// move every gem from the overlay back to the regular gem group
			while (children.size > 0) {
				Actor child = children.peek();
				layer.gemGroup.addActor(child);
				((Gem) child).onStage = false;
			}
		}
		this.action.board.startShake(2f, true, 0.85f);
		action.placeUnit(target, 0.0f);
		target.release();
		SoundBank.play(56);
		if (action.chained) {
			this.action.pivot.release();
			action.pivot.setPopping(true);
			// A type-4 pivot skips the swap but is still shifted and placed.
			if (action.pivot.type != 4) {
				action.pivot.addSwapAction(0f, target, null);
			}
			action.pivot.addShiftAction(0);
			action.placeUnit(action.pivot, 0.0f);
		}
		action.ready = true;
	}
	
	public MoveFinishTask(ChainMoveAction chainMoveAction, Gem gem) {
		this.action = chainMoveAction;
		this.target = gem;
	}
}
