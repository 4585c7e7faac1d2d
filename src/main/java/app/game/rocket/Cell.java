/*
 * Each cell is one square of an 8×8 board: it holds a gem occupant, an overlay `type` and packed
 * `stateBits` (layer count plus rocket kind). Hits arrive through `queueMove`, `queueRelease`,
 * `handleFall` and `spreadTo`. They are either resolved at once through `tryMove` or `resolve`, or
 * recorded in `delayed`/`delay`/`pendingDelays`, which the next `act` turns into delayed actions
 * and then resets. `act` also fires a rocket once every linked neighbour is idle and charged: it
 * clears falling gems in those columns and flies an image to the goal panel. `draw` renders the
 * layer-loss blink, the layer textures and a short highlight pulse, and `drawPiece` renders the
 * overlay on top.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.core.GameSpeed;
import app.core.TickController;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.game.hud.action.ApplyCellAction;
import app.game.hud.action.ApplyRowAction;
import app.effect.Particle;
import com.game.match.app.play.effects.collect.PoolFreeRunnable;
import com.game.match.app.play.effects.collect.ResetAndShowRunnable;
import com.game.match.app.play.effects.collect.SetOriginRunnable;
import com.game.match.app.play.effects.collect.SwingConfig;
import app.fx.particle.util.EffectUtils;
import app.effects.actions.EffectManager;
import app.scoring.ComboScore;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.board.BoardScreen;
import app.effects2.NamedGroup;
import app.skeleton.GameRegistry;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import game.board.hud.TopPanel;
import app.ui.panel.MainPanelGroup;
import support.IdGenerator;
import support.RegionRenderer;
import app.spine.actor.PausableSequenceAction;
import app.spine.actor.SpringRotateAction;
import app.util.TextUtils2;
import app.util.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

public class Cell extends Actor {
	/**
	 * Chosen by `setType`, and null for types without an effect; `act` updates it every frame, the
	 * draw methods delegate to it when it is `Renderable`, and `decrementState`/`breakApart` hand
	 * hits to it when it is `Tappable`.
	 */
	public BaseEffect behavior;
	public Preview preview = new Preview();
	public IdGenerator rng;
	/**
	 * Read only by `canMove`; `isActive` ignores it.
	 */
	public boolean enabled = true;
	/**
	 * Set by `queueMove` and `queueRelease`, consumed and cleared by the next `act`.
	 */
	public boolean delayed;
	/**
	 * Bit 1 is the lock tested by `isLocked`, `canMove` and `isActive`; `flashDelayed` adds bit 2
	 * or bit 4 on top of it.
	 */
	public int flags;
	/**
	 * Seconds since the last highlight reset; `draw` pulses only while it is at most 0.3, so 100
	 * means no pulse.
	 */
	public float time;
	/**
	 * Runs 0 to 1 over 0.5s, but `drawPiece` only applies it while it is attached to this cell.
	 */
	public final FloatAction fade;
	public Gem occupant;
	public LinkedList<Cell> neighbors;
	public final Blink blink;
	/**
	 * Gem type and colour of the hitting gem, copied by `copyMoveFrom`; 31 and 7 stand for no gem,
	 * and both are restored to that after `tryMove` and `resolve`.
	 */
	public int moveX;
	public int moveY;
	// bits 0-1: remaining layers, bits 2-6: rocket kind
	public int stateBits;
	public int type;
	public final Board board;
	public final int col;
	public final int row;
	/**
	 * Smallest delay queued this frame; 100 is the idle value so that `Math.min` in `queueMove`
	 * takes the first real delay, e.g. queuing 0.3 then 0.1 leaves 0.1.
	 */
	public float delay;
	/**
	 * Delays collected by `handleFall`; `act` drains them in order, so one cell can schedule
	 * several hits in a frame.
	 */
	public LinkedList<Float> pendingDelays;

	public Cell(Board board, int col, int row) {
		this.blink = new Blink();
		this.pendingDelays = new LinkedList<>();
		this.delay = 100.0F;
		this.time = 100.0F;
		this.board = board;
		this.col = col;
		this.row = row;
		float x = Board.cellToX(col);
		float y = Board.cellToY(row);
		float size = Board.CELL_SIZE;
		// Position comes from the board's column/row mapping, so the cell actor covers exactly its
		// square.
		this.setBounds(x, y, size, size);
		this.fade = new FloatAction(0.0F, 1.0F);
		this.fade.setDuration(0.5F);
		// Ids handed out here track pending `flashAfter` timers, which `setLocked(false)` checks.
		this.rng = new IdGenerator();
	}

	/**
	 * Keeps the gem↔cell link two-way: the old occupant loses its cell and the new gem is removed
	 * from its previous cell, e.g. moving a gem from A to B leaves A empty, B holding it and
	 * `gem.cell == B`; passing the current occupant does nothing.
	 */
	public void setOccupant(Gem gem) {
		Gem previous = this.occupant;
		if (previous != gem) {
			if (previous != null) {
				previous.cell = null;
			}

			if (gem != null) {
				Cell owner = gem.cell;
				if (owner != null) {
					owner.occupant = null;
				}
			}

			this.occupant = gem;
			if (gem != null) {
				gem.cell = this;
			}

		}
	}

	/**
	 * False when disabled or locked; otherwise false for the listed blocking types, while types
	 * such as 0, 1, 2, 7 and 28 allow moves.
	 */
	public boolean canMove() {
		if (this.enabled && (this.flags & 1) == 0) {
			boolean movable;
			switch (this.type) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
			case 17:
			case 19:
			case 21:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				movable = false;
				break;
			default:
				movable = true;
			}

			return movable;
		} else {
			return false;
		}
	}

	public Cell getRightCell() {
		int nextCol = this.col + 1;
		Cell neighbor;
		// Column 7 is the last one, so the rightmost cell returns null.
		if (nextCol < 8) {
			neighbor = this.board.getCell(nextCol, this.row);
		} else {
			neighbor = null;
		}

		return neighbor;
	}

	public void copyMoveFrom(Gem gem) {
		if (gem == null) {
			this.moveX = 31;
			this.moveY = 7;
		} else {
			int color = gem.color;
			this.moveX = gem.type;
			this.moveY = color;
		}

	}

	/**
	 * Unlocking clears bit 1 (`&= -2`) only when no `flashAfter` id is outstanding, so a lock held
	 * by a pending timer survives a manual unlock.
	 */
	public void setLocked(boolean locked) {
		if (locked) {
			this.addFlag(1);
		} else if (!this.rng.hasIds()) {
			this.flags &= -2;
		}

	}

	/**
	 * Locks now and queues a `ClearCellTask` tagged with a fresh id to run after the given
	 * seconds.
	 */
	public void flashAfter(float seconds) {
		this.addFlag(1);
		int id = this.rng.allocateId();
		this.addAction(Actions.sequence(Actions.delay(seconds), Actions.run(new ClearCellTask(this, id))));
	}

	public void flashDelayed(float seconds, boolean primary) {
		this.addFlag(primary ? 2 : 4);
		this.flashAfter(seconds);
	}

	public void addFlag(int flag) {
		this.flags |= flag;
	}

	/**
	 * Derives the rocket image from the rocket kind in bits 2–6: kinds 4, 8, 12 and 16 give
	 * preview kinds 1, 4, 2 and 6. For kind 12 with `other` on a different row, rotation is 0, the
	 * size is cellSize by 2·cellSize and originY is y − cellSize; on the same row it is rotated 90
	 * and shifted right by 2·cellSize. Kind 16 is 3·cellSize wide and 2/3 as tall.
	 */
	public void computePreview(Cell other) {
		Preview preview = this.preview;
		preview.ready = true;
		int rocketKind = (this.stateBits & 0x7c) >> 2;
		float cellSize = GameConstants.cellSize;
		float offsetY = cellSize;
		float heightScale = 1.0F;
		float offsetX = 0.0F;
		float width;
		if (rocketKind != 4) {
			if (rocketKind == 8) {
				preview.kind = 4;
				width = 2.0F * cellSize;
				offsetY = cellSize - width;
			} else if (rocketKind == 12) {
				preview.kind = 2;
				boolean otherRow = other.row != this.row;
				preview.rotation = otherRow ? 0.0F : 90.0F;
				if (otherRow) {
					width = cellSize;
					heightScale = 2.0F;
					offsetY = cellSize - cellSize * 2.0F;
				} else {
					offsetX = cellSize * 2.0F;
					width = cellSize;
					offsetY = 0.0F;
					heightScale = 2.0F;
				}
			} else if (rocketKind == 16) {
				preview.kind = 6;
				heightScale = 0.6666667F;
				width = 3.0F * cellSize;
				boolean otherRow = other.row != this.row;
				preview.rotation = otherRow ? 0.0F : -90.0F;
				if (otherRow) {
					offsetY = 0.0F;
				}
			} else {
				width = cellSize;
				offsetY = 0.0F;
			}
		} else {
			preview.kind = 1;
			width = cellSize;
			offsetY = 0.0F;
		}

		// Unknown kinds leave `preview.kind` as it was, so its previous texture is reused at a
		// size of one cell.
		preview.image = Textures.regionFor(preview.kind);
		preview.originX = this.getX() + offsetX;
		preview.originY = this.getY() + offsetY;
		preview.targetWidth = width;
		preview.targetHeight = width * heightScale;
	}

	/**
	 * Replaces any previous behaviour; types without a case get a null behaviour.
	 */
	public void setType(int type) {
		this.type = type;
		BaseEffect effect;
		switch (type) {
		case 16:
			effect = new WobbleEffect(this);
			break;
		case 17:
		case 19:
		case 21:
		case 23:
			effect = new Tile(this);
			break;
		case 24:
		case 25:
		case 26:
		case 27:
			effect = new ExplosionTile(this);
			break;
		case 28:
			effect = new RocketPadActor(this);
			break;
		case 29:
			effect = new RocketBurstTile(this);
			break;
		case 30:
			effect = new RingBreakEffect(this);
			break;
		case 31:
		case 32:
			effect = new RocketCell(this);
			break;
		case 33:
		case 34:
			effect = new RocketTile(this);
			break;
		default:
			effect = null;
		}

		this.behavior = effect;
	}

	@Override
	public void act(float delta) {
		// Drains hits queued since the last frame: a positive delay becomes a delayed
		// `ApplyRowAction`, while zero or less resolves immediately.
		if (this.delayed) {
			float pendingDelay = this.delay;
			if (pendingDelay > 0.0F) {
				this.addAction(Actions.delay(pendingDelay, Actions.action(ApplyRowAction.class)));
			} else {
				this.resolve();
			}
		} else if (this.pendingDelays.size() > 0) {
			while (this.pendingDelays.size() > 0) {
				float pending = this.pendingDelays.pop();
				if (pending > 0.0F) {
					this.addAction(Actions.delay(pending, Actions.action(ApplyCellAction.class)));
				} else {
					this.tryMove();
				}
			}
		}

		// Reset after draining so each frame starts a fresh queue and `delay` returns to its idle
		// value for the next `Math.min`.
		this.delayed = false;
		this.delay = 100.0F;
		this.pendingDelays.clear();
		this.time += delta;
		super.act(delta);
		// Rocket firing is skipped while a hint is shown. A cell is idle when it has no layers
		// left and no blink running.
		if (Assets.hasRocket(this.stateBits) && !this.board.game.isHintVisible()) {
			boolean idle = (this.stateBits & 3) == 0 && this.blink.interval == 0.0F;
			if (idle && this.type == 0) {
				// the rocket fires once every linked cell is idle and charged
				boolean allCharged = true;
				for (Cell neighbor : this.neighbors) {
					int bits = neighbor.stateBits;
					boolean neighborIdle = (bits & 3) == 0 && neighbor.blink.interval == 0.0F;
					if (!(neighborIdle && neighbor.type == 0 && Assets.hasRocket(bits))) {
						allCharged = false;
						break;
					}
				}

				// Every neighbour passed the check, so each loses its rocket kind bits, and each
				// one whose bits changed gets a sound and an effect notification.
				if (allCharged) {
					this.preview.ready = false;
					for (Cell neighbor : this.neighbors) {
						int bits = neighbor.stateBits;
						if (Assets.hasRocket(bits)) {
							neighbor.stateBits &= ~0x7c;
						}

						if (bits != neighbor.stateBits && Assets.hasRocket(bits)) {
							SoundBank.play(45);
							EffectManager.getInstance().onCellChanged(neighbor, 16, 0);
						}
					}

					LinkedList<Cell> cells = this.neighbors;
					Preview preview = this.preview;
					int kind = preview.kind;
					float originX = preview.originX;
					float originY = preview.originY;
					float width = preview.targetWidth;
					float height = preview.targetHeight;
					float rotation = preview.rotation;
					float swing = SwingConfig.defaultSwing;
					if (!GameBoard.getInstance().isHintVisible()) {
						Image image = new Image(Textures.regionFor(kind));
						image.setPosition(originX, originY);
						image.setSize(width, height);
						image.setOrigin(1);
						image.setRotation(rotation);
						// `setOrigin(1)` centres the pivot, so rotated kinds 2 and 6 are shifted
						// back to line up with the column they cover.
						if (rotation != 0.0F && kind == 2) {
							float size = GameConstants.cellSize;
							image.moveBy(size / 2.0F + -height, -size / 2.0F);
						} else if (rotation != 0.0F && kind == 6) {
							float size = GameConstants.cellSize;
							image.moveBy(-size / 2.0F, -height - size / 2.0F);
						}

						// Each linked cell is locked for 0.2s, and its column is scanned from row
						// 0 up to that cell's row.
						for (Cell cell : cells) {
							int column = cell.col;
							GameBoard game = cell.board.game;
							cell.flashAfter(0.2F);

							for (int r = 0; r <= cell.row; ++r) {
								Gem gem = game.getCell(column, r).occupant;
								// Acts only on unreferenced gems whose centre lies inside this
								// cell's vertical span, that is gems falling through it at this
								// moment.
								if (gem != null && gem.refCount == 0 && gem.getCenterY() >= cell.getY() && gem.getCenterY() <= cell.getTop()) {
									if (EffectUtils.canCollect(gem)) {
										EffectUtils.playAttack(null, gem);
									} else if (GemUtils.isNotSpecial(gem)) {
										if (GemUtils.canSwap(gem)) {
											gem.swapWith(null);
											if (!GemUtils.canDrop(gem) && gem.type != 4) {
												gem.setPopping(true);
											}
										} else {
											gem.markDestroyed();
											gem.retain();
											gem.addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.2F, Interpolation.sineOut), Actions.run(new ResetAndShowRunnable(gem))));
										}
									}

									// Each gem hit adds its item score plus 20, whichever branch
									// handled it.
									ComboScore.addToTotal(ComboScore.scoreForItem(gem) + 20);
								}
							}
						}

						// fly the rocket image to the matching goal icon in the upper panel
						NamedGroup root = GameRegistry.inventory;
						int mainPanelIndex = MainPanelGroup.DEFAULT_LAYER;
						NamedGroup upperPanel = (NamedGroup) root.children.get("UPPER_PANEL");
						int topPanelIndex = TopPanel.PANEL_INDEX;
						GoalBoard targets = (GoalBoard) upperPanel.children.get("TARGETS");
						GoalItem goal = targets.cellTiles.get(16);
						Actor icon = goal.itemIcon;
						// Adds up the nested group offsets and the icon centre (`getX(1)` aligns
						// to centre), minus half the image size, so the image centre lands on the
						// goal icon.
						float targetX = upperPanel.getX() + targets.getX() + goal.getX() + icon.getX(1) - image.getWidth() / 2.0F;
						float targetY = upperPanel.getY() + targets.getY() + goal.getY() + icon.getY(1) - image.getHeight() / 2.0F;
						// Halfway from the image centre to the board centre, used for the first
						// drift.
						float shiftX = (GameBoard.getInstance().getWidth() / 2.0F - image.getX(1)) / 2.0F;
						float shiftY = (GameBoard.getInstance().getHeight() / 2.0F - image.getY(1)) / 2.0F;
						BoardScreen.current.addToLayer(image, 2);
						SoundBank.play(85);
						// Sequence: straighten, grow to 1.2 and drift toward the centre; reset the
						// origin; spring swing; fly to the goal while growing to 1.1 then
						// shrinking to zero; release pooled item 16. Durations divided by
						// `speedScale` shrink as speed rises, e.g. a scale of 2 makes the 0.3s
						// rotate take 0.15s.
						Action[] actions = new Action[5];
						float rotateDuration = 0.3F / GameSpeed.getInstance().speedScale;
						Interpolation sineOut = Interpolation.sineOut;
						actions[0] = Actions.parallel(Actions.rotateTo(0.0F, rotateDuration, sineOut),
								Actions.scaleTo(1.2F, 1.2F, 0.3F / GameSpeed.getInstance().speedScale, sineOut),
								Actions.moveBy(shiftX, shiftY, 0.4F / GameSpeed.getInstance().speedScale, sineOut));
						actions[1] = Actions.run(new SetOriginRunnable(image));
						SpringRotateAction swingAction = Actions.action(SpringRotateAction.class);
						swingAction.maxTime = 1.0F;
						swingAction.velocity = -10.0F;
						swingAction.elapsed = 0.0F;
						actions[2] = swingAction;
						actions[3] = Actions.parallel(Actions.moveTo(targetX, targetY, 0.6F / GameSpeed.getInstance().speedScale, sineOut),
								Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, sineOut),
								Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.sineIn)));
						actions[4] = Actions.run(new PoolFreeRunnable(16));
						image.addAction(PausableSequenceAction.create(actions));
					}
				}
			}
		}

		// Runs every frame, after the rocket logic and whatever the hint state.
		BaseEffect effect = this.behavior;
		if (effect != null) {
			effect.update(delta);
		}

	}

	/**
	 * Blink counts down from `blink.count` to the current layer count. Each step lasts 0.36s, and
	 * the final step to zero layers lasts 0.18s. E.g. count 3 with 1 layer shows frame 2 for
	 * 0.36s, then frame 1 for 0.36s, then stops.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Blink blink = this.blink;
		int count = blink.count;
		if (count > (this.stateBits & 3) && blink.interval == 0.0F) {
			int remaining = blink.count = count - 1;
			TextureRegion region = Textures.cellRectangle;
			blink.interval = remaining > 0 ? 0.36F : 0.18F;
		}

		if (blink.interval != 0.0F) {
			// Uses the graphics frame delta rather than the delta passed to `act`.
			blink.elapsed = Gdx.graphics.getDeltaTime() + blink.elapsed;

			// Loops so that a long frame can skip several steps at once.
			while (blink.elapsed > blink.interval) {
				int current = blink.count;
				if (current > (this.stateBits & 3)) {
					current--;
					blink.count = current;
					blink.elapsed = blink.elapsed - blink.interval;
					TextureRegion region = Textures.cellRectangle;
					blink.interval = current > 0 ? 0.36F : 0.18F;
				} else {
					blink.elapsed = 0.0F;
					blink.interval = 0.0F;
				}
			}
		}

		if (blink.interval != 0.0F) {
			TextureRegion frame = (TextureRegion) Textures.flipAnims[blink.count].getKeyFrame(blink.elapsed);
			this.drawRegion(batch, frame);
			// Holding `time` at 100 prevents the highlight pulse from overlapping the blink.
			this.time = 100.0F;
		} else {
			int bits = this.stateBits;
			if ((bits & 3) > 0) {
				// Remaining layers 1–3 select `cells[0]` to `cells[2]`.
				this.drawRegion(batch, Textures.cells[(bits & 3) - 1]);
			} else {
				if (this.time <= 0.3F) {
					float packedColor = batch.getPackedColor();
					// Alpha follows sin(π·time/0.3)·0.7, rising from 0 to 0.7 at 0.15s and back to
					// 0 at 0.3s; the saved packed colour is restored afterwards.
					batch.setColor(1.0F, 1.0F, 1.0F, (float) (Math.sin(this.time * Math.PI / 0.3F) * 0.7F));
					this.drawRegion(batch, Textures.cellRectangle);
					batch.setPackedColor(packedColor);
				}

				BaseEffect effect = this.behavior;
				if (effect != null && effect instanceof Renderable) {
					((Renderable) effect).drawBase(batch, parentAlpha);
				}
			}
		}

	}

	public Cell getAbove() {
		int nextRow = this.row + 1;
		Cell neighbor;
		// Row numbers grow upward: row 7 has nothing above, and `getBelow` stops at row 0.
		if (nextRow < 8) {
			neighbor = this.board.getCell(this.col, nextRow);
		} else {
			neighbor = null;
		}

		return neighbor;
	}

	/**
	 * Sends the hit to the up to four orthogonal neighbours that lie inside the 8×8 grid.
	 */
	public void spreadTo(float delay, Gem source) {
		if (this.col > 0) {
			this.board.getCell(this.col - 1, this.row).handleFall(delay, source);
		}

		if (this.col + 1 < 8) {
			this.board.getCell(this.col + 1, this.row).handleFall(delay, source);
		}

		if (this.row > 0) {
			this.board.getCell(this.col, this.row - 1).handleFall(delay, source);
		}

		if (this.row + 1 < 8) {
			this.board.getCell(this.col, this.row + 1).handleFall(delay, source);
		}

	}

	/**
	 * A hit lands when `Assets.isSupported` says so, or when a type-0 cell's gem accepts the
	 * hitting colour. The gem case runs `tryMove` at once; the supported case is queued unless the
	 * delay is 0.
	 */
	public void handleFall(float delay, Gem source) {
		this.copyMoveFrom(source);
		boolean hit;
		if (!Assets.isSupported(this)) {
			if (this.type == 0) {
				Gem gem = this.occupant;
				hit = gem != null && gem.canAccept(this.moveY);
			} else {
				hit = false;
			}
		} else {
			hit = true;
		}

		if (hit) {
			if (this.type == 2) {
				// For type 2 the goal tracker is told to skip its next count.
				this.board.game.goalTracker.skipNext = true;
			}

			boolean immediate;
			if (!Assets.isSupported(this) && this.type == 0) {
				Gem gem = this.occupant;
				immediate = gem != null && gem.canAccept(this.moveY);
			} else {
				immediate = false;
			}

			if (!immediate && delay != 0.0F) {
				this.pendingDelays.addLast(delay);
			} else {
				this.tryMove();
			}
		}

	}

	public Cell getBelow() {
		int prevRow = this.row - 1;
		Cell neighbor;
		if (prevRow >= 0) {
			neighbor = this.board.getCell(this.col, prevRow);
		} else {
			neighbor = null;
		}

		return neighbor;
	}

	/**
	 * Argument order is delay, moveY, moveX. A nonzero type is affected, except type 6 when moveX
	 * is not a basic colour; the cell is also deferred whenever it has any state bits.
	 */
	public void queueMove(float delay, int moveY, int moveX) {
		this.moveX = moveX;
		this.moveY = moveY;
		int type = this.type;
		boolean affected;
		if (type != 0 && (type != 6 || GemUtils.isBasicColor(moveX))) {
			affected = true;
		} else {
			affected = false;
		}

		if (affected || this.stateBits != 0) {
			this.delayed = true;
			this.delay = Math.min(this.delay, delay);
			if (this.type == 2) {
				this.board.game.goalTracker.skipNext = true;
			}
		}

	}

	public void queueMoveFrom(float delay, Gem source) {
		this.copyMoveFrom(source);
		this.queueMove(delay, this.moveY, this.moveX);
	}

	/**
	 * The low two bits count layers, e.g. 0x12 (2 layers, rocket kind 4) becomes 0x11 and keeps
	 * the rocket. Reaching zero layers notifies the effect manager, and a `Tappable` behaviour
	 * takes the hit instead.
	 */
	public void decrementState() {
		BaseEffect effect = this.behavior;
		if (effect != null && effect instanceof Tappable) {
			((Tappable) effect).onTap(this.moveX, this.moveY);
		} else {
			int bits = this.stateBits;
			if ((bits & 3) != 0) {
				int layers = (bits & 3) - 1;
				this.stateBits = bits & -4 | layers;
				SoundBank.play(42);
				if (layers == 0) {
					EffectManager.getInstance().onStateChanged(this, 1, 0, true);
				}

			}
		}
	}

	/**
	 * Most overlays clear to type 0 and shed 10 fragments, but stacked boxes peel one level
	 * (5→4→3) with 4 fragments. Types without a case return with no sound, score or change.
	 */
	public void breakApart() {
		BaseEffect effect = this.behavior;
		if (effect != null && effect instanceof Tappable) {
			((Tappable) effect).onTap(this.moveX, this.moveY);
		} else {
			int oldType = this.type;
			if (oldType != 0) {
				int pieces = 10;
				Array frames;
				switch (oldType) {
				case 1:
					this.type = 0;
					frames = Textures.chainFragments;
					SoundBank.play(72);
					break;
				case 2:
					this.type = 0;
					frames = Textures.iceFragments;
					SoundBank.play(73);
					break;
				case 3:
					this.type = 0;
					frames = Textures.propBoxFragments;
					SoundBank.play(75);
					break;
				case 4:
					this.type = 3;
					frames = Textures.propBoxFragments;
					SoundBank.play(75);
					pieces = 4;
					break;
				case 5:
					this.type = 4;
					frames = Textures.propBoxFragments;
					SoundBank.play(75);
					pieces = 4;
					break;
				case 6:
					this.type = 0;
					frames = Textures.propChestFragments;
					SoundBank.play(76);
					break;
				case 7:
					this.type = 0;
					frames = Textures.metalBarsFragments;
					SoundBank.play(72);
					break;
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					frames = Textures.coloredBoxFragments[oldType - 8];
					this.type = 0;
					SoundBank.play(75);
					break;
				default:
					return;
				}

				// The type-change notification fires only when the type really changed.
				if (this.type != oldType) {
					EffectManager.getInstance().onTypeChanged(this, oldType, this.type, true);
				}

				// Runs `pieces` times, placing each fragment at a random point 12–48 px inside the
				// cell.
				while (--pieces >= 0) {
					TextureRegion region = (TextureRegion) frames.random();
					float x = this.getX();
					float particleX = MathUtils.random(12.0F, 48.0F) + x;
					float y = this.getY();
					Particle.spawn(region, particleX, MathUtils.random(12.0F, 48.0F) + y);
				}

				ComboScore.addToTotal(50);
			}
		}
	}

	public void resolve() {
		// Pauses ticks before changing the cell, then breaks the overlay if there is one,
		// otherwise peels a layer.
		TickController.pauseTicks();
		if (this.type != 0) {
			this.breakApart();
		} else if (this.stateBits != 0) {
			this.decrementState();
		}

		this.copyMoveFrom(null);
	}

	/**
	 * A nonzero type always breaks the overlay. A type-0 cell hits its gem only if the gem can
	 * match, then peels one layer.
	 */
	public void tryMove() {
		int type = this.type;
		if (type != 0) {
			this.breakApart();
		} else if (type == 0) {
			Gem gem = this.occupant;
			if (gem != null && GemUtils.canMatch(gem)) {
				Gem target = this.occupant;
				int moveX = this.moveX;
				int moveY = this.moveY;
				if (GemUtils.canMatch(target)) {
					// A gem that cannot drop is popped and given a 0.25s fall; a swappable gem
					// then gets a line action using the stored move values.
					if (!GemUtils.canDrop(target)) {
						target.setPopping(true);
						target.addFallAction(0.25F);
					}

					if (!GemUtils.canSwap(target)) {
						target.shiftBy(0.25F, 20);
					} else {
						target.addLineAction(0.25F, moveY, moveX, null);
					}
				}

				this.decrementState();
			}
		}

		this.copyMoveFrom(null);
	}

	/**
	 * Draws the overlay at the given alpha over the gem layer; types other than those listed defer
	 * to a `Renderable` behaviour.
	 */
	public void drawPiece(Batch batch, float alpha) {
		if (this.type != 0) {
			float packedColor = batch.getPackedColor();
			batch.setColor(1.0F, 1.0F, 1.0F, alpha);
			int type = this.type;
			switch (type) {
			case 1:
				this.drawRegion(batch, Textures.propChain);
				return;
			case 2:
				// Ice fades in with `fade` only while that action runs on this cell, saving the
				// batch colour on the shared float stack.
				if (this.fade.getActor() == this) {
					RegionRenderer.floatStack.push(batch.getPackedColor());
					batch.setColor(1.0F, 1.0F, 1.0F, this.fade.getValue() * alpha);
				}

				this.drawRegion(batch, Textures.propIce);
				if (this.fade.getActor() == this) {
					batch.setPackedColor(RegionRenderer.floatStack.pop().floatValue());
					return;
				}
				break;
			case 3:
				this.drawRegion(batch, Textures.propBox);
				return;
			case 4:
				this.drawRegion(batch, Textures.propBox2);
				return;
			case 5:
				this.drawRegion(batch, Textures.propBox3);
				return;
			case 6:
				this.drawRegion(batch, Textures.propChest);
				return;
			case 7:
				this.drawRegion(batch, Textures.propMetalBars);
				return;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				this.drawRegion(batch, Textures.coloredBoxes[type - 8]);
				return;
			default:
				BaseEffect effect = this.behavior;
				if (effect != null && effect instanceof Renderable) {
					((Renderable) effect).drawTop(batch, alpha);
					return;
				}
				break;
			}

			batch.setPackedColor(packedColor);
		}

	}

	public void drawRegion(Batch batch, TextureRegion region) {
		float x = this.getX();
		float y = this.getY();
		float size = GameConstants.cellSize;
		// Always one cell square at the actor's position, regardless of the region's own size.
		batch.draw(region, x, y, size, size);
	}

	/**
	 * True only when unlocked and the type is not in the list, e.g. type 0 or 2; unlike `canMove`,
	 * it ignores `enabled`.
	 */
	public boolean isActive() {
		if ((this.flags & 1) == 0) {
			boolean active;
			switch (this.type) {
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
			case 17:
			case 19:
			case 21:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				active = false;
				break;
			default:
				active = true;
			}

			if (active) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only if every bit of the mask is set.
	 */
	public boolean hasFlag(int mask) {
		return (this.flags & mask) == mask;
	}

	@Override
	public String toString() {
		// Produces "(u:col ,v:row ,under:stateBits ,upper:type)".
		return TextUtils2.concat(TextUtils2.newBuilder("(u:").append(this.col).append(" ,v:").append(this.row)
				.append(" ,under:").append(this.stateBits).append(" ,upper:"), this.type, ")");
	}

	public boolean isLocked() {
		return this.hasFlag(1);
	}

	/**
	 * Queues a hit with colour 7, the no-gem colour, but only for cells with an overlay or state
	 * bits; the type-6 colour check in `queueMove` does not apply here.
	 */
	public void queueRelease(float delay) {
		if (this.type != 0 || this.stateBits != 0) {
			this.delayed = true;
			this.moveY = 7;
			this.delay = Math.min(this.delay, delay);
		}

	}

	public Cell getLeft() {
		int prevCol = this.col - 1;
		Cell neighbor;
		if (prevCol >= 0) {
			neighbor = this.board.getCell(prevCol, this.row);
		} else {
			neighbor = null;
		}

		return neighbor;
	}

	/**
	 * Clears the move values first, so the queued hit carries moveX 31 and moveY 7.
	 */
	public void requeueMove(float delay) {
		this.copyMoveFrom(null);
		this.queueMove(delay, this.moveY, this.moveX);
	}

	public boolean isFalling() {
		return Assets.isPlayable(this.type);
	}

	/**
	 * True for type 0 and any type not listed, such as 15, 18, 20 and 22.
	 */
	public boolean isEmptyType() {
		boolean empty;
		switch (this.type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 17:
		case 19:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			empty = false;
			break;
		default:
			empty = true;
		}

		return empty;
	}

	/**
	 * Filled by `computePreview`, then read when the rocket fires to size and place the flying
	 * image.
	 */
	public class Preview {
		public boolean ready;
		public float originY;
		public float targetHeight;
		public TextureRegion image;
		public float originX;
		public float targetWidth;
		public int kind;
		public float rotation;

		public Preview() {
			this.ready = false;
		}
	}

	/**
	 * Layer-loss animation state: `count` is the current frame index into `flipAnims`, and an
	 * `interval` of 0 means no blink is running.
	 */
	public class Blink {
		public float elapsed;
		public int count;
		public float interval;

		public Blink() {
		}
	}
}
