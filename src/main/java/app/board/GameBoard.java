/*
 * Builds the match-three board as one scene2d Group and runs its whole per-frame simulation. The
 * constructor stacks the cell, gem, trail, wall, cursor and overlay actors and creates the helper
 * systems that share `cellGrid` and `obstacleMap`. Input callbacks validate a move and push it
 * onto `swapController.nodePool`. `act` pops at most one queued move per frame, then advances
 * column falling and refill, spring-back, size wobble, board shake, special-kind promotion, match
 * resolution and the hint check. `reset` empties every pool, queue and cell so a new level starts
 * from a blank board, and the constructor calls it last.
 */
package app.board;

import app.game.rocket.BoardGroup;
import app.game.rocket.Board;
import app.game.rocket.BaseEffect;
import app.game.rocket.Cell;
import app.game.rocket.CellLayer;
import app.game.rocket.GridOverlay;
import app.game.rocket.HighlightActor;
import app.effects.render.NoopRenderer;
import app.board2.BoardEffects;
import app.board2.BoardRef;
import app.board2.EffectPool;
import app.board2.HintFinder;
import app.board2.Layout;
import app.board2.MatchDetector;
import app.board2.SetPool;
import app.board.swap.BoardContext;
import app.board.swap.BoardManager;
import app.board.swap.MatchFinder;
import app.board.swap.MatchSolver;
import app.board.swap.SwapAnimation;
import app.trail.TrailActor;
import app.trail.TrailManager;
import app.effects.actions.EffectManager;
import app.scoring.ComboScore;
import app.effect.BonusSkipper;
import app.effect.BurstEffect;
import app.effect.WaveEffect;
import app.effect.ZoomEffect;
import app.fx.particle.task.PooledLayer;
import app.fx.particle.task.SecondaryLayer;
import app.render.highlight.HighlightEffects;
import app.render.move.MoveTables;
import app.ui.flash.FlashEffects;
import app.effects.particles.ParticleEffects;
import app.render.buffer.SharedPool;
import game.gem.GemLayer;
import game.gem.GemUtils;
import game.gem.Gem;
import app.effects.component.ActorComponent;
import app.level.LevelManager;
import app.levels.LevelState;
import app.board3.WallGridActor;
import app.ui.popup.PopupManager;
import app.core.GameConstants;
import app.core.GameApp;
import app.core.GameSpeed;
import app.core.EventTrackerRegistry;
import app.game.board.MapScreen;
import app.game.board.BoardScreen;
import app.audio.GameAssets;
import app.audio.SoundBank;
import app.input.listener.BoardListener;
import app.input.listener.GameListener;
import support.Bundle2;
import support.ValueHolder;
import support.IdGenerator;
import app.pool.PoolItem;
import app.spine.actor.DriftActor;
import app.spine.actor.FadeOverlay;
import app.game.ScreenScale;
import app.game.runnables.AppUtils;
import app.util.TextUtils2;
import app.util.EnumHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

/**
 * The shown code reaches one board through the static `instance`, so only one should be live.
 * Every field is public because helper systems and callers read and write them directly; the
 * fields that hold pooled objects are emptied by `reset`.
 */
public class GameBoard extends Group implements BoardListener, GameListener {
    /**
     * The constructor assigns this as well as `getInstance`, so building a second board replaces
     * the shared reference.
     */
    public static GameBoard instance;

    /**
     * Trail state whose head segment, nodes and actor list are returned or cleared by `reset`, and
     * whose head alone is freed by `clearMatchBuffer`.
     */
    public final TrailManager matchBuffer;
    public final WallGridActor obstacleMap;
    public final TrailActor matchProcessor;
    public final PooledLayer overlayLayer;
    public final IdGenerator progressView;
    public final BoardGroup itemLayer;
    public final SecondaryLayer effectLayer;
    public final CellLayer boardBackground;
    public final ColumnHintActor fallSystem;
    public final GemLayer pieceLayer;
    public final FadeOverlay dimmer;
    public final RotatingCursor cursor;
    public GridOverlay selectionLayer;
    public final SelectionMarker hintLayer;
    /**
     * Holds the queue of pending moves (`nodePool`) that `isAreaFree` fills and `act` drains one
     * entry per frame, plus the board and wall adjacency used to validate them.
     */
    public final BoardContext swapController;
    public final MatchSolver matchFinder;
    /**
     * Per-column slots whose cell views, effect items and distribution tables drive the falling
     * and refill pass in `act`.
     */
    public final BoardEffects dropper;
    public final EffectPool bombSystem;
    public final BoardRef blockSystem;
    public final MatchDetector rowSystem;
    public final MatchFinder shuffler;
    public final BoardManager boardShuffler;
    public final HintFinder goalTracker;
    /**
     * Grid of cells indexed `cells[u][v]`; most systems built in the constructor receive this same
     * instance.
     */
    public final Board cellGrid;

    /**
     * `shakeX`/`shakeY` are noise amplitudes multiplied by `shakeStrength` each frame.
     * `shakeDecay` scales the pull back to `targetX`/`targetY` and is halved whenever the next
     * step would leave the 15-unit window around the target.
     */
    public float shakeX, shakeY, shakeDecay, shakeStrength, targetX, targetY;
    /**
     * Velocity of the board's own spring toward its target position, integrated and clamped at the
     * end of `act`.
     */
    public float velocityX, velocityY;
    /**
     * Set from the `force` argument of `startShake`. While true, `shakeX` keeps its value even in
     * frames where the dimmer is visible.
     */
    public boolean paused;
    /**
     * Reused scratch list for `pickRandomPiece`, sized to the full board so adding never has to
     * grow it.
     */
    public ArrayList<Gem> pieceCache;
    /**
     * Gates `matchFinder.resolve()` in `act`. Its negation is stored as the `flagged` bit of each
     * queued move, which skips pending tasks and the tutorial call and is passed on to the swap.
     */
    public static boolean comboEnabled = true;
    /**
     * When false, queued moves stay in `nodePool` unprocessed until it is set again or `reset`
     * drains them.
     */
    public static boolean cascadeEnabled = true;
    /**
     * When false, the falling and refill pass is skipped, but spring-back and wobble still run.
     */
    public static boolean distributionEnabled = true;

    public static boolean debugMode = false;

    /** Combos stay off only while the bonus "connect" level is loaded. */
    public static void refreshComboEnabled() {
        comboEnabled = !app.levels.LevelLoader.bonusActive;
    }

    /**
     * Lazily creates the board on first use. Because the constructor also stores itself, this
     * returns whichever board was built last.
     */
    public static GameBoard getInstance() {
        if(instance == null)
            instance = new GameBoard();
        return instance;
    }

