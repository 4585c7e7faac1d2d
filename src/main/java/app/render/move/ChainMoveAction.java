/*
 * A scene2d action that runs a gem's chain move. init enlarges the source gem, locks input and
 * queues a MoveFinishTask. On its first act, the action scans the board for matching gems,
 * converts or marks each one, and sends a SparkEmitter from the source to it. Once MoveFinishTask
 * sets ready, act releases waiting basic gems one at a time as they settle on their cell centres.
 * When no emitters or waiting gems remain, it unlocks input and reports done. Timing fields are
 * static and updateScale rescales them.
 */
package app.render.move;

import app.board.GameBoard;
import app.util.Assets;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.effect.BurstEffect;
import app.fx.particle.util.EffectUtils;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.scoring.ComboScore;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import java.util.Iterator;
import java.util.LinkedList;

public class ChainMoveAction extends Action {
	public static float pauseTime = 0.2f;
	public static float scaleUpDuration = 0.1f;
	public static float holdDuration = 0.7f;
	public static float scaleDownDuration = 0.05f;
	
	public GameBoard board;
	public Gem unit;
	public Gem pivot;
	public float elapsed;
	public Group group;
	public static float scaleFactor = 1.0F;
	public int targetColor, moveMode;
	public boolean started;
	
	public boolean done;
	
	/**
	 * This is computed once from the defaults (0.1 + 0.7 + 0.05 = 0.85), so updateScale must
	 * recompute it whenever the parts change.
	 */
	public static float totalDuration = scaleUpDuration + holdDuration + scaleDownDuration;
	
	public boolean chained;
	public boolean showEffects;
	public float startX;
	public float startY;
	public boolean ready;
	public int handle;
	public int slotId;
	public LinkedList<Gem> waiting;
	
	public ChainMoveAction() {
		group = new Group();
		waiting = new LinkedList<>();
	}
	
	/**
	 * At speedScale 2, scaleFactor becomes 4 and every timing halves, e.g. pauseTime 0.1 and
	 * totalDuration 0.425.
	 */
	public static void updateScale() {
		float speed = GameSpeed.getInstance().speedScale;
		scaleFactor = speed * speed;
		pauseTime = 0.2f / GameSpeed.getInstance().speedScale;
		scaleUpDuration = 0.1f / GameSpeed.getInstance().speedScale;
		holdDuration = 0.7f / GameSpeed.getInstance().speedScale;
		scaleDownDuration = 0.05f / GameSpeed.getInstance().speedScale;
		totalDuration = scaleUpDuration + holdDuration + scaleDownDuration;
	}
	
	/**
	 * The gem's centre is mapped to its cell. Only when the board allows a swap there is the
	 * cell's move cleared and a new one queued after delay.
	 */
	public final void placeUnit(Gem c, float delay) {
		int col = Board.toCellX(c.getCenterX());
		int row = Board.toCellY(c.getCenterY());
		
		if (board.canSwap(col, row)) {
			Cell cell = board.getCell(col, row);
			cell.copyMoveFrom(null);
			cell.queueMove(delay, cell.moveY, cell.moveX);
		}
	}
	
