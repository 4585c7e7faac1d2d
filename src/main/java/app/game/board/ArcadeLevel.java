/*
 * Sets up and tears down an arcade board level: it resets the shared LevelState, decodes the
 * packed LevelManager grid into cells, walls, pieces and drop rules, and plays the intro popup
 * that hands off to the tutorial. onPhaseChange drives a fresh setup in a fixed order: it clears
 * queues and layers, then calls setInputEnabled (state reset), setupHud (cells and walls) and
 * setupBoard2 (pieces, goal action, distribution, intro). startLevel and checkPending close a
 * level as a win or a loss, and both set phase and LevelState flags that the rest of the screen
 * reads. Much of the state is static and shared, in LevelState, LevelManager.instance,
 * EffectManager.instance and Assets.freeCells.
 */
package app.game.board;

import app.util.Assets;
import app.audio.SoundBank;
import app.audio.SoundReloadTask;
import app.board.GameBoard;
import app.board.swap.BoardManager;
import app.board.swap.SwapAnimation;
import app.board2.ActionType;
import app.board2.BoardEffects;
import app.core.EventTrackerRegistry;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.InterstitialPolicy;
import app.core.LevelProgressStore;
import app.core.LevelStats;
import app.effect.BonusSkipper;
import app.effect.ZoomEffect;
import app.effects.actions.CollectAction;
import app.effects.actions.EffectManager;
import app.effects.actions.ShakeAction;
import app.experiment.ExperimentHandler;
import app.game.TaskGate;
import app.game.celebration.MessageOverlay;
import app.game.celebration.PopupButton;
import app.game.celebration.RemoveThenNotifyRunnable;
import app.game.celebration.ShowFlagRunnable;
import app.game.rocket.Cell;
import app.game.rocket.ListenerRegistry;
import app.game.rocket.TriggerListener;
import app.level.LevelManager;
import app.level.tile.FixedTile;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.popup.actions.BonusLevelPopup;
import app.popup.actions.LosePopup;
import c.g.a.a.b1.o.popup.task.ConnectionPopup;
import app.scoring.ComboScore;
import app.skeleton.GameRegistry;
import app.trail.TrailManager;
import game.board.hud.TopPanel;
import app.ui.popup.PopupManager;
import app.ui.tasks.PowerupGuide;
import app.util.EnumHelper;
import game.gem.Gem;
import game.gem.GemUtils;
import support.Bundle2;
import support.ValueHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ArcadeLevel extends BoardScreen {
	
	public ArcadeLevel() {
		// Each new arcade screen overwrites the mode on the shared, global screen settings.
		GameApp.screenSettings.mode = 3;
	}
	
	/**
	 * Ends the level as finished: phase 10 and levelDone. If a bonus skip was running, skipFrames
	 * and ready are set before the skipper is cancelled, so the skip state is read first.
	 */
	public void startLevel() {
		ZoomEffect.getInstance().deactivate();
		this.phase = 10;
		LevelState.levelDone = true;
		if(BonusSkipper.getInstance().skipping) {
			skipFrames = 1;
			this.ready = true;
		}
		BonusSkipper.getInstance().cancel();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// When TaskGate refuses, a ConnectionPopup is pushed and given this same runnable.
				// Otherwise the layout refresh runs directly.
				if(!TaskGate.canRun()) {
					PopupManager popups = PopupManager.getInstance();
					int defaultType = ConnectionPopup.DEFAULT_LEVEL;
					popups.push(new ConnectionPopup("disconnected", this));
				} else {
					onLayoutChanged();
				}
			}


		};
		// The connection check runs only when the "on_win" experiment parameter is true, and it
		// defaults to false. Otherwise onLayoutChanged is called with no check.
		boolean winpopup = ExperimentHandler.getInstance().getParam("on_win", false);
		if(winpopup) {
			r.run();
		} else {
			onLayoutChanged();
		}
	}

	@Override
	public boolean isBusy() {
		// The screen counts as busy while the tutorial layer is shown or a tutorial move is
		// pending.
		return this.tutorialLayer.isLayerVisible() || this.tutorialActive;
	}
	
	@Override
	public void setupHud() {
		// In this method top is the row count and left the column count, and cells are indexed
		// [row][column].
		int top = GameConstants.boardHeight;
		int left = GameConstants.tileTypes;
		Cell[][] cache = board.cellGrid.cells;
		ListenerRegistry registry = ListenerRegistry.getInstance();
		// Every trigger listener starts disabled, so the listener pass further down reaches only
		// listeners that something re-enables during cell setup.
		if(!registry.listeners.isEmpty()) {
			for(TriggerListener listener : registry.listeners) {
				listener.setEnabled(false);
			}
		}
		LinkedList<Cell> neighborsToAdd = new LinkedList<Cell>();
		for(int i = 0; i < top; ++i) {
			for(int j = 0; j < left; ++j) {
				Cell block = cache[i][j];	
				if(LevelManager.isCellActive(i, j)) {
					// The low byte of a grid value holds the blink bits (0-1) and the pipe bits
					// (2-6), and bits 8-15 give the cell type. For example 0x00010305 gives blink
					// 1, pipe level 1 (0x04) and type 3, and its bit 16 marks an X wall below.
					int state = (LevelManager.instance.grid[i][j] & 0x000000ff) >> 0;
					// low two bits: blink state
					int blinkState = state & 3;
					if (blinkState != 0) {
						// Only the two low state bits are replaced. The blink counter restarts
						// from these bits with zeroed timers.
						block.stateBits = blinkState | (block.stateBits & ~3);
						block.blink.count = (block.stateBits & 3) >> 0;
						block.blink.elapsed = 0f;
						block.blink.interval = 0f;
					}
					
					// bits 2-6: pipe state
					int pipeState = state & 0x0000007c;
					if (pipeState != 0) {
						// The pipe bits are written in place at bits 2-6, and the other state bits
						// are kept.
						block.stateBits = pipeState >> 2 << 2 | (block.stateBits & ~0x7c);
					}
					
					block.setType((LevelManager.instance.grid[i][j] & 0x0000ff00) >> 8);
				} else { 
					block.enabled = false;
					block.setVisible(false);
				}
				
				// cells[i][j] names the parent cell of a group. A cell whose pair points to itself
				// is the group root. All cells with the same parent share one neighbors list, and
				// the root is in that list too.
				if(LevelManager.instance.cells[i][j] != null) {
					if(LevelManager.instance.cells[i][j] != null && LevelManager.instance.cells[i][j].first == i && LevelManager.instance.cells[i][j].second == j) {
						neighborsToAdd.add(block);
					}
					Cell parent = cache[LevelManager.instance.cells[i][j].first][LevelManager.instance.cells[i][j].second];
					LinkedList<Cell> neighbors = parent.neighbors;
					// The parent's list is created the first time any member of its group is seen,
					// whatever the scan order.
					if(neighbors == null) {
						cache[LevelManager.instance.cells[i][j].first][LevelManager.instance.cells[i][j].second].neighbors = new LinkedList<Cell>();
						neighbors = cache[LevelManager.instance.cells[i][j].first][LevelManager.instance.cells[i][j].second].neighbors;
					}
					neighbors.add(block);
					block.neighbors = neighbors;
				}
			}
		}
		
		// Each root gets a preview: a root at pipe level 4 gets a preview with no target. Any
		// other root uses the first neighbor exactly one level above it, so a root at level 2
		// picks a neighbor whose stateBits shifted right by two equal 3. If no neighbor qualifies,
		// no preview is computed.
		for (Cell block : neighborsToAdd) {
			int currentLevel = (block.stateBits & 0x0000007c) >> 2;
			if (currentLevel == 4) {
				block.computePreview(null);
			} else {
				for (Cell neighbor : block.neighbors) {
					int neighborLevel = (neighbor.stateBits);
					int diff = (neighborLevel >> 2) - currentLevel;
					if (diff == 1) {
						block.computePreview(neighbor);
						break;
					}
				}
			}
		}

		
		// Listener Check
		boolean check = false;
		for(TriggerListener listener : ListenerRegistry.getInstance().listeners) {
			if(listener.isEnabled()) {
				check = true;
				break;
			}
		}
		// Each enabled listener then sees every cell in row-major order, and the pass is skipped
		// when none is enabled.
		if(check) {
			for(int i = 0; i < top; ++i) {
				for(int j = 0; j < left; ++j) {
					Cell block = cache[i][j];
					for(TriggerListener listener : ListenerRegistry.getInstance().listeners) {
						if(listener.isEnabled()) {
							listener.handle(block);
						}
					}
				}
			}
		}
		
		// Wall Values/Objects
		top = GameConstants.boardHeight - 1;
		// Bit 16 of a grid value sets wallsX, over every row but the last. Bit 17, tested as the
		// value 2 after the shift, sets wallsY, over every column but the last.
		boolean[][] temp = board.obstacleMap.wallsX;
		for(int i = 0; i < top; ++i) {
			for(int j = 0; j < left; ++j) {
				temp[i][j] = ((LevelManager.instance.grid[i][j] & 0x00030000) >> 16 & 1) != 0;
			}
		}
		
		left = GameConstants.tileTypes - 1;
		top = GameConstants.boardHeight;
		temp = board.obstacleMap.wallsY;

		for(int i = 0; i < left; ++i) {
			for(int j = 0; j < top; ++j) {
				temp[j][i] = ((LevelManager.instance.grid[j][i] & 0x00030000) >> 16 & 2) != 0;
			}
		}
		
		
		board.selectionLayer.renderGrid();
	}
	
	@Override
	public void checkPending() {
		ZoomEffect.getInstance().deactivate();
		
		LevelProgressStore settings = GameApp.getSettings();
		// The run counts as new when the current level equals the cumulative level, and then the
		// stored crown count is reset to zero and flushed at once.
		boolean brandNewRun = settings.levelNumber == settings.getCumulativeLevel();
		if (brandNewRun) {
			GameApp.getSettings().prefs.putInteger("current.crowns", 0).flush();
		}
		
		// Phase 11 marks the loss path, as against phase 10 in startLevel.
		this.phase = 11;
		LevelState.levelPaused = true;
		
		// This cast throws unless the concrete screen is a MapScreen.
		if(((MapScreen) this).isPendingEmpty()) {
			LevelStats.trackLevelEnd("level_lose", false);
		}
		
		InterstitialPolicy.onLevelEnd();
		
		// A bonus offer replaces the lose popup whenever a bonus level is available.
		if(LevelLoader.isBonusAvailable()) { 
			PopupManager.getInstance().push(new BonusLevelPopup());
		} else {
			PopupManager.getInstance().push(new LosePopup());
		}
	}
	
	@Override
	public void onPhaseChange() {
		this.tutorialActive = false;
		this.exitRequested = false;
		// The pending and post task lists, queues, popups and layers are all cleared before any
		// new setup, so nothing from the last level runs on the new board.
		pendingTasks.clear();
		postTasks.clear();
		BonusSkipper.getInstance().cancel();
		ZoomEffect.getInstance().deactivate();
		clearQueue();
		popupLayer.hideAll();
		clearLayers();
		// setInputEnabled has to run before setupHud and setupBoard2, since it reloads LevelState
		// from LevelManager. setupBoard2 then moves phase from 0 on to 1.
		setInputEnabled(true);
		PowerupGuide.reset();
		board.reset();
		effects.reset();
		this.inputGate.elapsed = 0f;
		// The input gate restarts with zero elapsed time and a five second fade.
		this.inputGate.fadeTime = 5f;
		this.inputGate.setActive(true);
		tutorialLayer.clear();
		tutorialLayer.getColor().a = 0f;
		this.phase = 0;
		this.mainPanel.reset();
		
		SwapAnimation.listener = this;
		setupHud();
		setupBoard2();
		this.ready = false;
		GameBoard.getInstance().setVisible(true);
		
		// The idle timer and the disconnect flag are reset only when the "timer" experiment is on,
		// and otherwise they keep their old values.
		boolean idle_active = ExperimentHandler.getInstance().getParam("timer", false);
		if(idle_active) {
			this.idleTime = 0f;
			this.disconnectNotified = false;
		}
	}
	
	@Override
	public void setInputEnabled(boolean enabled) {
		// Whatever the argument, this clears every LevelState flag and counter. The move count,
		// progress and lastLevel are all set to the level's move limit.
		LevelState.levelPaused = false;
		LevelState.levelDone = false;
		LevelState.levelActive = false;
		LevelState.levelStarted = false;
		LevelState.levelReady = false;
		LevelState.score = 0;

		LevelState.movesLeft = LevelManager.instance.limit;
		LevelState.progress = LevelManager.instance.limit;
		LevelState.moveIndex = 0;
		LevelState.starIndex = 0;
		LevelState.exitIndex = 0;
		LevelState.bonusCount = 0;
		LevelState.bonusTotal = 0;
		LevelState.lastLevel = LevelManager.instance.limit;

		GameRegistry.initPackages();
		Preferences pkgToCowns = Gdx.app.getPreferences("coins.package.prefs");
		// The prices of both packages come from preferences, with 200 and 350 as defaults when no
		// value is stored.
		GameRegistry.packages.get("package.exit.3").count = pkgToCowns.getInteger("package.exit.3", 200);
		GameRegistry.packages.get("package.moves.4").count = pkgToCowns.getInteger("package.moves.4", 350);

		LevelState.starMap.clear();
		LevelState.exitMap.clear();
		LevelState.cacheMap.clear();
		LevelState.tileMap.clear();
		LevelState.moveCounts.clear();
		LevelState.scoreMap.clear();
		LevelState.timeMap.clear();
		LevelState.bonusMap.clear();

		LevelState.starMap.putAll(LevelManager.instance.initialGoalsView);
		LevelState.exitMap.putAll(LevelManager.instance.currentGoalsView);
		LevelState.cacheMap.putAll(LevelManager.instance.initialObstaclesView);
		LevelState.tileMap.putAll(LevelManager.instance.currentObstaclesView);
		// The four working maps start as copies of the four initial and current goal and obstacle
		// views.
		LevelState.moveCounts.putAll(LevelState.starMap);
		LevelState.scoreMap.putAll(LevelState.exitMap);
		LevelState.timeMap.putAll(LevelState.cacheMap);
		LevelState.bonusMap.putAll(LevelState.tileMap);

		// copy each value below 1000000 to its key + 1000000 unless already present
		for(int k : LevelState.starMap.keySet()) {
			if(k < 1000000) {
				if(!LevelState.moveCounts.containsKey(1000000 + k)) {
					LevelState.moveCounts.put(1000000 + k, LevelState.moveCounts.get(k));
				}
			}
		}

		for(int k : LevelState.exitMap.keySet()) {
			if(k < 1000000) {
				if(!LevelState.scoreMap.containsKey(k + 1000000)) {
					LevelState.scoreMap.put(k + 1000000, LevelState.scoreMap.get(k));
				}
			}
		}

		for(int k : LevelState.cacheMap.keySet()) {
			if(k < 1000000) {
				if(!LevelState.timeMap.containsKey(k + 1000000)) {
					LevelState.timeMap.put(k + 1000000, LevelState.timeMap.get(k));
				}
			}
		}

		for(int k : LevelState.tileMap.keySet()) {
			if(k < 1000000) {
				if(!LevelState.bonusMap.containsKey(k + 1000000)) {
					LevelState.bonusMap.put(k + 1000000, LevelState.bonusMap.get(k));
				}
			}
		}

		IntMap<String> model = SoundBank.soundPaths;
		// Sound paths are reloaded on a new background thread, so this method returns before the
		// reload ends.
		new Thread(SoundReloadTask.action).start();

	}
	
	public boolean tutorialActive;
	public int tutorialStep;
	public String tutorialMoveKey;
	/**
	 * The tutorial state is cleared and the input gate reopened before any early return. Because
	 * of this, an exit request, an empty move table or a missing move for this index leaves the
	 * tutorial off.
	 */
	public void startTutorial(int index) {
		this.tutorialActive = false;
		this.tutorialMoveKey = null;
		tutorialLayer.clear();
		tutorialLayer.fadeOut(0.4f);
		inputGate.setActive(true);
		
		if(exitRequested)return;
		if(LevelManager.instance.tutorialMoves.isEmpty())return;
		if(LevelManager.instance.tutorialMoves.get(index + "") == null) {
			return;
		}
		// Tutorial moves are keyed by the decimal text of the index.
		this.tutorialMoveKey = index + "";
		this.tutorialActive = true;
		// An input lock is taken only when tutorialStep is 0, and its id is kept, so repeated
		// calls don't stack locks.
		if(tutorialStep == 0) {
			tutorialStep = lockInput();
		}
	}
	
	
	public void setupBoard2() {
		this.skipFrames = 0;
		ComboScore.reset();
		ZoomEffect.getInstance().deactivate();
		BonusSkipper.getInstance().cancel();
		GameApp.getSettings().clearHints();
		this.board.setVisible(true);
		this.board.setColor(1f, 1f, 1f, 1f);
		// Both listeners are removed before one is added back, so exactly one of drag (combo mode)
		// or touch input is registered, and never twice.
		shared.removeListener(touchListener);
		shared.removeListener(dragListener);
		GameBoard.getInstance();
		if(GameBoard.comboEnabled) {
			shared.addListener(dragListener);
		} else {
			shared.addListener(touchListener);
		}
		board.targetX = board.getX();
		board.targetY = board.getY();
		// The shake target is reset to the board's current position with full decay.
		board.shakeDecay = 1f;
		
		BoardManager shuffleManager = board.boardShuffler;
		int special = 0;
		// Tutorial levels place pieces straight from the grid. Other levels fall back to
		// prepareShuffle.
		if(LevelManager.instance.hasTutorial) {
			for(int i = 0; i < GameConstants.boardHeight; ++i) {
				for(int j = 0; j < GameConstants.tileTypes; ++j) {
					shuffleManager.toClear[i][j] = false;
					shuffleManager.specialMask[i][j] = false;
					if(!LevelManager.isCellActive(i, j))continue;
					// bits 21-25: piece type
					int type = ((LevelManager.instance.grid[i][j] & 0x3e00000) >> 21);
					if(type == 30) continue;
					Gem piece = shuffleManager.board.spawnPiece(i, j);
					Actor cell = shuffleManager.board.getCell(i, j);
					piece.setPosition(cell.getX(), cell.getY());
					// A type 31 piece is spawned with no type or color set. It is marked to clear
					// and queued in cells to get a random color later.
					if(type == 31) {
						shuffleManager.toClear[i][j] = true;
						shuffleManager.cells.add(piece);
						continue;
					}
					piece.setType(type);
					// bits 18-20: piece color
					int color = (LevelManager.instance.grid[i][j] & 0x1c0000) >> 18;
					
					
					// Color 7 on a piece that can activate is left uncolored and marked in
					// specialMask. Only normal gems among these count toward special.
					if(!GemUtils.canActivate(piece) || color != 7) {
						piece.applyColor(color);
					}
					if(color == 7) {
						if(GemUtils.canActivate(piece)) {
							shuffleManager.specialMask[i][j] = true;
							if(GemUtils.isNormalGem(piece)) {
								special++;
							}
						}
					}
				}
			}
			GameBoard.getInstance();
			if(GameBoard.comboEnabled) {
			// A reshuffle happens when more than one random piece is queued or a special exists.
			// Each retry gives every type 31 cell a random color from 0 to goalCount - 1,
			// inclusive, and queues it again, until a move exists and the board is valid.
			if(shuffleManager.cells.size() > 1 || special > 0) {
				shuffleManager.reshuffle(true);
				while(!shuffleManager.finder.hasPossibleMove() || !shuffleManager.isValidBoard()) {
					for(int i = 0; i < GameConstants.boardHeight; ++i) {
						for(int j = 0; j < GameConstants.tileTypes; ++j) {
							if(!LevelManager.isCellActive(i, j))continue;
							if(((LevelManager.instance.grid[i][j] & 0x3e00000) >> 21) != 31) continue;
							
							Gem piece = shuffleManager.board.getCell(i, j).occupant;
							piece.applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));
							shuffleManager.cells.add(piece);
							shuffleManager.toClear[i][j] = true;
						}
					}
					shuffleManager.reshuffle(true);
				}
			} else {
				while(!shuffleManager.isValidBoard()) {
					// Only the first queued piece is recolored until the board is valid, and then
					// the queue is emptied.
					shuffleManager.cells.get(0).applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));
				}
				shuffleManager.cells.clear();
			}
			}
		} else {
			shuffleManager.prepareShuffle();
		}
		board.boardShuffler.syncActors();

		board.obstacleMap.setVisible(true);
		
		if(EffectManager.instance == null) {
			EffectManager.instance = new EffectManager();
		}
		
		EffectManager instance = EffectManager.instance;	
		// Each goal type's action is created once and kept in the shared EffectManager, but it is
		// attached to the board again on each setup.
		if(!instance.actionMap.containsKey(EnumHelper.goalType(LevelManager.instance.levelIndex))) {
			switch(EnumHelper.goalType(LevelManager.instance.levelIndex).ordinal()) {
			case 0:
				instance.actionMap.put(ActionType.Flip, new CollectAction());
				break;
			case 1:
				instance.actionMap.put(ActionType.Object, new CollectAction());
				break;
			case 2:
				instance.actionMap.put(ActionType.Score, new ShakeAction());
				break;
			case 3:
				instance.actionMap.put(ActionType.Multiple_Collect, new CollectAction());
				break;
			}
		}
		
		// Attach the action for the current level type
		instance.actionMap.get(EnumHelper.goalType(LevelManager.instance.levelIndex)).attach(board);
			
				// Distribution 
			if(GameBoard.distributionEnabled) {
					BoardEffects dropper = board.dropper;
					// Every slot's drop pool is emptied before the rules are rebuilt, so a level
					// without fixed tiles drops with empty pools.
					for(int i = 0; i < dropper.slots.length; ++i) {
						ValueHolder tag = dropper.slots[i].tag;
						if(tag != null) {
							tag.pool.clear();
						}
					}
					
					LevelManager.instance.fixedTileCache = null;
					dropper.busy = false;
					
					if(LevelManager.getFixedTiles() != null) {
						if(dropper.pendingScores == null) {
							dropper.pendingScores = new HashMap<Integer, Integer>();
						} else {
							dropper.pendingScores.clear();
						}
						
						Map<Integer, Integer> goal = LevelManager.instance.currentGoalsView;
						
						int[][] currentGrid = LevelManager.instance.grid;
						
						// pendingScores counts the cells of each goal tile type now on the grid.
						// For example three type-4 cells give {4: 3}.
						for(int p = 0; p < currentGrid.length; ++p) {
							for(int h = 0; h < currentGrid[0].length; ++h) {
								int curr = GemUtils.getTileType(currentGrid[p][h]);
								if(goal.keySet().contains(curr)) {
									int j = dropper.pendingScores.containsKey(curr) ? dropper.pendingScores.get(curr) : 0;
									dropper.pendingScores.put(curr, j + 1);
								}
							}
						}
						
						
						List<FixedTile> fixedTiles = LevelManager.getFixedTiles();
						
						if(fixedTiles == null) {
							Bundle2 exc_bundle = Pools.obtain(Bundle2.class);
							Exception exc = new Exception("Called setDistributionRules while distributionRules is null. Make sure to check ArcadeLevel.getDistributionRules() != null before calling setDistributionRuels");
							exc_bundle.put("exception", exc);
							GameApp app = GameApp.instance;
							// In this branch the exception is only reported to the event tracker
							// and is never thrown, so setup goes on.
							EventTrackerRegistry.tracker.track("crashlytics.exception", exc_bundle);
						} else {
							for(int i = 0; i < fixedTiles.size(); ++i) {
								
								
								FixedTile z = fixedTiles.get(i);
								boolean available = false;
								int key = GemUtils.getTileType(z.kind);
								// A fixed tile is used only while its type is under its goalView
								// count, for example 3 on the board against a goal of 5. A type
								// with no goalView entry is always used.
								if(dropper.goalView.containsKey(key)) {
									available = (dropper.pendingScores.containsKey(key) ? dropper.pendingScores.get(key) : 0) < dropper.goalView.get(key);
								} else {
									available = true;
								}
								if(!available)continue;
								
								// each set bit of the mask selects a column
								short g = z.col;
								List<Integer> columns = new LinkedList<Integer>();
								// For example a col of 0x0005 selects columns 0 and 2. A column
								// past the last slot is skipped.
								for(int j = 0; j < 16; ++j) {
									if(((g >> j) & 1) == 1) {
										columns.add(j);
									}
								}
								
								short distance = z.row;
								
								for(int j = 0; j < columns.size(); ++j) {
									int h = columns.get(j);
									if(h >= dropper.slots.length) continue;
									if(dropper.slots[h].tag == null) {
										dropper.slots[h].tag = new ValueHolder<>(-1);
									}
									ValueHolder tag = dropper.slots[h].tag;
									float weight = distance;
									Integer kind = z.kind;
									// The row value serves as the weight, and only a positive
									// weight pushes a pooled entry onto the column's pool.
									if(!(weight <= 0f)) {
										ValueHolder.PooledEntry entry = Pools.obtain(ValueHolder.PooledEntry.class);
										entry.key = weight;
										entry.entryValue = kind;
										tag.pool.push(entry);
									}
								}
								// busy is set once at least one fixed tile passes the availability
								// check, even if no column received an entry.
								dropper.busy = true;
							}
						}
					}
				}
			if(GameBoard.debugMode) {
				TrailManager trail = board.matchBuffer;
				// In debug mode the match trail tracks the board's current pieces.
				trail.actors = GameBoard.getInstance().getPieces(false);
			}
			
		
		phase = 1;
	
		
		MessageOverlay msg = popupLayer;
		// The lock id is stored on the button and handed on to the tutorial starter when the
		// animation ends.
		int ind = lockInput();
		MessageOverlay target = msg;
		TutorialStarter tut = new TutorialStarter(this);
		target.overlayGroup.addActor(msg.popup);
		
		PopupButton bt = msg.popup;
		TopPanel panel = (TopPanel) BoardScreen.current.mainPanel.children.get("UPPER_PANEL");
		// The fly-in target is the TARGETS child of the upper panel, offset by half the icon size.
		// It is stored in bt.x and bt.y, which must be set before the moveTo below copies them.
		float oldX = panel.getX() + panel.children.get("TARGETS").getX() - bt.icon.getWidth() / 2;
		float oldY = panel.getY() + panel.children.get("TARGETS").getY() - bt.icon.getHeight() / 2;
		bt.x = oldX;
		bt.y = oldY;
		bt.callback = tut;
		bt.index = ind;
		bt.setVisible(true);
		bt.setColor(1, 1, 1, 0f);
		bt.setScale(0.8f);
		bt.icon.reset();
		// The button starts in the middle of the design area, fully transparent and at 0.8 scale.
		bt.setPosition(GameConstants.designWidth / 2f, GameConstants.designHeight / 2f, Align.center);
		bt.setOrigin(Align.center);
		// Timing runs as follows: wait 0.4s, pop in over 0.4s, hold 1.3s, show the flag, then fly
		// to the targets while shrinking for 0.35s, with the fade starting after 0.2s. Last, the
		// button is removed and the tutorial starter is notified with the input lock's id.
		Action[] furtherActions = new Action[6];
		furtherActions[0] = Actions.delay(0.4f);
		furtherActions[1] = Actions.parallel(Actions.alpha(1f, 0.2f), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
		furtherActions[2] = Actions.delay(1.3f);
		furtherActions[3] = Actions.run(new ShowFlagRunnable(bt));
		furtherActions[4] = Actions.parallel(Actions.delay(0.2f, Actions.fadeOut(0.15f)), Actions.moveTo(bt.x, bt.y, 0.35f, Interpolation.sineIn), Actions.scaleTo(0.4f, 0.4f, 0.35f, Interpolation.sineIn));
		furtherActions[5] = Actions.run(new RemoveThenNotifyRunnable(bt, tut, ind));
		
		// The action comes from the pool as a PopupButton.FixedStepper and is cast to
		// ParallelAction to take the six steps.
		Action action = Actions.action(PopupButton.FixedStepper.class);
		for(int i = 0; i < furtherActions.length; ++i) {
			((ParallelAction) action).addAction(furtherActions[i]);
		}
		bt.addAction(action);
				
		// freeCells is rebuilt on every setup, holding (row, column) pairs for cells of a valid
		// type.
		Assets.freeCells = new ArrayList<Vector2>();
		// The outer loop runs over columns, so freeCells is ordered column by column. Each vector
		// stores the row in x and the column in y.
		for(int i = 0; i < GameConstants.tileTypes; ++i) {
			for(int j = 0; j < GameConstants.boardHeight; ++j) {
				if(Assets.isPlayable(GameBoard.getInstance().getCell(j, i).type)) {
					Assets.freeCells.add(new Vector2(j, i));
				}
			}
		}
	}
}