    /**
     * Children are added in drawing order, since scene2d draws later children on top. The dimmer
     * comes after pieces and trails so it covers them, and `pieceLayer.overlayGroup` and
     * `itemLayer` come after the dimmer so they stay above it. `reset()` must stay last because it
     * touches the cursor, layers and every helper system.
     */
    public GameBoard() {
        instance = this;

        // The board is square, with both sides equal to `baseWidth`.
        float size = GameConstants.baseWidth;
        setSize(size, size);
        // Scene2d hit detection is turned off for the board and its children, so input reaches it
        // only through the listener methods below.
        setTouchable(Touchable.disabled);
        // `selectionLayer` is assigned inline because it is the only layer field that is not
        // final.
        addActor(selectionLayer = new GridOverlay(this));
        addActor(new HighlightActor(this));

        cellGrid = new Board(this);
        addActor(cellGrid);

        fallSystem = new ColumnHintActor(cellGrid);
        addActor(fallSystem);

        effectLayer = new SecondaryLayer();
        addActor(effectLayer);

        pieceLayer = new GemLayer(this);
        addActor(pieceLayer);

        matchBuffer = new TrailManager();
        matchProcessor = new TrailActor(matchBuffer,this);
        addActor(matchProcessor);

        boardBackground = new CellLayer(cellGrid);
        addActor(boardBackground);

        obstacleMap = new WallGridActor();
        addActor(obstacleMap);

        cursor = new RotatingCursor(this);
        addActor(cursor);

        hintLayer = new SelectionMarker();
        addActor(hintLayer);

        overlayLayer = new PooledLayer();
        addActor(overlayLayer);

        dimmer = new FadeOverlay(0.7f);
        dimmer.setDarkRegion(GameAssets.inGameAtlas.findRegion("white"));

        // `progressView` is never added as an actor; `reset` only clears its `usedIds`.
        progressView = new IdGenerator();

        addActor(dimmer);

        // The gem layer's overlay group is a separate child so that gems moved into it draw above
        // the dimmer while the rest of the gem layer is dimmed.
        addActor(pieceLayer.overlayGroup);

        itemLayer = new BoardGroup(cellGrid);
        addActor(itemLayer);

        // These systems are built after `cellGrid` and `obstacleMap` because they keep references
        // to them. `boardShuffler` needs `shuffler`, so the order between those two matters.
        swapController = new BoardContext(cellGrid,obstacleMap);
        matchFinder = new MatchSolver(cellGrid);
        dropper = new BoardEffects(this);
        bombSystem = new EffectPool(this);
        blockSystem = new BoardRef(cellGrid);
        rowSystem = new MatchDetector(cellGrid);
        shuffler = new MatchFinder(cellGrid, obstacleMap);
        boardShuffler = new BoardManager(this, shuffler);
        goalTracker = new HintFinder(this);

        // Capacity of width times height, so a full board fits without reallocation.
        pieceCache = new ArrayList<>(GameConstants.boardWidth * GameConstants.boardHeight);

        reset();
    }

    /**
     * True only for a non-null cell whose `isFalling()` holds and whose occupant is a normal gem.
     * `hasNoMoves` uses it to decide which cells take part in the line scan.
     */
    public static boolean isSwappable(Cell cell) {
        return cell != null && cell.isFalling() && GemUtils.isNormalGem(cell.occupant);
    }

    /**
     * The cell must be non-null because it is dereferenced at once. The result is true only when
     * the cell is of the empty type and its occupant exists and is idle.
     */
    public static boolean hasPiece(Cell cell) {
        return cell.isEmptyType() && cell.occupant != null && cell.occupant.isIdle();
    }

    /**
     * Points the rotating cursor at the touched cell, but only when that cell is walkable and
     * holds an idle piece; otherwise the cursor keeps its previous cell. Resetting `elapsed`
     * restarts the cursor's timing at the new cell.
     */
    @Override
    public void onSwap(int cellU, int cellV) {
        if(cellGrid.isWalkable(cellU,cellV) && hasPiece(cellGrid.cells[cellU][cellV])) {
            RotatingCursor cursor = this.cursor;
            cursor.row = cellU;
            cursor.column = cellV;
            cursor.setX(Board.cellCenterX(cellU));
            cursor.setY(Board.cellCenterY(cellV));
            cursor.setVisible(true);
            cursor.elapsed = 0.0F;
        }
    }

    @Override
    public boolean canSwap(int cellU, int cellV) { return cellGrid.isWalkable(cellU,cellV); }

    /**
     * True only for the walkable cell the cursor currently points at, which ties the action to the
     * cell last selected through `onSwap`.
     */
    @Override
    public boolean canMatch(int cellU, int cellV) { return cellGrid.isWalkable(cellU,cellV) && cursor.row == cellU && cursor.column == cellV; }

    @Override
    public void onReset() {
        cursor.clearTarget();
    }

    /**
     * Validates a move and queues it; returns true only if it was queued. Both cells must be
     * walkable and `checkWall` must pass for the pair. The target cell is stored in the `steps`
     * and `count` fields, so `isAreaFree(2,3,3,3)` queues row 2, column 3, steps 3, count 3. The
     * move is actually carried out later, in `act`.
     */
    @Override
    public boolean isAreaFree(int fromU, int fromV, int toU, int toV) {
        BoardContext swapController = this.swapController;
        // Captured when the move is queued, so changing `comboEnabled` afterwards does not affect
        // moves already waiting.
        boolean silent = !comboEnabled;
        if (swapController.board.isWalkable(fromU, fromV) && swapController.board.isWalkable(toU, toV)
                && swapController.adjacency.checkWall(fromU, fromV, toU, toV)) {
            BoardContext.CellState cellState = new BoardContext.CellState();
            cellState.row = fromU;
            cellState.column = fromV;
            cellState.steps = toU;
            cellState.count = toV;
            cellState.flagged = silent;
            swapController.nodePool.push(cellState);
            return true;
        }
        return false;
    }

