/*
 * Runs a match-three board screen: it builds the stage's layer stack, passes each frame's time to
 * the stage and to a per-frame state machine, and coordinates input locking, hints, tutorials,
 * bonus drops and the end-of-level sweep. Input is gated by a set of lock ids: lockInput hands one
 * out and turns the gate off, and the gate comes back only when unlockInput has returned every id.
 * Most progress lives in shared static state (LevelState, ComboScore, GameBoard and the static
 * current screen), which updateBoard reads and advances each frame, with the int phase choosing
 * which branch runs. The casts in render and updateBoard require the concrete screen to be an
 * ArcadeLevel. setupBoard must run before the first render because it creates the layers and
 * helpers those methods use.
 */
package app.game.board;

import app.game.TaskGate;
import app.game.ScreenScale;
import app.experiment.ExperimentHandler;
import support.IdGenerator;
import app.spine.actor.ParticleGroup;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.board.SelectionMarker;
import app.effect.EffectGroup2;
import app.effect.EffectLayer;
import app.effect.ZoomEffect;
import app.ui.tasks.PowerupGuide;
import app.fx.particle.task.FadeOutTask;
import app.fx.particle.task.PooledLayer;
import app.fx.particle.task.RemoveTask;
import app.fx.particle.task.SpawnGlowTask;
import app.fx.trails.TrailActor;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.rocket.Cell;
import app.input.listener.ArrowKeyListener;
import app.input.listener.DragPanListener;
import app.input.listener.SwapListener;
import app.level.LevelManager;
import app.tutorial.DrawState;
import app.tutorial.PathConfig;
import app.tutorial.PopCallback;
import app.scoring.ComboScore;
import app.board.swap.MatchFinder;
import app.board.swap.SwapAnimation;
import app.skeleton.GameRegistry;
import app.stage.GameStage;
import app.stage.ToggleTimer;
import app.levels.LevelState;
import app.effects2.NamedGroup;
import app.game.celebration.MessageOverlay;
import app.game.celebration.OutOfMovesBanner;
import app.game.celebration.RemoveBannerRunnable;
import app.ui.panel.MainPanelGroup;
import game.board.hud.TopPanel;
import app.ui.popup.PopupManager;
import app.popup.actions.PausePopup;
import app.popup.actions.WoodenPopup;
import c.g.a.a.b1.o.popup.task.ConnectionPopup;
import c.g.a.a.b1.victory.VictoryScreen;
import app.util.EnumHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.util.LinkedList;

/**
 * Subclasses supply the HUD, input enabling, the busy test and the phase and layout hooks;
 * setupBoard registers the screen as the static SwapAnimation listener.
 */