	@Override
	public boolean act(float delta) {
		elapsed += delta;
		// elapsed keeps growing even after done, but a done action only returns true.
		if (done) {
			return true;
		}
		if (!started) {
			group.setTransform(false);
			// Move mode 4 matches gems of any colour; other modes match only targetColor.
			boolean anyEnabled = this.moveMode == 4;
			float maxStartTime = 5f;
			
			int r;
			int c;
			
			// Rows are scanned from the highest index down. A gem is skipped if it is missing,
			// being destroyed, not normal, on an unplayable cell, or at y ≥ baseWidth.
			for (r = GameConstants.tileTypes; --r >= 0; ) label_0:
				for (c = 0; c < GameConstants.boardHeight; ++c) {
					Cell targetCell = board.getCell(c, r);
					Gem target = targetCell.occupant;
					
					if (target == null || target.isDestroying()) continue label_0;
					if (GemUtils.isNotNormal(target)) continue;
					if (!Assets.isPlayable(targetCell.type)) continue;
					if (!(target.getY() < GameConstants.baseWidth)) continue;
					if (anyEnabled || target.color == targetColor) {
						if (showEffects) {
							// With effects shown, mode 1 turns plain type-0 gems into type 1, and
							// modes 2 and 3 turn them at random into type 2 or 3.
							if (moveMode == 1) {
								if (target.type == 0) target.setType(1);
								
							} else if ((moveMode == 2 || moveMode == 3) && target.type == 0) {
								target.setType(MathUtils.randomBoolean() ? 2 : 3);
								
							}
						}
						target.addToBoard();
						// Basic gems wait in the queue for the release loop below. Other gems pop
						// after totalDuration, which matches the length of the source gem's scale
						// sequence.
						if (GemUtils.isBasicType(target)) {
							waiting.add(target);
						} else {
							target.setPopping(true);
							target.shiftBy(totalDuration, 20);
							target.addFallAction(totalDuration);
							placeUnit(target, totalDuration);
							target.addSwapAction(totalDuration, unit, null);
							
						}
						SparkEmitter emitter = Pools.obtain(SparkEmitter.class);
						emitter.setPosition(startX, startY);
						emitter.dotRegion = EffectUtils.hitRegion;
						emitter.smallDotRegion = EffectUtils.clockRegion;
						float endX = target.getCenterX();
						float endY = target.getCenterY();
						// The curve is scaled so that its end lands on the target: length divides
						// the distance by the curve's own length, and 57.295776 turns radians into
						// degrees.
						float distance = (float) Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
						int curveIndex = MathUtils.random(MoveTables.CURVE_LENGTHS.length - 1);
						emitter.path = MoveTables.CURVES[curveIndex];
						emitter.length = distance / MoveTables.CURVE_LENGTHS[curveIndex];
						emitter.angle = 57.295776F * MathUtils.atan2(endY - startY, endX - startX);
						// Flight time grows with the square root of the distance. E.g. distance
						// 100 and cellSize 50 give 10 / 50 = 0.2, divided by scaleFactor.
						emitter.maxTime = (float) (Math.sqrt(distance) / GameConstants.cellSize) / scaleFactor;
						Color colorTint = anyEnabled ? Color.WHITE : BurstEffect.colorFor(target);
						emitter.tint.set(colorTint);
						group.addActor(emitter);
						maxStartTime = Math.min(maxStartTime, emitter.maxTime);
						
					}
				}
			
			// The group joins the layer once; started keeps the scan from running again.
			BoardScreen.current.addToLayer(group, 1);
			started = true;
		}
		
		// Releasing starts only after MoveFinishTask sets ready, at least pauseTime after the last
		// release, and while no hint is shown.
		if (ready && waiting.size() > 0 && elapsed > pauseTime && !board.isHintVisible()) {
			Iterator<Gem> it = waiting.iterator();
			while (it.hasNext()) {
				Gem c = it.next();
				if (c.isDestroying()) {
					it.remove();
					continue;
				}
				int row = Board.toCellY(c.getCenterY());
				int col = Board.toCellX(c.getCenterX());
				if (!board.isWithinBoard(col, row)) continue;
				Cell targetCell = c.getBoard().getCell(col, row);
				float tx = targetCell.getX() + GameConstants.cellSize / 2.0F;
				float ty = c.getBoard().getCell(col, row).getY() + (GameConstants.cellSize / 2.0f);
				// dx holds the squared distance to the cell centre; d is its root.
				float dx = (c.getCenterX() - tx) * (c.getCenterX() - tx) + (c.getCenterY() - ty) * (c.getCenterY() - ty);
				float d = (float) Math.sqrt(dx);
				// the gem has settled on its cell centre
				if (d < 10f) {
					placeUnit(c, 0.0F);
					c.setPopping(true);
					// Gems that cannot swap are shifted. The others add their item score plus 20
					// to the total and swap with the source gem.
					if (!GemUtils.canSwap(c)) {
						c.addShiftAction(20);
					} else {
						int points = ComboScore.scoreForItem(c) + 20;
						ComboScore.addToTotal(points);
						c.swapWith(unit);
					}
					// Resetting elapsed and breaking releases at most one gem per pauseTime.
					elapsed = 0.0f;
					it.remove();
					
					break;
				}
			}
		}
		// Emitters remove themselves from the group when they finish, so an empty group and an
		// empty queue mean the move is over.
		if (ready && group.getChildren().size == 0 && waiting.size() <= 0) {
			group.remove();
			BoardScreen.current.unlockInput(handle);
			done = true;
		}
		return false;
		
	}
	
	
	public void init(Gem c, int targetColor, int moveMode, boolean showEffects) {
		this.board = c.getBoard();
		this.unit = c;
		this.targetColor = targetColor;
		this.moveMode = moveMode;
		this.showEffects = showEffects;
		startX = c.getCenterX();
		startY = c.getCenterY();
		// Colour 7 picks at random among the colours still on the board. E.g. counts {0,3,0,5}
		// give remaining 2; a targetIndex of 1 skips index 1 and resolves to 3. moveMode then
		// drops to 0.
		if (targetColor == 7 && moveMode != 4) {
			// pick a random color that is still present on the board
			GameBoard.getInstance().shuffler.countColors();
			int[] counts = GameBoard.getInstance().shuffler.counts;
			
			int remaining = 0;
			for (int i = 0; i < counts.length; i++) {
				if (counts[i] > 0) {
					remaining++;
				}
			}
			int targetIndex = MathUtils.random(remaining - 1);
			int resolvedType = 0;
			
			while (resolvedType < counts.length) {
				if (counts[resolvedType] > 0) {
					if (targetIndex == 0) break;
					targetIndex--;
				}
				resolvedType++;
			}
			this.targetColor = resolvedType;
			this.moveMode = 0;
		}
		// reset removes this entry from the shared map, so the map and the action's pooled life
		// stay in step.
		MoveTables.pathsByAction.put(this, waiting);
		
		
		// A source gem that is being destroyed returns here, before any input lock, scaling or
		// finish task is set up.
		if (c.isDestroying()) {
			return;
		}
		
		c.retain();
		c.setPopping(true);
		handle = BoardScreen.current.lockInput();
		GameBoard gemBoard = board;
		// The dimmer fades in only when the progress view holds no ids, that is, for the first of
		// any overlapping moves.
		if (!gemBoard.progressView.hasIds()) {
			gemBoard.dimmer.fadeIn(0.2F);
		}
		slotId = board.progressView.allocateId();
		BoardScreen.current.addToLayer(c, 2);
		// The sequence is grow to 1.5, hold, then shrink, totalDuration in all, before
		// MoveFinishTask runs.
		c.addAction(
				Actions.sequence(Actions.scaleTo(
								1.5f,
								1.5f, scaleUpDuration),
						Actions.delay(holdDuration),
						Actions.scaleTo(1.0f, 1.0f, scaleDownDuration),
						Actions.run(new MoveFinishTask(this, c))
				)
		);
	}
	
	@Override
	public void reset() {
		// Instance state is cleared for reuse, including started so the next use scans again; the
		// static timings are left as they are.
		super.reset();
		board = null;
		unit = null;
		pivot = null;
		started = false;
		done = false;
		chained = false;
		ready = false;
		handle = 0;
		slotId = 0;
		waiting.clear();
		group.clear();
		MoveTables.pathsByAction.remove(this);
		group.setPosition(0.0F, 0.0F);
	}
	
}