    @Override
    public void act(float delta) {
        // An invisible board freezes completely: no queued moves, falling, shake or effect updates
        // run.
        if(!isVisible()) return;

        if(cascadeEnabled) {
            BoardContext swapController = this.swapController;
            // Only one queued move is consumed per frame, so several quick inputs are played out
            // over successive frames.
            BoardContext.CellState cellState = swapController.nodePool.pop();
            if(cellState != null) {
                Cell cellG = swapController.board.getCell(cellState.row, cellState.column);
                Cell cellI = swapController.board.getCell(cellState.steps, cellState.count);

                // The cells are re-read at this point because they may have changed since the move
                // was queued. If either no longer holds an idle piece, the move is dropped and its
                // state is still returned to the pool at the end.
                if(hasPiece(cellG) && hasPiece(cellI)) {
                    Gem gemG = cellG.occupant;
                    Gem gemI = cellI.occupant;

                    boolean flagged = cellState.flagged;

                    if(SwapAnimation.animating) {
                        // The swipe particle is shown only while `SwapAnimation.animating` is set.
                        // It is positioned halfway between the two gem centres.
                        TeskinParticleEffectPool.PooledEffect effect = ParticleEffects.swipePool.obtain();
                        effect.reset();
                        effect.scaleEffect(2.5f, 2.5f, 100.0f);
                        effect.setPosition((gemG.getCenterX() + gemI.getCenterX()) / 2.f,
                                (gemG.getCenterY() + gemI.getCenterY()) / 2.f);

                        // particles follow the swap direction
                        float angle;
                        // When the vertical distance is larger, the move is vertical and the angle
                        // is 0; otherwise it is 90. For gems at (100,100) and (100,160), |dy| = 60
                        // > |dx| = 0, so the angle is 0.
                        if (Math.abs(gemG.getCenterY() - gemI.getCenterY()) > Math.abs(gemG.getCenterX() - gemI.getCenterX())) {
                            angle = 0.f;
                        } else {
                            angle = 90.f;
                        }

                        // Every emitter of the pooled effect gets the same rotation range, because
                        // a reused effect may still carry settings from an earlier use.
                        for (int i = 0; i < effect.getEmitters().size; i++) {
                            ((TeskinParticleEmitter) effect.getEmitters().get(i)).getRotation().setActive(true);
                            ((TeskinParticleEmitter) effect.getEmitters().get(i)).getRotation().setLow(0.0f, 0.0f);
                            ((TeskinParticleEmitter) effect.getEmitters().get(i)).getRotation().setHigh(angle, angle);
                        }

                        BoardScreen.current.overlay.addEffect(effect);
                    }

                    // `SwapAnimation.listener` is assumed to be a `MapScreen`; the cast throws if
                    // it is anything else. Pending tasks run only for moves queued while combos
                    // were enabled.
                    MapScreen screen = (MapScreen) SwapAnimation.listener;
                    if (!flagged) for (Runnable task : screen.pendingTasks) task.run();

                    // The tutorial call is made only on move-limited levels and only for unflagged
                    // moves.
                    if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves && !flagged)
                        screen.startTutorial(LevelState.remainingLevels() + 1);

                    boolean swap;

                    // Unlinked gems always fall through to the plain swap animation below. Linked
                    // pairs are matched by type: a type 4 on either side hands both gems to
                    // `MoveTables.startMove`, with the type 4 gem passed first. The other pairs
                    // trigger flashes and a wave, and unlisted pairs also fall through to the
                    // plain swap.
                    if (!GemUtils.isLinked(gemG, gemI)) {
                        swap = false;
                    } else {
                        int kindG = gemG.type;
                        if (kindG == 4) {
                            MoveTables.startMove(gemG, gemI, true);
                            swap = true;
                        } else {
                            int kindI = gemI.type;
                            if (kindI != 4) {
                                if (kindG == 1) {
                                    if (kindI == 1) {
                                        int gemGU = gemG.getCellU();
                                        int gemGV = gemG.getCellV();
                                        // Each of the four diagonal neighbours is flashed only if
                                        // it lies inside the 8-by-8 grid. For a gem at (0,7), only
                                        // the fourth check passes, so only (1,6) is flashed. The
                                        // wave then covers the 3-by-3 block whose corner is (u-1,
                                        // v-1).
                                        if (gemGU > 0 && gemGV + 1 < 8)
                                            HighlightEffects.flashTileEdges(gemGU - 1, gemGV + 1, true, false, true, false, BurstEffect.colorFor(gemG));
                                        if (gemGU + 1 < 8 && gemGV + 1 < 8)
                                            HighlightEffects.flashTileEdges(gemGU + 1, gemGV + 1, false, true, true, false, BurstEffect.colorFor(gemG));
                                        if (gemGU > 0 && gemGV > 0)
                                            HighlightEffects.flashTileEdges(gemGU - 1, gemGV - 1, true, false, false, true, BurstEffect.colorFor(gemG));
                                        if (gemGU + 1 < 8 && gemGV > 0)
                                            HighlightEffects.flashTileEdges(gemGU + 1, gemGV - 1, false, true, false, true, BurstEffect.colorFor(gemG));
                                        HighlightEffects.flashTile(gemGU, gemGV, BurstEffect.colorFor(gemG));

                                        SoundBank.play(54);
                                        WaveEffect.createFrom(gemG, gemGU - 1, gemGV - 1, 3, 3, null);

                                        swap = true;
                                    } else if (kindI == 2 || kindI == 3) {
                                        int gemGU = gemG.getCellU();
                                        int gemGV = gemG.getCellV();
                                        int gemIU = gemI.getCellU();
                                        int gemIV = gemI.getCellV();
                                        FlashEffects.flashAt(gemIU, gemIV, gemGU == gemIU, BurstEffect.colorFor(gemI));
                                        HighlightEffects.flashTile(gemGU, gemGV, BurstEffect.colorFor(gemG));

                                        SoundBank.play(53);
                                        SoundBank.play(54);

                                        WaveEffect.createFrom(gemG, Math.min(gemGU, gemIU), Math.min(gemGV, gemIV), gemGU == gemIU ? 2 : 1, gemGU == gemIU ? 1 : 2, null);

                                        swap = true;
                                    } else {
                                        swap = false;
                                    }
                                } else if (kindG == 2 || kindG == 3) {
                                    if (kindI == 1) {
                                        // The mirror of the case above: the flash is placed at the
                                        // first gem and the tile highlight at the second. Wave
                                        // sizing follows the same same-u rule.
                                        int gemGU = gemG.getCellU();
                                        int gemGV = gemG.getCellV();
                                        int gemIU = gemI.getCellU();
                                        int gemIV = gemI.getCellV();
                                        FlashEffects.flashAt(gemGU, gemGV, gemGU == gemIU, BurstEffect.colorFor(gemG));
                                        HighlightEffects.flashTile(gemIU, gemIV, BurstEffect.colorFor(gemI));

                                        SoundBank.play(53);
                                        SoundBank.play(54);

                                        WaveEffect.createFrom(gemG, Math.min(gemGU, gemIU), Math.min(gemGV, gemIV), gemGU == gemIU ? 2 : 1, gemGU == gemIU ? 1 : 2, null);

                                        swap = true;
                                    } else if (kindI == 2 || kindI == 3) {
                                        // `flashAt` is called twice at the first gem's cell, once
                                        // with each direction flag, and the wave covers only that
                                        // single cell.
                                        int gemGU = gemG.getCellU();
                                        int gemGV = gemG.getCellV();
                                        FlashEffects.flashAt(gemGU, gemGV, true, BurstEffect.colorFor(gemG));
                                        FlashEffects.flashAt(gemGU, gemGV, false, BurstEffect.colorFor(gemG));

                                        SoundBank.play(53);

                                        WaveEffect.createFrom(gemG, gemGU, gemGV, 1, 1, null);

                                        swap = true;
                                    } else {
                                        swap = false;
                                    }
                                } else {
                                    swap = false;
                                }

                                // Both gems of a fired combo are marked destroyed and shifted over
                                // the swap duration instead of being exchanged in the grid.
                                if (swap) {
                                    gemG.markDestroyed();
                                    gemI.markDestroyed();
                                    gemG.shiftBy(SwapAnimation.swapDuration, -1);
                                    gemI.shiftBy(SwapAnimation.swapDuration, -1);
                                }
                            } else {
                                MoveTables.startMove(gemI, gemG, true);
                                swap = true;
                            }
                        }

                        if (swap) {
                            // Score is added once for the pair: the bonus plus the item score of
                            // each gem. With item scores 50 and 60 and a bonus of 20, the total
                            // grows by 130. This also runs for the type 4 branches.
                            int bonus = ComboScore.nextBonus(true);
                            int total = ComboScore.scoreForItem(gemG) + bonus;
                            ComboScore.addToTotal(ComboScore.scoreForItem(gemI) + total);
                        }
                    }

                    if (!swap) {
                        // The plain swap takes a pooled animation and binds it to both gems
                        // through their `effect` field. The first gem is raised to the front so it
                        // draws over the second while they cross. Its action sequence ends with
                        // `swapAction`, which the second gem's action lacks.
                        SwapAnimation swapAnimation = Pools.obtain(SwapAnimation.class);
                        swapAnimation.firstCell = gemG;
                        swapAnimation.secondCell = gemI;
                        // A flagged move is passed to the animation as `reverse`.
                        swapAnimation.reverse = flagged;
                        gemG.setSwapping(true);
                        gemG.setSelected(true);
                        gemG.effect = swapAnimation;
                        Gem second = swapAnimation.secondCell;
                        second.setSwapping(true);
                        second.setSelected(true);
                        second.effect = swapAnimation;
                        swapAnimation.firstCell.toFront();
                        swapAnimation.firstAction = Actions.sequence(SwapAnimation.buildSwapAction(swapAnimation.secondCell.cell, true), swapAnimation.swapAction);
                        swapAnimation.secondAction = SwapAnimation.buildSwapAction(swapAnimation.firstCell.cell, false);
                        swapAnimation.firstCell.addAction(swapAnimation.firstAction);
                        swapAnimation.secondCell.addAction(swapAnimation.secondAction);
                        // Both cells are read before either `setOccupant` call, so each gem's
                        // original cell is known. The grid is updated immediately, so logic later
                        // in this frame already sees the exchanged positions while the actors are
                        // still animating.
                        Cell firstCell = swapAnimation.firstCell.cell;
                        Gem secondGem = swapAnimation.secondCell;
                        Cell secondCell = secondGem.cell;
                        firstCell.setOccupant(secondGem);
                        secondCell.setOccupant(swapAnimation.firstCell);
                    } else {
                        ((MapScreen) SwapAnimation.listener).onActorsMoved(gemG, gemI, flagged);
                    }
                }

                // Frees the state whichever branch ran, including when the move was dropped.
                Pools.free(cellState);
            }
        }

        // Children act after the move is set up, so a freshly added swap action starts advancing
        // in this same frame.
        super.act(delta);