public abstract class BoardScreen extends BaseScreen
        implements SwapAnimation.SwapListener {
    /**
     * The most recently constructed screen. The constructor sets it and releaseCurrent clears it.
     * The drop and sweep branches of updateBoard lock and unlock input through this field rather
     * than through this.
     */
    public static BoardScreen current;
    public boolean ready;
    public Group gameLayer;
    public GameBoard board;
    public DrawState effects;
    public PathConfig dropper;
    public EventListener touchListener;
    public EventListener dragListener;
    public EffectGroup2 bonusLayer;
    public EffectLayer hintLayer;
    public EffectGroup2 sweepLayer;
    public MainPanelGroup mainPanel;
    public EffectGroup2 effectLayer;
    /**
     * Selects what updateBoard does. 0 is normal play and the only phase in which elapsedTime
     * advances, the pause popup opens and the end panel shows. 12 runs a bonus drop, 7 leads into
     * the sweep in 8, 9 calls startLevel, 4 follows a failed reshuffle and 5 is set by
     * showEndPanel.
     */
    public int phase;
    /**
     * Seconds of unscaled frame time spent in phase 0 while no input lock is held.
     */
    public float elapsedTime;
    /**
     * Speed-scaled seconds during which TaskGate refused to run; it returns to 0 whenever TaskGate
     * allows running again or the disconnect popup's callback runs.
     */
    public float idleTime;

    public MessageOverlay popupLayer;

    /**
     * Number of upcoming render calls to skip entirely; each skipped call only decrements it.
     */
    public int skipFrames = 0;
    /**
     * Read once in the constructor from the experiment parameter "timer", default false; when
     * true, render runs the connection-loss watch.
     */
    public boolean timerEnabled = false;
    /**
     * Limits the disconnect popup to one at a time; the popup's callback clears it.
     */
    public boolean disconnectNotified = false;
    /**
     * Multiplier applied to frame time before the stage and board update. The sweep ramp and
     * ZoomEffect change it, and the end of the sweep sets it back to 1.
     */
    public float speed = 1f;

    public LinkedList<Runnable> pendingTasks;
    public LinkedList<Runnable> postTasks;
    /**
     * Lock id taken when updateBoard marks the level active; commitMove releases it.
     */
    public int pendingMove;
    public boolean timeWarning;
    public Group blockLayer;
    /**
     * Holds the outstanding lock ids; input counts as free only while it holds none.
     */
    public IdGenerator inputLocker;
    public ToggleTimer inputGate;
    public GameTutorialLayer tutorialLayer;
    /**
     * Three full-screen, untouchable groups drawn between the particle overlay and the tutorial
     * layer; addToLayer picks one by index 0 to 2.
     */
    public Group[] layerGroups;
    public ParticleGroup overlay;
    public boolean exitRequested;

    /**
     * current is assigned before initStage runs, and both task lists exist before any setupBoard
     * call clears them.
     */
    public BoardScreen() {
        timerEnabled = ExperimentHandler.getInstance()
                .getParam("timer", Boolean.FALSE).booleanValue();
        pendingTasks = new LinkedList<>();
        postTasks = new LinkedList<>();
        current = this;
        initStage(GameApp.instance.spriteBatch);
    }

    /**
     * When no screen is current the stage is left alone, but current is still set to null.
     */
    public static void releaseCurrent() {
        BoardScreen screen = current;
        if (screen != null) {
            ((GameStage) screen.shared).clear();
        }
        current = null;
    }

    /**
     * Builds a fresh board: empties both task queues, disables input, reuses or creates the shared
     * panel, and creates new layers and helpers bound to the new board. Actors are added in draw
     * order, so later ones draw on top and are hit first: panel, block layer, board, the effect
     * layers, the particle overlay, the three layer groups, the tutorial, and finally gameLayer,
     * which is also where popups and the message overlay attach.
     */
    @Override
    public void setupBoard() {
        pendingTasks.clear();
        postTasks.clear();
        setInputEnabled(false);
        // The panel survives between boards in GameRegistry.inventory; it is reset when present
        // and created only the first time.
        if (GameRegistry.inventory != null) {
            GameRegistry.inventory.reset();
        } else {
            GameRegistry.inventory = new MainPanelGroup();
        }
        mainPanel = GameRegistry.inventory;
        gameLayer = new Group();
        blockLayer = new Group();
        overlay = new ParticleGroup();
        bonusLayer = new EffectGroup2();
        hintLayer = new EffectLayer();
        sweepLayer = new EffectGroup2();
        effectLayer = new EffectGroup2();
        inputLocker = new IdGenerator();
        board = new GameBoard();
        // The tutorial layer, input gate, sweep state and dropper all keep the new board, so each
        // setup has to build them again.
        this.tutorialLayer = new GameTutorialLayer(this.board);
        this.inputGate = new ToggleTimer(this.board);
        this.effects = new DrawState(this.board);
        this.dropper = new PathConfig(this.board);
        // MessageOverlay is one shared instance; each setup points its overlayGroup at the new
        // gameLayer so banners appear above this board.
        if (MessageOverlay.instance == null) {
            MessageOverlay.instance = new MessageOverlay();
        }
        MessageOverlay overlay = MessageOverlay.instance;
        overlay.overlayGroup = gameLayer;
        popupLayer = overlay;
        // childrenOnly lets the block layer's children take touches while the group's own empty
        // area passes them through.
        blockLayer.setTouchable(Touchable.childrenOnly);
        mainPanel.setTransform(false);
        gameLayer.setTransform(false);
        tutorialLayer.setTransform(false);
        board.reset();
        PowerupGuide.reset();
        PopupManager.attach(gameLayer);
        // The tutorial starts fully transparent; render fades it in when a tutorial move begins.
        tutorialLayer.getColor().a = 0;
        // The board is a baseWidth square centred in the design area. For example, with a 720 by
        // 1280 design size and baseWidth 720, x is 0 and y is (1280 - 720) / 2 = 280.
        float offset = (GameConstants.designHeight - GameConstants.baseWidth) / 2f;
        board.setX((GameConstants.designWidth - GameConstants.baseWidth) / 2f);
        board.setY(offset);
        touchListener = new SwapListener(board);
        dragListener = new DragPanListener(board);
        // Arrow-key control is attached only on desktop, WebGL and applet builds.
        Application.ApplicationType appType = Gdx.app.getType();
        if (appType == Application.ApplicationType.Desktop ||
                appType == Application.ApplicationType.WebGL
                || appType == Application.ApplicationType.Applet) {
            shared.addListener(new ArrowKeyListener(board));
        }
        shared.addActor(mainPanel);
        shared.addActor(blockLayer);
        shared.addActor(board);
        shared.addActor(bonusLayer);
        shared.addActor(effectLayer);
        shared.addActor(hintLayer);
        shared.addActor(sweepLayer);
        shared.addActor(this.overlay);
        // Each group covers the design area at the stage origin, which is why addToLayer shifts
        // actors by the board offset.
        layerGroups = new Group[3];
        int k;
        for (k = 0; k < 3; ++k) {
            Group layer = new Group();
            layer.setSize(GameConstants.designWidth, GameConstants.designHeight);
            layer.setTransform(false);
            layer.setTouchable(Touchable.disabled);
            shared.addActor(layer);
            layerGroups[k] = layer;
        }
        shared.addActor(tutorialLayer);
        shared.addActor(gameLayer);
        // clearQueue runs against the new IdGenerator. clearLayers comes after the board has been
        // placed, because it moves the particle overlay to the board's position.
        clearQueue();
        popupLayer.hideAll();
        clearLayers();
        setupHud();
        // Swap animations report through a static listener, so only the latest screen to run
        // setupBoard receives them.
        SwapAnimation.listener = this;
        // Reset so the first frame after setup is rendered rather than skipped.
        this.skipFrames = 0;
    }

    /**
     * Back first closes the topmost popup. Otherwise it dismisses a visible tutorial and reopens
     * input. Only when neither applies does it open the pause popup.
     */
    @Override
    public void onBack() {
        if (PopupManager.getInstance().dismissTop()) {
            return;
        }
        if (this.tutorialLayer.isLayerVisible()) {
            this.tutorialLayer.clear();
            this.tutorialLayer.fadeOut(0.1f);
            // render turns the gate off when a tutorial move appears; turning it on here restores
            // normal input.
            this.inputGate.setActive(true);
            exitRequested = true;
        } else {
            VictoryScreen victoryPanel = mainPanel.victoryPanel;
            Image overaly = null;
            if (victoryPanel != null &&
                    victoryPanel.getParent() != null &&
                    victoryPanel.getStage() != null) {
                overaly = victoryPanel.overlay.background;
            }
            PopupManager.getInstance().push(new PausePopup());
        }
    }

    @Override
    public void dispose() {
        shared.dispose();
        super.dispose();
    }

    /**
     * Positions are given relative to the board, and the group sits at the stage origin, so the
     * board offset is added once. Passing the same actor twice shifts it twice.
     */
    public void addToLayer(Actor actor, int index) {
        actor.moveBy(board.getX(), board.getY());
        layerGroups[index].addActor(actor);
    }

    /**
     * Applies the same board-offset shift as addToLayer, then adds to the effect group's actors
     * list rather than as a scene child.
     */
    public void addBonusActor(EffectGroup2.Effect actor) {
        actor.moveBy(board.getX(), board.getY());
        bonusLayer.actors.add(actor);
    }

    public void addSweepActor(EffectGroup2.Effect actor) {
        actor.moveBy(board.getX(), board.getY());
        sweepLayer.actors.add(actor);
    }

    /**
     * After hide, current is null and the stage no longer receives input; show restores input but
     * not current.
     */
    @Override
    public void hide() {
        releaseCurrent();
        Gdx.input.setInputProcessor(null);
        super.hide();
    }

    /**
     * First empties the swap controller's node pool by freeing each node to Pools, then turns the
     * gate off. Each call returns a new id, so independent callers can hold locks at the same
     * time.
     */
    public int lockInput() {
        while (board.swapController.nodePool.head != null) {
            Pools.free(board.swapController.nodePool.pop());
        }
        inputGate.setActive(false);
        // Every id returned here must later go to unlockInput.
        return inputLocker.allocateId();
    }

    /**
     * The gate reopens only when the id was held and was the last one. With ids 1 and 2 held,
     * unlocking 1 leaves input off and unlocking 2 turns it on. An unknown or already released id
     * changes nothing.
     */
    public void unlockInput(int id) {
        if (inputLocker.usedIds.removeValue(id) && isInputFree()) {
            inputGate.setActive(true);
        }
    }

    /**
     * Drops every outstanding lock and reopens the gate. Later unlockInput calls with the dropped
     * ids find nothing and do nothing.
     */
    public void clearQueue() {
        if (!isInputFree()) {
            inputLocker.usedIds.clear();
            inputGate.setActive(true);
        }
    }

    public boolean isIdle() {
        return !board.hasActions() && board.hasNoMoves();
    }

    public boolean isInputFree() {
        return !inputLocker.hasIds();
    }

    /**
     * The pause popup opens only in phase 0 with no popup showing, and only when the screen mode
     * is 2, or mode 3 on a level whose limit type is Time; && binds before ||.
     */
    @Override
    public void pause() {
        super.pause();
        int mode = GameApp.screenSettings.mode;
        boolean eligible = phase == 0 &&
                (mode == 2 ||
                        mode == 3 &&
                                EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Time) &&
                PopupManager.getInstance().isEmpty();
        if (eligible) {
            PopupManager.getInstance().push(new PausePopup());
        }
    }

    /**
     * Any phase other than 0 returns at once, and phase 5 is set before anything else, so only one
     * end panel starts. Early levels (levelNumber below columnCount) and a null move key get the
     * out-of-moves banner, whose lock id is handed to RemoveBannerRunnable at the end of its
     * animation. Otherwise a WoodenPopup for the keyed package opens.
     */
    public void showEndPanel() {
        if (phase != 0) {
            return;
        }
        phase = 5;
        String pkg = LevelState.currentMoveKey();
        if (GameApp.getSettings().levelNumber < GameConstants.columnCount || pkg == null) {
            MessageOverlay overlay = popupLayer;
            int idx = lockInput();
            ShowMenuCallback callback = new ShowMenuCallback(this);
            overlay.overlayGroup.addActor(overlay.outOfMovesBanner);
            OutOfMovesBanner banner = overlay.outOfMovesBanner;
            // The banner is shared, so clearing its actions and resetting alpha and scale undoes
            // any earlier run before this one starts.
            banner.clearActions();
            banner.getColor().a = 1f;
            banner.setScale(banner.scale);
            float offscreen = ScreenScale.getScaleX() + 35f;
            float boardY = GameBoard.getInstance().getY();
            // centerY is the middle of the board square in stage coordinates, and the banner is
            // centred on it vertically.
            float centerY = GameConstants.baseWidth / 2f + boardY;
            // The banner starts past the right edge. The first move puts its left edge at
            // (designWidth - width) / 2 - 10, and the bounces (+20, -15, +5) add the final 10,
            // leaving it centred. The last move carries it designWidth + offscreen to the left,
            // off screen. The whole run lasts about 2.49 s.
            banner.setPosition(GameConstants.designWidth + offscreen,
                    centerY - banner.getHeight() / 2f);
            // slide in from the right, bounce, hold, then slide out to the left
            banner.addAction(Actions.sequence(Actions.delay(0.2f),
                    Actions.moveBy((GameConstants.designWidth - banner.getWidth()) / 2f - 10f
                            - GameConstants.designWidth - offscreen, 0f, 0.2f, Interpolation.sine),
                    Actions.moveBy(20f, 0f, 0.08f), Actions.moveBy(-15f, 0f, 0.08f),
                    Actions.moveBy(5f, 0f, 0.08f), Actions.delay(0.5f), Actions.delay(0.8f),
                    Actions.moveBy(-GameConstants.designWidth - offscreen, 0f, 0.2f, Interpolation.sineIn),
                    Actions.delay(0.35f),
                    Actions.run(new RemoveBannerRunnable(banner, callback, idx))));
        } else {
            PopupManager.getInstance().push(
                    new WoodenPopup(GameRegistry.getPackage(pkg)));
        }
    }

    /**
     * Empties every effect layer and moves the particle overlay to the board's position, so
     * children placed in board-local coordinates sit over the right cells.
     */
    public void clearLayers() {
        for (Group group : this.layerGroups) {
            group.clear();
        }
        this.bonusLayer.clear();
        this.overlay.clear();
        this.overlay.setPosition(this.board.getX(),
                this.board.getY());
        this.sweepLayer.clear();
        this.effectLayer.clear();
        this.hintLayer.clear();
    }

    /**
     * Each frame counts play time, then either skips or runs the stage and board with speed-scaled
     * time, starts a waiting tutorial move, and watches the connection timer.
     */
    @Override
    public void render(float f) {
        // Play time uses the raw frame time, not the scaled one, and stops while any lock is held
        // or the phase is not 0.
        if (isInputFree() && phase == 0) {
            this.elapsedTime += f;
        }
        if (this.skipFrames <= 0) {
            float delta = f * this.speed;

            // totalRenderCalls is read before and after the stage draw to give this frame's draw
            // call count.
            SpriteBatch batch = (SpriteBatch) ((GameStage) shared).getBatch();
            int startCalls = batch.totalRenderCalls;
            super.render(delta);
            int calls = batch.totalRenderCalls - startCalls;

            // Board logic runs after the stage has acted and drawn, with the same scaled delta.
            updateBoard(delta);

            // A tutorial move starts only once the board reports hasNoMoves. Its held lock is
            // returned, its cells and expected move are applied, the first expected gem is hinted,
            // and the gate is turned off while the tutorial shows.
            ArcadeLevel arcadeLevel = (ArcadeLevel) this;
            if (arcadeLevel.tutorialActive &&
                    arcadeLevel.board.hasNoMoves()) {
                arcadeLevel.tutorialActive = false;
                // A non-zero tutorialStep is a lock id; it is released once and zeroed so it
                // cannot be released again.
                if (arcadeLevel.tutorialStep != 0) {
                    arcadeLevel.unlockInput(arcadeLevel.tutorialStep);
                    arcadeLevel.tutorialStep = 0;
                }
                TutorialMoveDef move =
                        LevelManager.instance.tutorialMoves
                                .get(arcadeLevel.tutorialMoveKey);
                // When the move has an expected swap only its cells are touchable; otherwise the
                // visible cells are.
                arcadeLevel.tutorialLayer.setTouchableCells(
                        move.expectedMove.length > 0 ? move.expectedMove : move.visibleCells);
                arcadeLevel.tutorialLayer.setVisibleCells(move.visibleCells);
                arcadeLevel.tutorialLayer.setTutorials(move.tutorials);
                arcadeLevel.tutorialLayer.setExpectedMove(move.expectedMove);
                if (move.expectedMove.length > 0) {
                    int[] target = move.expectedMove[0];
                    // getCell takes each expected-move pair's second entry first.
                    Gem gem = arcadeLevel.board.cellGrid.getCell(target[1], target[0]).occupant;
                    arcadeLevel.board.hintLayer.show(gem);
                }
                arcadeLevel.tutorialLayer.fadeIn(0.2f);
                arcadeLevel.inputGate.setActive(false);
            }

            if (timerEnabled) {
                // count the time spent offline and warn once it reaches 15 seconds
                if (!TaskGate.canRun() && !disconnectNotified) {
                    idleTime += delta;
                    if (idleTime >= 15f) {
                        disconnectNotified = true;
                        // The popup's callback clears the flag and zeroes idleTime, so a fresh
                        // 15-second count can begin.
                        PopupManager.getInstance().push(
                                new ConnectionPopup(
                                        "disconnected",
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                disconnectNotified = false;
                                                idleTime = 0f;
                                            }
                                        }));
                    }
                } else {
                    idleTime = 0f;
                }
            }
        } else {
            // A skipped frame updates neither the stage nor the board, but play time above still
            // counts.
            this.skipFrames -= 1;
        }
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(shared);
    }

    /**
     * Adds move to movesLeft and copies the new total into lastLevel; with 3 moves left and move
     * 5, both become 8. It then clears levelActive, returns the current screen to phase 0 and
     * releases the lock held in pendingMove, if any.
     */
    public void commitMove(int move) {
        LevelState.lastLevel = LevelState.movesLeft += move;
        LevelState.levelActive = false;
        current.phase = 0;
        if (pendingMove != 0) {
            unlockInput(pendingMove);
        }
    }

    /**
     * Uses up the per-frame ComboScore counters and runs the hint timer. Then one branch of the
     * labelled update block, chosen by LevelState and phase, runs, followed by the zoom ramp. Each
     * break update skips the rest of the block, including the time-warning check at its end, but
     * never the zoom step.
     */
    public void updateBoard(float delta) {
        // missCount adds to baseCount, and crossing starTier in this frame queues slot 9 once. For
        // example, with starTier 10, baseCount 8 and missCount 3, baseCount becomes 11; the old 8
        // was below 10, so the slot is added, and the next frame starts from 11 and adds nothing.
        int prevBase = ComboScore.baseCount;
        if (ComboScore.missCount > 0) {
            ComboScore.baseCount += ComboScore.missCount;
            if (ComboScore.baseCount >= LevelState.starTier &&
                    prevBase < LevelState.starTier) {
                GameBoard.getInstance().pieceLayer.freeSlots.add(9);
            }
        } else if (GameBoard.getInstance().hasNoMoves()) {
            ComboScore.baseCount = 0;
        }

        // Hits extend the streak, and misses only reset its timer. With neither, ratio gathers
        // scaled time while input is free and ends the streak after more than 1.8 s. The
        // assignment inside the condition runs only when a screen is current and input is free.
        if (ComboScore.hitCount > 0) {
            ++ComboScore.streakCount;
            ComboScore.ratio = 0;
        } else if (ComboScore.missCount > 0) {
            ComboScore.ratio = 0;
        } else if (ComboScore.streakCount != 0) {
            BoardScreen boardScreen = BoardScreen.current;
            if (boardScreen != null && boardScreen.isInputFree() &&
                    (ComboScore.ratio = ComboScore.ratio + delta) > 1.8f) {
                ComboScore.streakCount = 0;
            }
        }
        // Hit and miss counts are per frame and are cleared here after use, so anything that adds
        // to them must do so before the next updateBoard.
        ComboScore.hitCount = 0;
        ComboScore.missCount = 0;

        GameBoard.getInstance();
        if (GameBoard.comboEnabled) {
            // elapsed counts down toward zero and may end slightly below it; it is not clamped.
            float timer = inputGate.elapsed;
            if (timer > 0) {
                inputGate.elapsed = timer - delta;
            }
            if (inputGate.active && GameApp.getSettings().hintsEnabled) {
                // The hint fires on the frame fadeTime crosses zero. With several candidates the
                // previous hint is removed first, so a different gem is chosen whenever another
                // exists. A single candidate is used even if it repeats, and no candidates clears
                // the selection. The next hint follows 5 s later; a fadeTime already at or below 0
                // does not fire until something sets it positive.
                if (inputGate.fadeTime > 0 &&
                        (inputGate.fadeTime = inputGate.fadeTime - delta) <= 0) {
                    SelectionMarker hintLayer = inputGate.stage.hintLayer;
                    inputGate.stage.shuffler.resolveBoard(false);
                    Array<Gem> pieces = inputGate.stage.shuffler.pending;
                    if (pieces.size == 0) {
                        inputGate.stage.shuffler.selected = null;
                    } else if (pieces.size == 1) {
                        inputGate.stage.shuffler.selected = pieces.get(0);
                    } else {
                        pieces.removeValue(inputGate.stage.shuffler.selected, true);
                        inputGate.stage.shuffler.selected = inputGate.stage.shuffler.pending.random();
                    }
                    // Clearing pending leaves the shared candidate list empty after every hint.
                    inputGate.stage.shuffler.pending.clear();
                    hintLayer.show(inputGate.stage.shuffler.selected);
                    inputGate.elapsed = 2f;
                    inputGate.fadeTime = 5f;
                }
            }
        }
        ArcadeLevel gameLevel = (ArcadeLevel) this;
        // Most branches end with break update, which jumps past the rest of the block straight to
        // the zoom step.
        update:
        {
            // Nothing in the block runs while the level is paused or done; the zoom step below
            // still does.
            if (!LevelState.levelPaused && !LevelState.levelDone) {
                // Time-limited levels use up progress only while input is free, and progress is
                // clamped at 0.
                if (gameLevel.isInputFree() &&
                        EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Time &&
                        LevelState.progress > 0) {
                    LevelState.progress -= delta;
                    if (LevelState.progress < 0) {
                        LevelState.progress = 0;
                    }
                }
                // Phase 12 drops one queued piece each time startX reaches the interval startY,
                // which starts at 0.3 s and shortens by 0.02 after every drop (0.3, 0.28, 0.26 and
                // so on). The phase returns to 0 when no run is active (count is not 1) or when
                // the queue has emptied.
                if (gameLevel.phase == 12) {
                    // drop the queued bonus pieces onto the board one by one
                    boolean finished = true;
                    PathConfig pathConfig = gameLevel.dropper;
                    if (pathConfig.count == 1) {
                        if (pathConfig.nodes.notEmpty()) {
                            pathConfig.startX += delta;
                            if (pathConfig.startX >= pathConfig.startY) {
                                Gem gem = pathConfig.nodes.pop();
                                // Drop gems and queued types are paired in order, and an empty
                                // queue gives type 0.
                                int pending = LevelState.pendingQueue.isEmpty() ? 0
                                        : LevelState.pendingQueue.pop();
                                Gem piece = Pools.obtain(Gem.class);
                                // A pooled gem comes back flagged dead; clear it as spawnPiece does.
                                piece.clearState();
                                piece.pendingAction = 0;
                                piece.applyColor(gem.color);
                                piece.setType(pending);
                                PooledLayer chainer = pathConfig.owner.overlayLayer;
                                // Each dropped piece gets its own index and input lock, and the
                                // lock id travels to RemoveTask with the piece.
                                int idx = ++pathConfig.index;
                                int moveId = BoardScreen.current.lockInput();
                                Cell cell = GameBoard.getInstance().getCell(
                                        gem.getCellU(), gem.getCellV());
                                chainer.items.add(piece);
                                chainer.addActor(piece);
                                // The piece starts transparent at five times its size on the
                                // target cell. Over 0.6 s it shrinks to normal size and fades in,
                                // with FadeOutTask on the old gem at 0.4 s and SpawnGlowTask at
                                // 0.5 s; RemoveTask runs once that parallel group ends.
                                piece.setColor(1f, 1f, 1f, 0f);
                                piece.setScale(5f);
                                piece.setPosition(cell.getX(), cell.getY());
                                Interpolation sineIn = Interpolation.sineIn;
                                piece.addAction(Actions.sequence(Actions.parallel(
                                        Actions.scaleTo(1f, 1f, 0.6f, sineIn),
                                        Actions.alpha(1f, 0.6f, sineIn),
                                        Actions.delay(0.4f, Actions.run(new FadeOutTask(gem))),
                                        Actions.delay(0.5f, Actions.run(new SpawnGlowTask(chainer, idx, cell)))),
                                        Actions.run(new RemoveTask(chainer, piece, cell, gem, moveId))));
                                pathConfig.startY -= 0.02f;
                                pathConfig.startX = 0f;
                            }
                            // This check runs on every frame of the run, not only on drop frames.
                            // Once the queue is empty the run-wide lock is returned and the run
                            // ends, even if nodes remain.
                            if (LevelState.isQueueEmpty()) {
                                if (pathConfig.limit != 0) {
                                    BoardScreen.current.unlockInput(pathConfig.limit);
                                }
                                pathConfig.count = 0;
                                pathConfig.limit = 0;
                            } else {
                                finished = false;
                            }
                        } else {
                            finished = false;
                        }
                    }
                    if (finished) {
                        gameLevel.phase = 0;
                    }
                    break update;
                }
                // Queued entries start a drop run only when the tutorial is hidden, input is free
                // and the board reports hasNoMoves; until then each frame stops here. Both lists
                // are shuffled, so the drop order and the pairing of gems with types are random.
                if (!LevelState.isQueueEmpty()) {
                    boolean needsResolve = false;
                    if (!gameLevel.tutorialLayer.isLayerVisible() &&
                            gameLevel.isInputFree() &&
                            gameLevel.board.hasNoMoves()) {
                        PathConfig dropper = gameLevel.dropper;
                        if (!LevelState.isQueueEmpty() &&
                                (dropper.nodes = dropper.owner.getPieces(true)).size != 0) {
                            dropper.count = 1;
                            dropper.startY = 0.3f;
                            // limit holds the run-wide lock, which is released when the queue
                            // empties.
                            dropper.limit = BoardScreen.current.lockInput();
                            dropper.startX = 0f;
                            dropper.index = 0;
                            dropper.nodes.shuffle();
                            LevelState.pendingQueue.shuffle();
                            needsResolve = true;
                        }
                        if (needsResolve) {
                            gameLevel.phase = 12;
                        }
                    }
                    break update;
                }
                // Marks the level active when it has started or is ready, or when its limit is
                // spent: ordinal 0 checks movesLeft and ordinal 1 checks progress. On becoming
                // active a lock is taken and kept in pendingMove until commitMove.
                if (!LevelState.levelActive) {
                    if (LevelState.levelStarted || LevelState.levelReady) {
                        LevelState.levelActive = true;
                    }

                    switch (EnumHelper.limitType(LevelManager.instance.levelIndex).ordinal()) {
                        case 0:
                            if (LevelState.movesLeft <= 0) {
                                LevelState.levelActive = true;
                            }
                            break;
                        case 1:
                            if (LevelState.progress <= 0) {
                                LevelState.levelActive = true;
                            }
                            break;
                    }

                    if (LevelState.levelActive) {
                        gameLevel.pendingMove = gameLevel.lockInput();
                    }
                }
                if (LevelState.levelActive) {
                    if (gameLevel.phase == 0) {
                        // A started level runs LevelCompleteTask at once. A level that is only
                        // ready waits here, and the rest of the block is skipped each frame.
                        if (LevelState.levelStarted || LevelState.levelReady) {
                            boolean invoke = LevelState.levelStarted;

                            LevelCompleteTask completeTask = new LevelCompleteTask(gameLevel);
                            if (invoke) {
                                completeTask.run();
                            }
                            break update;
                        }
                        // Once the board reports hasNoMoves, ordinal 0 levels show the end panel
                        // and ordinal 1 levels wait.
                        if (gameLevel.board.hasNoMoves()) {
                            int levelType = EnumHelper.limitType(LevelManager.instance.levelIndex).ordinal();
                            if (levelType == 0) {
                                gameLevel.showEndPanel();
                                break update;
                            }
                            if (levelType == 1) {
                                break update;
                            }
                        }
                    } else if (PopupManager.getInstance().isEmpty()) {
                        GameBoard stageBoard = gameLevel.board;
                        if (GameBoard.comboEnabled) {
                            // Phase 7 waits for hasNoMoves, then resets the sweep state to its
                            // first step and moves to phase 8.
                            if (gameLevel.phase == 7 && stageBoard.hasNoMoves()) {
                                gameLevel.effects.reset();
                                gameLevel.effects.phase = 1;
                                int levelToShow = LevelState.movesLeft;
                                gameLevel.phase = 8;
                                break update;
                            }
                            int currentPhase = gameLevel.phase;
                            if (currentPhase == 8) {
                                // turn the remaining moves or time into bonus effects
                                DrawState decorator = gameLevel.effects;
                                // Sweep time is the already speed-scaled delta multiplied again by
                                // GameSpeed's speedScale, and the whole sweep pauses while isBusy
                                // is true.
                                float step = GameSpeed.getInstance().speedScale * delta;
                                boolean sweepDone = false;
                                sweep:
                                if (!BoardScreen.current.isBusy()) {
                                    // DrawState.phase goes through four steps: spend the remaining
                                    // limit, clear the board in L-shaped shells starting at the
                                    // corner cell, pop the remaining gems one by one, then finish.
                                    switch (decorator.phase) {
                                        case 1:
                                            // The candidate gems are fetched and shuffled once, on
                                            // the first tick.
                                            if (decorator.path == null) {
                                                decorator.path = decorator.owner.getPieces(true);
                                                decorator.path.shuffle();
                                            }
                                            decorator.startX = decorator.startX + step;
                                            // Ticks come faster as stepCount grows: 0.15 s, then
                                            // 0.125 s above 5, then 0.075 s above 10.
                                            float frameDuration = 0.15f;
                                            if (decorator.stepCount > 10f) {
                                                frameDuration = 0.075f;
                                            } else if (decorator.stepCount > 5f) {
                                                frameDuration = 0.125f;
                                            }
                                            if (decorator.startX > frameDuration) {
                                                decorator.startX = 0;
                                                boolean consumed = false;
                                                switch (EnumHelper.limitType(LevelManager.instance.levelIndex).ordinal()) {
                                                    case 0:
                                                        if (LevelState.movesLeft > 0) {
                                                            --LevelState.movesLeft;
                                                            consumed = true;
                                                        }
                                                        break;
                                                    case 1:
                                                        // Ordinal 1 spends 5 units of progress per tick but
                                                        // needs at least 2.5 left. For example, 7 becomes 2
                                                        // and counts; on the next tick 2 is zeroed without
                                                        // counting, which moves the sweep on.
                                                        if (LevelState.progress >= 2.5f) {
                                                            LevelState.progress -= 5f;
                                                            if (LevelState.progress < 0) {
                                                                LevelState.progress = 0;
                                                            }
                                                            consumed = true;
                                                        } else {
                                                            LevelState.progress = 0;
                                                        }
                                                        break;
                                                }
                                                // Phase 2 is entered on the first tick that consumed
                                                // nothing, whether or not the tracker still holds
                                                // ids.
                                                if (!consumed) {
                                                    decorator.phase = 2;
                                                    for (int rr = 0; rr < GameConstants.boardHeight; rr++) {
                                                        for (int cc = 0; cc < GameConstants.tileTypes; cc++) {
                                                            if (decorator.owner.canSwap(rr, cc)) {
                                                                decorator.owner.getCell(rr, cc).setLocked(true);
                                                            }
                                                        }
                                                    }
                                                } else if (consumed) {
                                                    // Each spent unit sends a trail from the
                                                    // remaining-resource label to a random board gem.
                                                    // The trail lasts the tick length plus 0.3 s, and
                                                    // PopCallback receives the gem and a tracker id.
                                                    // Once the shuffled list runs out, each unit adds
                                                    // 1000 points directly instead.
                                                    Gem moved = null;
                                                    if (decorator.path.size != 0) {
                                                        moved = decorator.path.pop();
                                                    }
                                                    if (moved != null) {
                                                        NamedGroup panelGroup = BoardScreen.current.mainPanel;
                                                        TopPanel panel = (TopPanel) panelGroup.children.get("UPPER_PANEL");
                                                        Actor label = panel.children.get("REMAINING_RESOURCE");
                                                        // Curve points are in stage space. The start is 60
                                                        // left of the label, 15 above it within the panel.
                                                        // The end is the gem centre shifted by the board
                                                        // position. The control point shares the end's x and
                                                        // lies roughly halfway up toward the label's height.
                                                        float targetScreenY = panel.getY() + label.getY() + 15f;
                                                        float srcY = decorator.owner.getY();
                                                        float srcX = decorator.owner.getX();
                                                        int trackId;
                                                        TrailActor.TrailPath trailPath = (TrailActor.TrailPath) Pools.get(TrailActor.TrailPath.class).obtain();
                                                        trailPath.duration = frameDuration + 0.3f;
                                                        trailPath.curve.start.set(label.getX() - 60, targetScreenY);
                                                        trailPath.curve.control.set(moved.getCenterX() + srcX, moved.getCenterY() + srcY + (targetScreenY - moved.getCenterY()) / 2);
                                                        trailPath.curve.end.set(moved.getCenterX() + srcX, moved.getCenterY() + srcY);
                                                        TrailActor trailActor = (TrailActor) Pools.get(TrailActor.class).obtain();
                                                        TrailActor.activeTrails.add(trailActor);
                                                        trailActor.path = trailPath;
                                                        trackId = decorator.tracker.allocateId();
                                                        ++DrawState.activeCount;
                                                        // activeCount % 4 + 22 cycles the sound through 22,
                                                        // 23, 24 and 25 on successive units.
                                                        SoundBank.play(DrawState.activeCount % 4 + 22);
                                                        trailActor.listener = new PopCallback(decorator, moved, trackId);
                                                        BoardScreen.current.gameLayer.addActor(trailActor);
                                                    } else {
                                                        ComboScore.addToTotal(1000);
                                                        ++DrawState.activeCount;
                                                        SoundBank.play(DrawState.activeCount % 4 + 22);
                                                    }
                                                }
                                            }
                                            break;
                                        case 2:
                                            // Once extra reaches the last shell, every swappable
                                            // cell flashes after 0.5 s and step 3 begins.
                                            decorator.fadeRate = decorator.fadeRate + step;
                                            if (decorator.extra >= GameConstants.tileTypes - 1) {
                                                for (int rr = 0; rr < GameConstants.boardHeight; rr++) {
                                                    for (int cc = 0; cc < GameConstants.tileTypes; cc++) {
                                                        if (decorator.owner.canSwap(rr, cc)) {
                                                            decorator.owner.getCell(rr, cc).flashDelayed(0.5f, false);
                                                        }
                                                    }
                                                }
                                                decorator.phase = 3;
                                            } else if (decorator.fadeRate > decorator.speed &&
                                                    !decorator.owner.isHintVisible()) {
                                                decorator.fadeRate = 0f;
                                                boolean acted = false;
                                                for (int shell = decorator.extra; shell < GameConstants.tileTypes; ++shell) {
                                                    decorator.extra = shell;
                                                    decorator.speed -= 0.12f;
                                                    int cc = GameConstants.tileTypes - 1;
                                                    while (cc >= GameConstants.tileTypes - 1 - shell) {
                                                        Gem pc = decorator.owner.getCell(shell, cc).occupant;
                                                        if (pc != null && GemUtils.isBasicColor(pc.type) &&
                                                                !pc.isSelected() && !pc.isFalling()) {
                                                            // Type 4 gems swap toward a random board piece when
                                                            // one exists. Other basic gems are swapped with null
                                                            // and set popping when canDrop is false.
                                                            if (pc.type != 4) {
                                                                pc.swapWith(null);
                                                                if (!GemUtils.canDrop(pc)) {
                                                                    pc.setPopping(true);
                                                                }
                                                            } else {
                                                                Gem repl = decorator.owner.pickRandomPiece(false);
                                                                if (repl != null) {
                                                                    pc.addSwapAction(0f, repl, null);
                                                                }
                                                            }
                                                            acted = true;
                                                        }
                                                        --cc;
                                                    }
                                                    for (int rr = 0; rr < shell; rr++) {
                                                        Gem pc = decorator.owner.getCell(rr, GameConstants.tileTypes - 1 - shell).occupant;
                                                        if (pc != null && GemUtils.isBasicColor(pc.type) &&
                                                                !pc.isSelected() && !pc.isFalling()) {
                                                            if (pc.type != 4) {
                                                                pc.swapWith(null);
                                                                if (!GemUtils.canDrop(pc)) {
                                                                    pc.setPopping(true);
                                                                }
                                                            } else {
                                                                Gem repl = decorator.owner.pickRandomPiece(false);
                                                                if (repl != null) {
                                                                    pc.addSwapAction(0f, repl, null);
                                                                }
                                                            }
                                                            acted = true;
                                                        }
                                                    }
                                                    if (shell < 5 && acted) {
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        case 3:
                                            // offsetX paces pops every 0.1 of sweep time, timer
                                            // measures the time since the last pop, and offsetY
                                            // drives the speed ramp.
                                            decorator.offsetX = decorator.offsetX + step;
                                            decorator.offsetY = decorator.offsetY + step;
                                            decorator.timer += step;
                                            // Speed grows by a small factor each tick within a
                                            // band that rises with offsetY. The lower bounds make
                                            // it jump between bands; for example, speed 1.1
                                            // becomes 1.25 once offsetY passes 3.
                                            if (decorator.offsetY > 5f) {
                                                BoardScreen.current.speed = MathUtils.clamp(
                                                        BoardScreen.current.speed * 1.002f,
                                                        1.5f, 2f);
                                            } else if (decorator.offsetY > 3f) {
                                                BoardScreen.current.speed = MathUtils.clamp(
                                                        BoardScreen.current.speed * 1.005f,
                                                        1.25f, 1.5f);
                                            } else if (decorator.offsetY > 2f) {
                                                BoardScreen.current.speed = MathUtils.clamp(
                                                        BoardScreen.current.speed * 1.005f,
                                                        1.0f, 1.25f);
                                            }
                                            boolean canFinish = true;
                                            // One eligible gem is popped per 0.1 interval,
                                            // scanning from row 0. A pop resets timer and leaves
                                            // the switch, so finishing is checked only on scan
                                            // ticks that found nothing.
                                            if (decorator.offsetX >= 0.1f &&
                                                    !decorator.owner.isHintVisible()) {
                                                decorator.offsetX = 0;
                                                for (int rr = 0; rr < GameConstants.boardHeight; rr++) {
                                                    for (int cc = 0; cc < GameConstants.tileTypes; cc++) {
                                                        Gem pc = decorator.owner.getCell(rr, cc).occupant;
                                                        if (pc != null && GemUtils.isBasicColor(pc.type) && !pc.isSelected() && !pc.isFalling()) {
                                                            if (pc.type != 4) {
                                                                pc.swapWith(null);
                                                                if (!GemUtils.canDrop(pc)) {
                                                                    pc.setPopping(true);
                                                                }
                                                            } else {
                                                                Gem repl = decorator.owner.pickRandomPiece(false);
                                                                if (repl != null) {
                                                                    pc.addSwapAction(0f, repl, null);
                                                                }
                                                            }
                                                            decorator.timer = 0f;
                                                            break sweep;
                                                        }
                                                    }
                                                }
                                            } else {
                                                canFinish = false;
                                            }
                                            // Step 4 follows a scan that found nothing, once the
                                            // board reports hasNoMoves or more than 7 s have
                                            // passed since the last pop; speed goes back to 1.
                                            if ((decorator.owner.hasNoMoves() || decorator.timer > 7f) && canFinish) {
                                                decorator.phase = 4;
                                                BoardScreen.current.speed = 1f;
                                            }
                                            break;
                                        case 4:
                                            sweepDone = true;
                                            break;
                                    }
                                }
                                // Finishing the sweep moves to phase 9, which calls startLevel
                                // unless the level is done.
                                if (sweepDone) {
                                    gameLevel.phase = 9;
                                }
                                break update;
                            }
                            if (currentPhase == 9) {
                                if (!LevelState.levelDone) {
                                    gameLevel.startLevel();
                                }
                                break update;
                            }
                        } else if (GameBoard.debugMode &&
                                gameLevel.phase == 7) {
                            gameLevel.phase = 9;
                            if (!LevelState.levelDone) {
                                gameLevel.startLevel();
                            }
                            break update;
                        }
                    }
                } else if (gameLevel.board.hasNoMoves()) {
                    MatchFinder finder = gameLevel.board.shuffler;
                    GameBoard.getInstance();
                    if (GameBoard.comboEnabled && !finder.resolveBoard(true)) {
                        if (gameLevel.phase == 0) {
                            gameLevel.phase = 4;
                            ComboScore.reset();
                            if (gameLevel.board.hasNoMoves()) {
                                if (gameLevel.board.shuffleBoard(
                                        true)) {
                                    gameLevel.phase = 0;
                                } else {
                                    gameLevel.phase = 4;
                                    gameLevel.popupLayer.showBanner(gameLevel.lockInput(), new ReturnToMenuCallback(gameLevel));
                                }
                            }
                        }
                        break update;
                    }
                }
            }

            // timeWarning is true for time-limited levels with 5 or less progress left during
            // phase 0. It is reached only on frames where no branch broke out of the block.
            if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Time) {
                boolean warn =
                        LevelState.progress <= 5 &&
                                gameLevel.phase == 0;
                if (gameLevel.timeWarning != warn) {
                    gameLevel.timeWarning = warn;
                }
            }
        }

        // While zoom is active, each updateBoard call multiplies scale by minScale and keeps it
        // between 1 and maxScale. Every 2.5 s of scaled time, maxScale grows by 5% up to 2.5; for
        // example, 2 becomes 2.1, then 2.205, until capped. The result becomes the screen speed,
        // which scales the next frame's delta, so these windows get shorter as the zoom grows.
        ZoomEffect zoom = ZoomEffect.getInstance();
        if (zoom.active) {
            zoom.time += delta;
            zoom.scale =
                    Math.max(Math.min(zoom.maxScale, zoom.scale * zoom.minScale),
                            1f);
            if (zoom.time >= 2.5f) {
                zoom.maxScale *= 1.05f;
                zoom.time = 0;
                zoom.maxScale = Math.min(zoom.maxScale,
                        2.5f);
            }
            if (BoardScreen.current != null) {
                BoardScreen.current.speed = zoom.scale;
            }
        }
    }

    /**
     * Advances one fixed 1/60 s tick of stage and board, bypassing skipFrames, speed, the
     * play-time count and the connection watch in render.
     */
    public void stepFrame() {
        shared.act(1 / 60f);
        updateBoard(1 / 60f);
    }

    /**
     * While this returns true, the end-of-level sweep does not advance.
     */
    public abstract boolean isBusy();

    /**
     * setupBoard calls this last, after every layer is on the stage.
     */
    public abstract void setupHud();

    public abstract void checkPending();

    public abstract void onPhaseChange();

    /**
     * setupBoard calls this with false before building anything.
     */
    public abstract void setInputEnabled(boolean enabled);

    public abstract void onLayoutChanged();
}
