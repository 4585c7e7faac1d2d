/*
 * Fast-forwards the bonus stage of a level on demand. A lazily created single instance first
 * checks whether skipping is allowed. skipBonus then dismisses any victory overlay that is showing
 * and steps the board frame by frame until it settles. It turns the remaining moves into points in
 * one go, then steps again until the board leaves phases 7 to 9 or the level is marked done. The
 * skipping flag blocks re-entry until cancel clears it, and both skipBonus and cancel take the
 * skip button off its parent.
 */
package app.effect;

import app.core.GameApp;
import app.core.GameConstants;
import app.fx.trails.TrailActor;
import app.game.board.BoardScreen;
import app.game.celebration.VictoryOverlay;
import app.levels.LevelState;
import app.scoring.ComboScore;
import app.tutorial.DrawState;
import app.tutorial.PopCallback;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import game.gem.Gem;

import java.util.Iterator;

public class BonusSkipper {
	public static BonusSkipper getInstance() {
		if(instance == null) {
			instance = new BonusSkipper();
		}
		return instance;
	}
	/**
	 * With no victory overlay attached, skipping is offered only while the board phase is between
	 * 7 and 9 inclusive; with the overlay attached the phase is not checked, and in both cases
	 * isSkipAllowed decides.
	 */
	public boolean canSkip() {
		if(!BoardScreen.current.popupLayer.victoryOverlay.hasParent()) {
			int phase = BoardScreen.current.phase;
			boolean matchPhase = phase >= 7 && phase <= 9;
			if(!matchPhase) {
				return false;
			}
		}
		if(isSkipAllowed()) {
			return true;
		}
		return false;
	}
	public boolean isSkipAllowed() {
		GameApp app = GameApp.instance;
		int type = GameApp.getSettings().levelNumber;
		boolean allowedInFlags = GameApp.getSettings().getFlag("flag.allow.skip.finish.bonus");
		// True only when the level number is at least GameConstants.minMatch and the skip flag is
		// set, so a level number below minMatch returns false even with the flag on.
		return type >= GameConstants.minMatch && allowedInFlags;
	}
	private static BonusSkipper instance;
	/**
	 * Set by skipBonus and cleared only by cancel, so a second skipBonus call before cancel
	 * returns at once.
	 */
	public boolean skipping;
	public Group skipButton;
	public BonusSkipper() {
		skipping = false;
	}
	public void cancel() {
		skipping = false;
		if(skipButton != null) {
			skipButton.clearActions();
			skipButton.remove();
		}	
	}
	
	/** Runs the remaining bonus phase to its end at once. */
	public void skipBonus() {
		// Returns without doing anything while a skip is in progress or when the flag is off; the
		// level-number test of isSkipAllowed is not repeated here.
		if(skipping || !GameApp.getSettings().getFlag("flag.allow.skip.finish.bonus")) {
			return;
		}
		skipping = true;
		if(BoardScreen.current != null && BoardScreen.current.popupLayer != null && BoardScreen.current.popupLayer.victoryOverlay.hasParent()) {
			VictoryOverlay overlay = BoardScreen.current.popupLayer.victoryOverlay;
			if(overlay.hasParent()) {
				// The pending result is read before the overlay is removed, and its callback then
				// gets the stored index; finished is set only after the callback returns.
				VictoryOverlay.PendingVictory pending = overlay.pendingVictory;
				overlay.remove();
				if(pending.callback != null) {
					pending.callback.onResult(pending.index);
				}
				overlay.finished = true;
			}

		}
		// step until the board is idle, then once more
		int timeout = 0;
		while(true) {
			if(BoardScreen.current != null && !BoardScreen.current.isIdle()) {
				BoardScreen.current.stepFrame();
				// Caps the busy wait: after 10000 counted frames one forced step follows and the
				// loop stops even if the board is still busy. If the board turns idle after 3
				// steps, the loop runs 4 steps in all.
				if(timeout < 10000) {
					timeout++;
					continue;
				}
				BoardScreen.current.stepFrame(); //force step once
				break;
			}
			if(BoardScreen.current != null) {
				BoardScreen.current.stepFrame();
			}
			break;
		}
		
		if(BoardScreen.current != null) {
			DrawState dr = BoardScreen.current.effects;
			dr.active = true;
			// Only phase 1 of the draw state is fast-forwarded; the target gems are the owner's
			// pieces in shuffled order, built here if not yet present.
			if(dr.phase == 1) {
				if(dr.path == null) {
					dr.path = dr.owner.getPieces(true);
					dr.path.shuffle();
				}
				// finish the running trails and return them to their pool
				Iterator<TrailActor> iterator = TrailActor.activeTrails.iterator();
				while(iterator.hasNext()) {
					TrailActor t = iterator.next();
					// Each trail's listener is cast to PopCallback and its pop plays at 0,0; the
					// trail is then removed through the iterator, which avoids a concurrent
					// modification, and returned to its pool.
					if(t.listener != null) {
						((PopCallback) t.listener).playPop(0.0f, 0.0f);
					}
					iterator.remove();
					Pools.free(t);
				}
				// Each remaining move is spent at once: it pops one gem off the path while any are
				// left and adds 1000 points, so 3 moves left add 3000 points and change up to 3
				// gems.
				while(LevelState.movesLeft > 0) {
					LevelState.movesLeft--;
					Gem removed = dr.path.size == 0 ? null : (Gem) dr.path.pop();
					// give the popped gem a random type
					if(removed != null) {
						removed.setType(MathUtils.randomBoolean() ? 2 : 3);
					}
					final int pointValue = 1000;
					ComboScore.addToTotal(pointValue);
				}
				// Unlocks each scanned cell for which canSwap holds, then sets the draw state to
				// phase 2 so this block does not run again.
				for(int i = 0; i < GameConstants.boardHeight; i++) {
					for(int j = 0; j < GameConstants.tileTypes; j++) {
						if(dr.owner.canSwap(i, j)) {
							dr.owner.getCell(i, j).setLocked(false);
						}
					}
				}
				dr.phase = 2;
			}
		}
		
		timeout = 0;
		// step while the board is busy or still in a match phase, then once more
		while(true) {
			// Stops as soon as the level is done; otherwise keeps stepping while the board is busy
			// or its phase is still between 7 and 9, with the same 10000-frame cap as the first
			// loop.
			if(BoardScreen.current != null && !LevelState.levelDone
					&& (!BoardScreen.current.isIdle() || (BoardScreen.current.phase >= 7 && BoardScreen.current.phase <= 9))) {
				BoardScreen.current.stepFrame();
				if(timeout < 10000) {
					timeout++;
					continue;
				}
				BoardScreen.current.stepFrame(); //force step once
				break;
			}
			// top off for rest
			if(BoardScreen.current != null && !LevelState.levelDone) {
				BoardScreen.current.stepFrame();
			}
			break;
		}
		
		// always clear skip button
		if(skipButton != null) {
			skipButton.clearActions();
			skipButton.remove();
		}
	}
}