        // Drifting is allowed only while the dimmer is hidden.
        DriftActor.driftEnabled = false;
        if(!isHintVisible()) {
            DriftActor.driftEnabled = true;

            //Board distribution effect
            if(distributionEnabled) {
                BoardEffects fall = dropper;

                float globalStep = GameSpeed.getInstance().speedScale * delta;

                // Walks each column from the bottom row upward. `scan` always stays above `y`, so
                // each cell above is visited at most once per column per frame. Example: cells 0
                // and 1 empty and cell 2 holding a gem gives `scan` 1, then 2; the gem moves into
                // cell 0 and `scan` becomes 3. At y=1 the search then starts at 3.
                for(int x = 0 ; x < 8 ; x++) {
                    BoardEffects.Slot slot = fall.slots[x];
                    slot.refreshEffects();
                    int y = 0;
                    int scan = 0;
                    while (y < GameConstants.boardHeight) {
                        Cell cell = slot.getCell(y);
                        boolean blocked = false;
                        // Only an empty, enabled cell that allows movement pulls a gem down or
                        // spawns one.
                        if(cell.occupant == null && cell.enabled && cell.canMove()) {
                            scan = Math.max(scan, y + 1);

                            // look upward for the next gem that can drop into this cell
                            boolean found = false;
                            // Skips active empty cells upward and stops at the first interactive
                            // gem. Anything else, such as an inactive cell or a busy gem, ends the
                            // search without a find.
                            while (scan < GameConstants.boardHeight) {
                                Cell above = slot.getCell(scan);
                                if (above.isActive() && above.occupant != null && above.occupant.isInteractive()) {
                                    found = true;
                                    break;
                                }
                                if (above.isActive() && above.occupant == null) {
                                    scan++;
                                    continue;
                                }
                                break;
                            }

                            // A blocker below the top cuts the column: `y` jumps to the blocker
                            // and is not incremented this time, so the blocker's cell is examined
                            // next and the scan resumes above it.
                            if (!found && scan < GameConstants.boardHeight) {
                                blocked = true;
                                y = scan;
                            } else if (found) {
                                // The gem moves to the empty cell only in the grid. Its actor
                                // keeps its screen position and the falling pass below moves it
                                // visually. Its effect item moves to the new row so the falling
                                // queue still tracks it.
                                Gem gemToFall = slot.getCell(scan).occupant;

                                gemToFall.setFalling(true);

                                cell.setOccupant(gemToFall);
                                slot.getCell(scan).setOccupant(null);

                                BoardEffects.EffectItem[] items = slot.effects;
                                items[y] = items[scan];
                                items[scan] = null;
                                scan++;
                            } else if (!cell.isLocked() && GameApp.screenSettings.mode != 2) {
                                // nothing left above: spawn a new gem at the top
                                int column = slot.index;
                                // A new gem is spawned only when the search reached the top, the
                                // cell is not locked and screen mode is not 2.
                                Gem gem = slot.board.spawnPiece(column, y);
                                ValueHolder<Integer> distribution = slot.tag;
                                if (distribution != null && distribution.pool.head != null) {
                                    // Weighted pick with r in [0,100): each entry's key is
                                    // subtracted until the remainder no longer exceeds a key. With
                                    // keys 30 then 50 and r = 65, the first entry is passed (r
                                    // becomes 35) and the second is picked. If the list runs out,
                                    // the column's default `value` is used.
                                    float r = MathUtils.random() * 100.f;
                                    PoolItem node = distribution.pool.head;
                                    Object picked;

                                    // weighted pick from the distribution table
                                    while (true) {
                                        if (node == null) {
                                            picked = distribution.value;
                                            break;
                                        }
                                        ValueHolder.PooledEntry<Float, Integer> pooledEntry = (ValueHolder.PooledEntry<Float, Integer>) node;
                                        if (!(r > pooledEntry.key)) {
                                            picked = pooledEntry.entryValue;
                                            break;
                                        }
                                        r -= pooledEntry.key;
                                        node = node.prev;
                                    }

                                    int index = (Integer) picked;
                                    // The spawned gem is changed only when the pick differs from
                                    // the column default. A slot index of 19 is stored as 18.
                                    if (index != slot.tag.value.intValue()) {
                                        int p = GemUtils.getSlotIndex(index);
                                        if (p == 19) p = 18;
                                        gem.applyColor(GemUtils.getPhase(index));
                                        gem.setType(p);
                                    }
                                }

                                MatchFinder shuffle = getInstance().shuffler;

                                // prefer colours the match finder asks for
                                if(!shuffle.hasEnoughTiles()) {
                                    int[] colorStates = shuffle.counts;
                                    boolean assigned = false;
                                    for (int i = 0 ; i < colorStates.length ; i++) {
                                        if (colorStates[i] == 2) {
                                            gem.setType(0);
                                            gem.applyColor(i);
                                            assigned = true;
                                            break;
                                        }
                                    }

                                    if (!assigned) {
                                        for (int i = 0 ; i < colorStates.length ; i++) {
                                            if (colorStates[i] == 1) {
                                                gem.setType(0);
                                                gem.applyColor(i);
                                                break;
                                            }
                                        }
                                    }
                                }

                                BoardEffects distro = fall;
                                boolean hasRules = distro.busy;
                                // Counts spawned gems per kind when distribution rules are active.
                                // A kind of 18 is looked up under 19 in `goalView`, while the
                                // count itself is kept under the gem's own kind.
                                if (hasRules) {
                                    if (hasRules && distro.pendingScores != null) {
                                        int kind = gem.type;
                                        int limitKind = kind != 18 ? kind : 19;
                                        if (distro.goalView.containsKey(limitKind)) {
                                            int amount = distro.pendingScores.containsKey(kind) ? distro.pendingScores.get(kind).intValue() : 0;
                                            distro.pendingScores.put(kind, ++amount);
                                            // limit reached: drop this kind from every column's table
                                            if (distro.pendingScores.get(kind).intValue() >= distro.goalView.get(limitKind).intValue()) {
                                                for (int k = 0; k < distro.slots.length; k++) {
                                                    BoardEffects.Slot slot1 = distro.slots[k];
                                                    int v = GemUtils.packSlotAndPhase(0, limitKind, 7);
                                                    ValueHolder<Integer> specialGems = slot1.tag;
                                                    if (specialGems != null) {
                                                        Integer packed = v;
                                                        for (PoolItem t = specialGems.pool.head ; t != null ; t = t.prev) {
                                                            ValueHolder.PooledEntry<Float, Integer> pooledEntryT = (ValueHolder.PooledEntry<Float, Integer>) t;
                                                            if (pooledEntryT.entryValue.equals(packed)) {
                                                                PoolItem tPrev = t.next;
                                                                if (tPrev == null && t.prev == null) {
                                                                    specialGems.pool.clear();
                                                                } else {
                                                                    if (tPrev != null) {
                                                                        tPrev.prev = t.prev;
                                                                    } else {
                                                                        specialGems.pool.head = (ValueHolder.PooledEntry<Float, Integer>) t.prev;
                                                                    }
                                                                    PoolItem tNext = t.prev;
                                                                    if (tNext != null) {
                                                                        tNext.next = tPrev;
                                                                    } else {
                                                                        specialGems.pool.tail = (ValueHolder.PooledEntry<Float, Integer>) tPrev;
                                                                    }
                                                                }
                                                                Pools.free(pooledEntryT);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Rules are active but no count map exists. The failure is
                                        // sent to the event tracker as an exception bundle and the
                                        // spawn continues without counting.
                                        String message = "Called validateDistributionRules while Fall.hasDistributionRules is"
                                                + ((distro.busy) ? " true" : " false")
                                                + ((distro.pendingScores == null) ? " and specialTypeAppeard is null." : ".")
                                                + " Make sure to check Fall.hasDistributionRules before calling validateDistributionRules.";
                                        Bundle2 crashDataBundle = Pools.obtain(Bundle2.class);
                                        crashDataBundle.put("exception", new Exception(message));
                                                                                EventTrackerRegistry.tracker.track("crashlytics.exception", crashDataBundle);
                                    }
                                }

                                gem.setFalling(true);
                                gem.setX(cell.getX());
                                // The spawn height starts at a fixed line above the board and
                                // rises by 60 for each further gem spawned in the same column this
                                // frame. The first spawn has `scan` 8 and sits on the line; the
                                // next has `scan` 9 and sits 60 higher, so new gems never start
                                // overlapping.
                                gem.setY(ScreenScale.getScaleY() + 800 - 134.0F - slot.board.getY() + (scan - 8) * 60);

                                cell.setOccupant(gem);
                                // The new gem gets its own effect item so the falling queue below
                                // moves it.
                                slot.effects[y] = Pools.obtain(BoardEffects.EffectItem.class);
                                slot.effects[y].gem = gem;
                                slot.effects[y].board = slot.board;
                                scan++;
                            }
                        }
                        // Only an unblocked step advances `y`; a blocked step already moved `y` to
                        // the blocker.
                        if (!blocked) y++;
                    }

                    slot.clearEffects();
                    // Walks the column's falling queue, starting at its head and following `prev`.
                    // Only gems still marked falling are stepped.
                    for (BoardEffects.EffectItem effectItem = slot.effectPool.head ; effectItem != null ; effectItem = (BoardEffects.EffectItem) effectItem.prev) {
                        if (effectItem.gem.isFalling()) {
                            float step;

                            // A negative velocity, or one still positive after this frame's
                            // acceleration, moves the gem by the full frame step with no waiting.
                            if(effectItem.velocity < 0.f) {
                                effectItem.delay = 0.f;
                                step = globalStep;
                            } else {
                                float nextVel = GameConstants.offscreenBottom * globalStep + effectItem.velocity;
                                if (nextVel > 0.f) {
                                    effectItem.delay = 0.f;
                                    step = globalStep;
                                } else {
                                    // next is the gem below in the falling queue (its head is the
                                    // lowest gem). A gem that
                                    // is about to start falling waits behind a lower gem that is
                                    // still or already moving down.
                                    BoardEffects.EffectItem lower = (BoardEffects.EffectItem) effectItem.next;
                                    // This case is reached only when the lower gem's velocity is
                                    // not positive. If the lower gem is at rest, this gem waits
                                    // its delay plus 0.05, so three resting gems start falling 0,
                                    // 0.05 and 0.10 apart. If the lower gem is moving, the wait
                                    // shrinks with its speed and never goes below zero.
                                    if (lower != null && !(lower.velocity > 0.f)) {
                                        float gemY = effectItem.gem.getY();
                                        float expectedGemY = AppUtils.displacement(effectItem.velocity, GameConstants.offscreenBottom, globalStep) + gemY;
                                        // about to reach the gem below: wait briefly behind it
                                        if (nextVel <= lower.velocity && expectedGemY <= lower.gem.getY() + GameConstants.cellSize) {
                                            float lowerVelocity = lower.velocity;
                                            if (lowerVelocity == 0.f) {
                                                effectItem.delay = lower.delay + 0.05f;
                                            } else {
                                                effectItem.delay = Math.max(0.f, 0.05f - (lowerVelocity - 0.f) / GameConstants.offscreenBottom);
                                            }
                                            float velocity = effectItem.velocity;
                                            // Advances the gem exactly to the moment its velocity
                                            // reaches zero, t = -v/g. The rest of the frame,
                                            // `globalStep - t`, is handed to the delay logic
                                            // below.
                                            if (velocity > 0.f) {
                                                float gravity = GameConstants.offscreenBottom;
                                                float t = (0.f - velocity) / gravity;
                                                effectItem.gem.moveBy(0.f, AppUtils.displacement(velocity, gravity, t));
                                                effectItem.velocity = 0.f;
                                                step = globalStep - t;
                                            } else {
                                                step = globalStep;
                                            }
                                        } else {
                                            step = globalStep;
                                        }

                                        // The delay uses up the step before any motion happens.
                                        // With a delay of 0.03 and a step of 0.016, the gem stays
                                        // put and 0.014 remains. On the next frame only the 0.002
                                        // overshoot becomes motion.
                                        float delay = effectItem.delay;
                                        if (delay > 0.f) {
                                            float left = delay - step;
                                            effectItem.delay = left;

                                            if (left >= 0.f) {
                                                step = 0.f;
                                            } else {
                                                step = -left;
                                                effectItem.delay = 0.f;
                                            }
                                        }
                                    } else {
                                        effectItem.delay = 0.f;
                                        step = globalStep;
                                    }
                                }
                            }

                            // The position moves by the displacement for the current velocity over
                            // `step`, and only afterwards is the velocity integrated. The target
                            // cell is taken from where the gem would end up.
                            if (step > 0.f) {
                                int gemColumn = Board.toCellX(effectItem.gem.getX());
                                float dis = AppUtils.displacement(effectItem.velocity, GameConstants.offscreenBottom, step);
                                int expectedRow = Board.toCellY(effectItem.gem.getY() + dis);

                                boolean stopped = false;
                                if (effectItem.board.canSwap(gemColumn, expectedRow)) {
                                    Cell target = effectItem.board.getCell(gemColumn, expectedRow);
                                    // A target cell with flags 1 and 4 stops the gem: velocity
                                    // becomes zero and no movement is applied. If the gem would
                                    // otherwise have crossed into a lower row, it is first snapped
                                    // to its current row's height.
                                    if (target.hasFlag(1) && target.hasFlag(4)) {
                                        if (effectItem.velocity < 0.f && Board.toCellY(effectItem.gem.getY()) - expectedRow > 0) {
                                            Gem snapped = effectItem.gem;
                                            snapped.setY(Board.cellToY(Board.toCellY(snapped.getY())));
                                        }
                                        effectItem.velocity = 0.f;
                                        stopped = true;
                                    }
                                }

                                if (!stopped) {
                                    effectItem.gem.moveBy(0.f, dis);

                                    float v = Math.abs(dis);
                                    // Squash is normalised to a 0.016-second frame, so faster
                                    // motion narrows the gem more. A 10-unit move in a 0.016 frame
                                    // gives width cellSize-10; a 20-unit move is clamped to
                                    // cellSize-15.
                                    float v2 = 0.016f / Gdx.graphics.getDeltaTime() * v;
                                    float cellSize = GameConstants.cellSize;
                                    effectItem.gem.setWidth(MathUtils.clamp(cellSize - v2, cellSize - 15.0f, cellSize));

                                    effectItem.velocity = GameConstants.offscreenBottom * step + effectItem.velocity;
                                }

                                BoardEffects.EffectItem lower = (BoardEffects.EffectItem) effectItem.next;
                                // A gem may not overlap the next item by less than one cell. If it
                                // does, it is pushed back and inherits that item's velocity, so a
                                // stack falls together.
                                if(lower != null && effectItem.gem.getY() < lower.gem.getY() + GameConstants.cellSize) {
                                    effectItem.gem.setY(lower.gem.getY() + GameConstants.cellSize);
                                    effectItem.velocity = lower.velocity;
                                }
                            }

                            // landed: squash the gem and the ones stacked on it
                            if (effectItem.gem.getY() < (effectItem.gem.cell.getY() + 1.0f)) {
                                Gem landed = effectItem.gem;
                                landed.setY(landed.cell.getY());
                                effectItem.gem.setFalling(false);
                                effectItem.velocity = 0.f;
                                effectItem.delay = 0.f;

                                Cell below = effectItem.gem.cell.getBelow();
                                float amt = 3.0f;
                                // Landing on a locked cell gives a squash of 3. Otherwise the
                                // squash is 6, and each item reached through `next` gets a halving
                                // kick of 3, 1.5, 0.75 and so on.
                                if (below != null && effectItem.gem.cell.getBelow().isLocked()) {
                                    Gem squashed = effectItem.gem;
                                    squashed.sizeVelY -= 3.0f;
                                    squashed.sizeVelX += 3.0f;
                                } else {
                                    Gem squashed = effectItem.gem;
                                    squashed.sizeVelY -= 6.0f;
                                    squashed.sizeVelX += 6.0f;
                                    int landedRow = squashed.cell.row;
                                    for (BoardEffects.EffectItem stacked = (BoardEffects.EffectItem) effectItem.next; stacked != null; stacked = (BoardEffects.EffectItem) stacked.next) {
                                        Gem stackedGem = stacked.gem;
                                        stackedGem.sizeVelY -= amt;
                                        stackedGem.sizeVelX += amt;
                                        amt *= 0.5f;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            {
                // spring gems back towards their cells
                BoardRef r = blockSystem;

                // Only drifting gems in cells of type 0, 1, 2 or 7 are pulled back. A gem that is
                // being destroyed, has all flags 2 or uses a `NoopRenderer` has both velocities
                // zeroed instead.
                for (int x = 0; x < GameConstants.boardWidth; x++) {
                    for (int y = 0; y < GameConstants.boardHeight; y++) {
                        Gem gem = r.board.getCell(x, y).occupant;
                        if (gem != null && gem.drifting) {
                            int cellType = gem.cell.type;
                            if (cellType == 0 || cellType == 1 || cellType == 2 || cellType == 7) {
                                if (!gem.isDestroying() && !gem.hasAllFlags(2) && !(gem.behavior instanceof NoopRenderer)) {
                                    // A falling gem loses its spring y-velocity and gets no
                                    // y-pull, so the spring never fights the fall; only x is
                                    // corrected.
                                    if(gem.isFalling()) gem.velocityY = 0.f;

                                    float cellX = r.board.getCell(x, y).getX();
                                    float velocityX = gem.velocityX;
                                    float pullX = (cellX - gem.getX()) * GameConstants.zoomSpeed * delta;
                                    gem.velocityX = TextUtils2.damp(gem.velocityX, GameConstants.zoomDamping, pullX, velocityX);

                                    if(!gem.isFalling()) {
                                        float cellY = r.board.getCell(x, y).getY();
                                        float velocityY = gem.velocityY;
                                        float pullY = (cellY - gem.getY()) * GameConstants.zoomSpeed * delta;
                                        gem.velocityY = TextUtils2.damp(gem.velocityY, GameConstants.zoomDamping, pullY, velocityY);
                                    }
                                } else {
                                    gem.velocityY = 0.f;
                                    gem.velocityX = 0.f;
                                }
                            }
                        }
                    }
                }
            }

            // `Layout.cellHeight` accumulates elapsed time and `Layout.cellWidth` holds the time
            // of the last wobble tick. A tick runs when at least 0.016 has passed, at most once
            // per frame. With 0.01-second frames, every second frame ticks.
            float clock = Layout.cellHeight + delta;
            Layout.cellHeight = clock;
            // size wobble runs at a fixed rate
            if(clock - Layout.cellWidth >= 0.016f) {
                Layout.cellWidth = clock;

                for (int x = 0; x < GameConstants.boardWidth; x++) {
                    for (int y = 0; y < GameConstants.boardHeight; y++) {
                        Gem gem = getInstance().getCell(x, y).occupant;
                        if (gem != null) {
                            // A damped spring on size: velocity gains 0.07 of the gap to full cell
                            // size and loses 0.55 of itself. A width of cellSize-10 at rest gets
                            // velocity 0.7, so one tick later the width is cellSize-9.3. The size
                            // is applied before the velocity update.
                            float targetDiffX = (GameConstants.cellSize - gem.getWidth()) * 0.07f - gem.sizeVelX * 0.55f;
                            float targetDiffY = (GameConstants.cellSize - gem.getHeight()) * 0.07f - gem.sizeVelY * 0.55f;
                            gem.setWidth(gem.getWidth() + gem.sizeVelX);
                            gem.setHeight(gem.getHeight() + gem.sizeVelY);
                            gem.sizeVelX += targetDiffX;
                            gem.sizeVelY += targetDiffY;
                        }
                    }
                }
            }
        } else {
            // While the dimmer is visible, horizontal shake is dropped unless the shake was
            // forced; vertical shake is left alone.
            if(!paused)
                shakeX = 0;
        }

        // The noise sign is re-rolled every frame, so the board jitters around its target rather
        // than drifting.
        float noiseX = GameConstants.bounceStrength * (Math.random() < 0.5 ? 1 : -1) * shakeX;
        float noiseY = GameConstants.bounceStrength * (Math.random() < 0.5 ? 1 : -1) * shakeY;

        float oldVelocityX = velocityX;
        // The pull toward the target is weakened by `shakeDecay`, and the noise is added on top.
        // This feeds the damped board velocity.
        float targetDiffX = (targetX - getX()) * GameConstants.bounceSpeed * shakeDecay + noiseX;
        velocityX = TextUtils2.damp(velocityX, GameConstants.bounceDamping, targetDiffX, oldVelocityX);
        float oldVelocityY = velocityY;
        float targetDiffY = (targetY - getY()) * GameConstants.bounceSpeed * shakeDecay + noiseY;
        velocityY = TextUtils2.damp(velocityY, GameConstants.bounceDamping, targetDiffY, oldVelocityY);

        // Whenever the next position would leave the ±15 window, `shakeDecay` halves, weakening
        // the pull for the rest of the shake. The clamp below then keeps the board inside. From x
        // 10 with target 0 and velocity 8, the decay halves and x becomes 15.
        if((getX()+velocityX > targetX + 15 || getX() + velocityX < targetX - 15) ||
                ((getY()+velocityY > targetY + 15 || getY() + velocityY < targetY - 15))) {
            shakeDecay *= 0.5f;
        }

        setX(MathUtils.clamp(getX() + velocityX, targetX - 15, targetX + 15));
        setY(MathUtils.clamp(getY() + velocityY, targetY - 15, targetY + 15));

        // The amplitudes decay geometrically, for example 10, 9, 8.1 with strength 0.9.
        float strength = shakeStrength;
        shakeX *= strength; // decay
        shakeY *= strength; // decay

        int gameState = BoardScreen.current.phase;
        // Promotion and match passes are skipped in phases 3 and 10 and whenever a popup is
        // active.
        if (gameState != 3 && gameState != 10 && PopupManager.getInstance().isIdle()) {
            // turn top-row gems into pending special kinds
            GemLayer pieceLayer = this.pieceLayer;
            if (pieceLayer.freeSlots.size() > 0) {
                float limitY = ScreenScale.getScaleY() + 800 - 134.0F - pieceLayer.board.getY() - 5.f;
                AppUtils.shuffleArray(pieceLayer.order, MathUtils.random);
                for (int u : pieceLayer.order) {
                    if (pieceLayer.freeSlots.size() <= 0) break;
                    int v = GameConstants.boardHeight;
                    while (v > 0) {
                        v--;
                        Gem gem = pieceLayer.board.getCell(u, v).occupant;

                        if(gem == null || !gem.isIdle()) continue;

                        if(gem.getY() >= limitY && gem.type == 0) {
                            gem.setType(pieceLayer.freeSlots.pop().intValue());
                        }
                        break;
                    }
                }
            }

            if(comboEnabled) {
                matchFinder.resolve();
            }

            // This pass runs even when combos are disabled, unlike `resolve` above.
            rowSystem.markMatches();
        }

        // Effects advance every visible frame, including while the dimmer is shown.
        EffectManager.getInstance().update(delta);

        final HintFinder hintFinder = goalTracker;
        // The hint search runs once after the tracker is locked and its board reports no moves.
        // Unlocking stops it from repeating every frame.
        if(hintFinder.locked && hintFinder.board.hasNoMoves()) {
            hintFinder.findHint();
            hintFinder.locked = false;
        }
    }

    /**
     * Offsets add to the current amplitudes, so repeated shakes stack. Resetting `shakeDecay` to 1
     * restores full pull even if an earlier shake had halved it.
     */
    public void startShake(float flakeOffset, boolean force, float finalValue) {
        paused = force;
        shakeStrength = finalValue;
        shakeX += flakeOffset;
        shakeY += flakeOffset;
        shakeDecay = 1.f;
    }

    /**
     * A normal shake uses `zoomMin` as the per-frame decay factor and does not force shake to
     * survive the dimmer.
     */
    public void shake(float flakeOffset) {
        startShake(flakeOffset, false, GameConstants.zoomMin);
    }

    /**
     * Returns the board to a blank state. Pooled objects (queued moves, effect items, bomb items,
     * shared buffers, trail segments) go back to their pools, and every cell and wall is cleared.
     * Actions are cleared before the position snaps to the target, so no running action moves the
     * board afterwards.
     */
    public void reset() {
        clearActions();
        shakeX = 0;
        velocityX = 0;
        velocityY = 0;

        setPosition(targetX, targetY);

        cursor.clearTarget();
        hintLayer.hide();
        effectLayer.reset();
        overlayLayer.reset();
        effectLayer.clear();
        overlayLayer.clear();

        {
            final BoardContext swapController = this.swapController;
            // Drains every queued move, including any that `act` had not reached yet.
            while(swapController.nodePool.head != null) {
                Pools.free(swapController.nodePool.pop());
            }
        }

        {
            BoardEffects dropper = this.dropper;
            // Each column's falling queue and effect items are released so no gem from the
            // previous level keeps falling.
            for(int x = 0 ; x < GameConstants.boardWidth ; x++) {
                BoardEffects.Slot slot = dropper.slots[x];
                slot.effectPool.clear();
                for(int y = 0 ; y < 8 ; y++) {
                    if(slot.effects[y] != null) {
                        Pools.free(slot.effects[y]);
                        slot.effects[y] = null;
                    }
                }
            }
        }

        {
            // Removal goes through the iterator so the pool collection is not modified while it is
            // being walked.
            Iterator<EffectPool.PoolItem> iterator = bombSystem.pool.iterator();
            while (iterator.hasNext()) {
                EffectPool.PoolItem item = iterator.next();
                iterator.remove();
                Pools.free(item);
            }
        }

        shuffler.pending.clear();
        goalTracker.locked = false;
        goalTracker.skipNext = false;

        {
            Board cellGrid = this.cellGrid;
            Pools.get(BaseEffect.class).clear();

            for(int x = 0; x < GameConstants.boardWidth ; x++) {
                for(int y = 0; y < GameConstants.boardHeight ; y++) {
                    // Each cell loses its behaviour, delays, neighbour path, actions, occupant,
                    // flags and preview state. It is left enabled and visible with type 0 and
                    // delay 100.
                    Cell cell = cellGrid.cells[x][y];
                    cell.moveX = 0;
                    BaseEffect effect = cell.behavior;
                    if(effect != null) {
                        effect.release();
                    }
                    cell.behavior = null;

                    cell.pendingDelays.clear();

                    LinkedList<Cell> path = cell.neighbors;
                    if(path != null) {
                        path.clear();
                        cell.neighbors = null;
                    }
                    cell.clearActions();
                    cell.delayed = false;
                    cell.delay = 100.f;
                    cell.rng.usedIds.clear();
                    cell.setOccupant(null);
                    cell.enabled = true;
                    cell.setVisible(true);

                    cell.flags = cell.stateBits = 0;
                    cell.type = 0;
                    Cell.Preview tween = cell.preview;
                    tween.ready = false;
                    tween.rotation = 0.f;
                    tween.targetWidth = 0.f;
                    tween.originX = 0.f;
                    tween.originY = 0.f;
                    tween.targetHeight = 0.f;
                    tween.image = null;
                    Cell.Blink rotation = cell.blink;
                    // stateBits was just set to 0, so count is always 0 here.
                    rotation.count = (cell.stateBits & 3) >> 0;
                    rotation.elapsed = 0.f;
                    rotation.interval = 0.f;
                }
            }
        }

        {
            GemLayer pieceLayer = this.pieceLayer;

            // Pooled gems in both layers are freed before the `ActorComponent` pool is emptied.
            // Pending special kinds are discarded so none carry over.
            GemLayer.freeAll(pieceLayer.gemGroup);
            GemLayer.freeAll(pieceLayer.overlayGroup);
            Pools.get(ActorComponent.class).clear();

            pieceLayer.freeSlots.clear();
        }

        {
            WallGridActor obstacleMap = this.obstacleMap;
            // Every wall in both directions is cleared, leaving no wall between any cells.
            for(int i = 0 ; i < obstacleMap.wallsX.length ; i++) Arrays.fill(obstacleMap.wallsX[i], false);
            for(int i = 0 ; i < obstacleMap.wallsY.length ; i++) Arrays.fill(obstacleMap.wallsY[i], false);
        }

        {
            BonusSkipper.getInstance().cancel();
            ZoomEffect.getInstance().deactivate();
            Iterator<?> iterator = SharedPool.pool.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                iterator.remove();
                Pools.free(item);
            }
            // Each used set is emptied and added to the free list only if it is not already there,
            // so one set is never handed out twice.
            for (final HashSet<Gem> tSet : SetPool.usedSets) {
                tSet.clear();
                if (!SetPool.freeSets.contains(tSet)) SetPool.freeSets.add(tSet);
            }
            SetPool.usedSets.clear();

            // Unlike `clearMatchBuffer`, this also frees every node segment and empties the actor
            // list.
            TrailManager trail = matchBuffer;
            TrailManager.TrailSegment current = trail.head;
            if (current != null) {
                trail.hint = null;
                Pools.free(current);
                trail.head = null;
            }
            Array<?> segments = trail.nodes;
            for (int i = 0; i < segments.size; i++) {
                Pools.free(segments.get(i));
            }
            segments.clear();
            Array<Gem> gems = trail.actors;
            if (gems != null) {
                gems.clear();
            }
            trail.hint = null;

            // Hiding the dimmer makes `isHintVisible` false, so the next `act` runs the falling
            // and spring passes.
            dimmer.setVisible(false);
            progressView.usedIds.clear();
        }
    }

    /**
     * No bounds check: indices outside the grid throw `ArrayIndexOutOfBoundsException`, so callers
     * with untrusted coordinates should test `isWithinBoard` first.
     */
    public Cell getCell(int cellU, int cellV) {
        return cellGrid.cells[cellU][cellV];
    }

    /**
     * Places the new gem in the grid and adds it to the gem group, but does not position it.
     * Callers such as the refill pass set x and y themselves.
     */
    public Gem spawnPiece(int cellU, int cellV) {
        GemLayer layer = pieceLayer;
        Gem gem = Pools.obtain(Gem.class);
        // Pooled gems may carry state from an earlier use (the dead flag among it), so flags, charge
        // and kind are reset. Colour is random in 0 to colorCount - 1.
        gem.clearState();
        gem.pendingAction = 0;
        gem.setType(0);
        gem.applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));

        layer.board.cellGrid.cells[cellU][cellV].setOccupant(gem);
        layer.gemGroup.addActor(gem);

        return gem;
    }

    public Gem getPieceAt(int cellU, int cellV) {
        // Returns null for a non-walkable cell as well as for an empty one.
        return cellGrid.isWalkable(cellU, cellV) ? cellGrid.cells[cellU][cellV].occupant : null;
    }

    /**
     * Collects idle type-0 gems, optionally only those passing `hasPiece`. The double negation is
     * the same as plain `isIdle()`. A new array is built on each call.
     */
    public Array<Gem> getPieces(boolean onlyReachable) {
        Array<Gem> pieces = new Array<>();
        for (int u = 0 ; u < GameConstants.boardWidth ; u++) {
            for (int v = 0 ; v < GameConstants.boardHeight ; v++) {
                Cell cellSelector = getCell(u, v);
                Gem pieceSelector = cellSelector.occupant;
                if((pieceSelector != null && pieceSelector.type == 0 && (!onlyReachable || hasPiece(cellSelector))) && !!pieceSelector.isIdle()) {
                    pieces.add(pieceSelector);
                }
            }
        }
        return pieces;
    }

    /**
     * Uses the same filter as `getPieces`, but fills the shared `pieceCache`. That list is
     * overwritten on the next call, and null is returned when nothing qualifies.
     * `MathUtils.random(n)` is inclusive, so `size()-1` picks uniformly among all entries.
     */
    public Gem pickRandomPiece(boolean onlyReachable) {
        pieceCache.clear();
        for (int u = 0 ; u < GameConstants.boardWidth ; u++) {
            for (int v = 0 ; v < GameConstants.boardHeight ; v++) {
                Cell cellSelector = getCell(u, v);
                Gem pieceSelector = cellSelector.occupant;
                if((pieceSelector != null && pieceSelector.type == 0 && (!onlyReachable || hasPiece(cellSelector))) && !!pieceSelector.isIdle()) {
                    pieceCache.add(pieceSelector);
                }
            }
        }

        if(pieceCache.isEmpty()) return null;
        return pieceCache.get(MathUtils.random(pieceCache.size()-1));
    }

    /**
     * Dimmer visibility is what `act` checks to pause falling, spring-back and wobble.
     */
    public boolean isHintVisible() { return dimmer.isVisible(); }

    /**
     * Returns false while any cell is locked or any gem is busy, so it only answers for a settled
     * board. Next it marks swappable cells, then looks for a run of three same-coloured marked
     * cells in any column or row. It returns true only when no run exists and the dimmer is
     * hidden.
     */
    public boolean hasNoMoves() {
        for (int u = 0 ; u < GameConstants.boardWidth ; u++) {
            for (int v = 0 ; v < GameConstants.boardHeight ; v++) {
                Cell cellSelector = getCell(u, v);
                Gem pieceSelector = cellSelector.occupant;
                if(cellSelector.isLocked() || (pieceSelector != null && !pieceSelector.isIdle())) {
                    return false;
                }
            }
        }

        MatchSolver solver = this.matchFinder;
        for (int u = 0 ; u < GameConstants.boardWidth ; u++) {
            for (int v = 0 ; v < GameConstants.boardHeight ; v++) {
                solver.matched[u][v] = isSwappable(solver.board.getCell(u, v));
            }
        }

        // look for three of a colour in a line, first per column, then per row
        boolean found = false;
        columns:
        for (int u = 0 ; u < GameConstants.boardWidth ; u++) {
            int v = 0;
            // A run of three in 8 cells must start at index 5 or lower. After a run ends, the
            // breaking cell is examined again as a new start. For colours A A B B B, the run at 0
            // has length 2 and stops at 2; the run at 2 has length 3 and is found.
            while (v <= 5) {
                if (solver.matched[u][v]) {
                    int color = solver.board.getCell(u, v).occupant.color;
                    int run = 1;
                    while (++v < 8 && solver.matched[u][v] && solver.board.getCell(u, v).occupant.color == color) {
                        run++;
                    }
                    if (run >= 3) {
                        found = true;
                        break columns;
                    }
                } else {
                    v++;
                }
            }
        }

        if (!found) {
            rows:
            for (int v = 0 ; v < GameConstants.boardHeight ; v++) {
                int u = 0;
                while (u <= 5) {
                    if (solver.matched[u][v]) {
                        int color = solver.board.getCell(u, v).occupant.color;
                        int run = 1;
                        while (++u < 8 && solver.matched[u][v] && solver.board.getCell(u, v).occupant.color == color) {
                            run++;
                        }
                        if (run >= 3) {
                            found = true;
                            break rows;
                        }
                    } else {
                        u++;
                    }
                }
            }
        }

        return !found && !isHintVisible();
    }

    /**
     * Frees only the head segment and clears the hint; nodes and actors are left to `reset`.
     */
    public void clearMatchBuffer() {
        TrailManager trail = matchBuffer;
        TrailManager.TrailSegment current = trail.head;
        if (current != null) {
            trail.hint = null;
            Pools.free(current);
            trail.head = null;
        }
    }

    /**
     * Returns false without touching the board when the match finder lacks tiles. Otherwise it
     * gathers every normal gem in a cell whose `isFalling()` holds, marks those positions, and
     * tries random layouts over exactly those positions.
     */
    public boolean shuffleBoard(boolean requireMatch) {
        if (!shuffler.hasEnoughTiles()) {
            return false;
        }
        BoardManager manager = this.boardShuffler;
        for (int u = 0; u < GameConstants.boardWidth; u++) {
            for (int v = 0; v < GameConstants.boardWidth; v++) {
                Gem gem = manager.board.getCell(u, v).occupant;
                manager.specialMask[u][v] = false;
                manager.toClear[u][v] = false;
                if (gem != null && GemUtils.isNormalGem(gem) && manager.board.getCell(u, v).isFalling()) {
                    manager.toClear[u][v] = true;
                    manager.cells.add(gem);
                }
            }
        }

        // retry random layouts until one fits the request
        int attempts = 0;
        boolean done;
        do {
            // Each attempt reshuffles the gathered gems and fills the marked positions in scan
            // order, leaving all other positions null.
            Collections.shuffle(manager.cells, MathUtils.random);
            int next = 0;
            for (int u = 0; u < GameConstants.boardWidth; u++) {
                for (int v = 0; v < GameConstants.boardHeight; v++) {
                    Gem[][] layout = manager.snapshot;
                    layout[u][v] = null;
                    if (manager.toClear[u][v]) {
                        layout[u][v] = manager.cells.get(next);
                        next++;
                    }
                }
            }
            // With `requireMatch`, a layout is accepted only when `hasMatch()` is false and
            // `hasMatchAfter` is true. Without it, a layout is accepted when either is true. After
            // 1000 rejected attempts the grid is left unchanged and false is returned.
            if (requireMatch ? manager.hasMatch() || !manager.finder.hasMatchAfter(manager.snapshot)
                    : !manager.hasMatch() && !manager.finder.hasMatchAfter(manager.snapshot)) {
                done = false;
            } else {
                done = true;
            }
            attempts++;
        } while (!done && attempts < 1000L);
        // The gathered list is emptied on success and failure alike, so the next shuffle starts
        // clean.
        manager.cells.clear();

        if (done) {
            BoardManager settle = this.boardShuffler;
            for (int u = 0; u < GameConstants.boardWidth; u++) {
                for (int v = 0; v < GameConstants.boardHeight; v++) {
                    Cell cell = settle.board.getCell(u, v);
                    Gem[][] layout = settle.snapshot;
                    Gem gem = layout[u][v];
                    layout[u][v] = null;
                    Interpolation.Swing swing = new Interpolation.Swing(0.5F);
                    if (gem != null) {
                        cell.setOccupant(gem);
                        // Drifting is turned off so the spring-back in `act` does not pull against
                        // the move. Each gem glides to its new cell over 1/speedScale seconds with
                        // a swing curve, then runs the settle action.
                        gem.drifting = false;
                        gem.setSelected(true);
                        gem.addAction(Actions.sequence(Actions.moveTo(cell.getX(), cell.getY(), 1.0F / GameSpeed.getInstance().speedScale, swing),
                                settle.new SettleAction(), Actions.run(() -> Objects.requireNonNull(settle))));
                    }
                }
            }
            // Cursor and hint are cleared because they may point at cells whose gems just moved.
            cursor.clearTarget();
            hintLayer.hide();
            return true;
        }
        return false;
    }

    /**
     * Bounds test against the full grid size; unlike `canSwap`, it does not check walkability.
     */
    public boolean isWithinBoard(int cellU, int cellV) {
        return cellU >= 0 && cellU < GameConstants.boardWidth && cellV >= 0 && cellV < GameConstants.boardHeight;
    }
}
