/*
 * Runs one arcade-mode level screen: building its layers and board, starting each level, finishing
 * it and counting moves. The constructor runs setupBoard once. It stacks the layers on the shared
 * group, builds the board and helpers, and centers the board between the HUD panels. setupBoard2
 * then fills the board for the current level, attaches goal effects and slot distribution rules,
 * and plays the targets popup whose last step starts the level through TutorialStarter. It also
 * records start analytics. onActorsMoved runs after each swap, and onLayoutChanged either hands
 * the final score to queued listeners or shows the victory panels. The shared state lives mostly
 * in static registries such as LevelManager.instance, GameBoard and GameApp settings.
 */
package app.game.board;

import app.util.Assets;
import app.board.GameBoard;
import app.board.IntPairListener;
import app.skeleton.GameRegistry;
import app.board.swap.BoardManager;
import app.board.swap.SwapAnimation;
import app.board2.ActionType;
import app.board2.BoardEffects;
import app.board2.HintFinder;
import app.tutorial.DrawState;
import app.tutorial.PathConfig;
import app.core.AnalyticsHub;
import app.core.EventTrackerRegistry;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.InterstitialPolicy;
import app.core.LevelProgressStore;
import app.core.LevelStats;
import app.core.ProgressStore;
import app.effect.BonusSkipper;
import app.effect.EffectLayer;
import app.effect.EffectGroup2;
import app.effect.ZoomEffect;
import app.ui.tasks.PowerupGuide;
import app.effects.actions.CollectAction;
import app.effects.actions.EffectManager;
import app.effects.actions.ShakeAction;
import app.game.ScreenScale;
import app.game.celebration.MessageOverlay;
import app.game.celebration.PopupButton;
import app.game.celebration.RemoveThenNotifyRunnable;
import app.game.celebration.ShowFlagRunnable;
import app.input.listener.ArrowKeyListener;
import app.input.listener.DragPanListener;
import app.input.listener.SwapListener;
import app.level.LevelManager;
import app.level.tile.FixedTile;
import app.levels.LevelLoader;
import app.levels.LevelState;
import app.scoring.ComboScore;
import app.stage.ToggleTimer;
import support.IdGenerator;
import support.Bundle2;
import support.ValueHolder;
import app.spine.actor.ParticleGroup;
import game.board.hud.TopPanel;
import app.ui.popup.PopupManager;
import app.ui.panel.FadeInPanelTask;
import app.ui.panel.MainPanelGroup;
import app.util.EnumHelper;
import game.gem.Gem;
import game.gem.GemUtils;
import game.tasks.RetentionTracker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import com.velnedex.vanEvents.VANSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MapScreen extends ArcadeLevel {
    /**
     * Listeners that receive the score level and raw score when the level ends; while any are
     * queued, onLayoutChanged skips the victory panels and setupBoard2 skips start tracking. The
     * field has no initializer, so the list created by setupBoard during construction is not
     * overwritten afterwards.
     */
    public LinkedList<IntPairListener> pendingActions;

    public MapScreen(){
        this.setupBoard();
    }

    /**
     * Treats both a null list and an empty list as "no listeners queued", so callers need no
     * separate null check.
     */
    public boolean isPendingEmpty() {
        return this.pendingActions == null || this.pendingActions.size() == 0;
    }

    /**
     * Builds the layers, the board, its helpers and the input listeners of the screen,
     * then centers the board between the upper and bottom panels.
     */
    @Override
    public void setupBoard() {
        // Task queues are emptied and input is disabled before any layer exists, so no input or
        // leftover task from a previous level can reach the board while it is rebuilt.
        pendingTasks.clear();
        postTasks.clear();
        setInputEnabled(false);
        // The panel group is held in GameRegistry and reused across screens: an existing one is
        // only reset, and a new one is built only the first time.
        MainPanelGroup inventory = GameRegistry.inventory;
        if (inventory != null) {
            inventory.reset();
        } else {
            GameRegistry.inventory = new MainPanelGroup();
        }
        mainPanel = GameRegistry.inventory;
        this.gameLayer = new Group();
        blockLayer = new Group();
        overlay = new ParticleGroup();
        bonusLayer = new EffectGroup2();
        sweepLayer = new EffectGroup2();
        hintLayer = new EffectLayer();
        effectLayer = new EffectLayer();
        inputLocker = new IdGenerator();
        board = new GameBoard();
        tutorialLayer = new GameTutorialLayer(board);
        inputGate = new ToggleTimer(board);
        effects = new DrawState(board);
        dropper = new PathConfig(board);
        // MessageOverlay is a lazily created singleton; each call points its overlayGroup at the
        // new gameLayer, because the old layer is no longer on stage.
        if (MessageOverlay.instance == null) {
            MessageOverlay.instance = new MessageOverlay();
        }
        MessageOverlay overlay = MessageOverlay.instance;
        overlay.overlayGroup = this.gameLayer;
        popupLayer = overlay;
        // childrenOnly lets touches reach the blocks inside the layer while the group itself never
        // becomes a hit target.
        blockLayer.setTouchable(Touchable.childrenOnly);
        mainPanel.setTransform(false);
        this.gameLayer.setTransform(false);
        tutorialLayer.setTransform(false);
        board.reset();
        PowerupGuide.reset();
        PopupManager.attach(this.gameLayer);
        tutorialLayer.getColor().a = 0.0F;
        // This is a provisional position that centers the board on the design screen; after the
        // HUD exists, a later step replaces board Y with a value based on the panel gap.
        float boardY = (GameConstants.designHeight - GameConstants.baseWidth) / 2.0F;
        board.setX((GameConstants.designWidth - GameConstants.baseWidth) / 2.0F);
        board.setY(boardY);
        touchListener = new SwapListener(board);
        dragListener = new DragPanListener(board);
        // Keyboard arrow control is added only on desktop and browser platforms; touch platforms
        // rely on the swap and drag listeners alone.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop
                || Gdx.app.getType() == Application.ApplicationType.WebGL
                || Gdx.app.getType() == Application.ApplicationType.Applet) {
            this.shared.addListener(new ArrowKeyListener(board));
        }
        // Actors added later draw above earlier ones. The order is panels, blocks, board, bonus
        // effects, effects, sweep, hints and particle overlay, then the three spare groups, the
        // tutorial layer and, topmost, gameLayer with popups.
        this.shared.addActor(mainPanel);
        this.shared.addActor(blockLayer);
        this.shared.addActor(board);
        this.shared.addActor(bonusLayer);
        this.shared.addActor(effectLayer);
        this.shared.addActor(sweepLayer);
        this.shared.addActor(hintLayer);
        this.shared.addActor(this.overlay);
        // Three full-screen groups that never take touches, so anything drawn into them cannot
        // block input to the layers underneath.
        layerGroups = new Group[3];
        for (int i = 0; i < 3; i++) {
            Group group = new Group();
            group.setSize(GameConstants.designWidth, GameConstants.designHeight);
            group.setTransform(false);
            group.setTouchable(Touchable.disabled);
            this.shared.addActor(group);
            layerGroups[i] = group;
        }
        this.shared.addActor(tutorialLayer);
        this.shared.addActor(this.gameLayer);
        clearQueue();
        popupLayer.hideAll();
        clearLayers();
        setupHud();
        SwapAnimation.listener = this;
        skipFrames = 0;
        pendingActions = new LinkedList<>();
        // The panel lookups come after setupHud, and both panels must be present under these keys
        // or this line fails.
        float upperY = GameRegistry.inventory.children.get("UPPER_PANEL").getY();
        float bottomTop = GameRegistry.inventory.children.get("BOTTOM_PANEL").getTop();
        float gap = upperY - bottomTop;
        // Center the board in the gap between the bottom and the upper panel
        board.setY(gap / 2.0F + bottomTop - GameConstants.baseWidth / 2.0F);
        // The clip rectangle is in board-local coordinates. It starts one horizontal scale unit
        // left of the screen edge and at the bottom panel's top. It spans 480 plus twice that unit
        // in width and the panel gap in height, so pieces are cut off where they slide under
        // either panel.
        board.pieceLayer.setClipArea(-board.getX() - ScreenScale.getScaleX(), -board.getY() + bottomTop,
                ScreenScale.getScaleX() * 2.0F + 480, gap);
        // The particle overlay shares the board's origin, so effects can be placed in the board's
        // own coordinates.
        this.overlay.setPosition(board.getX(), board.getY());
    }

    @Override
    public void onLayoutChanged() {
        // When listeners are queued, each gets the score level and score and the list is cleared.
        // The method then returns before the win tracking and victory panels, with only the board
        // hidden.
        if (this.pendingActions != null && this.pendingActions.size() > 0 ) {
            InterstitialPolicy.onLevelEnd();
            GameBoard.getInstance().setColor(1.0F, 1.0F, 1.0F, 0.0F);
            GameBoard.getInstance().setVisible(false);
            for(IntPairListener ac: this.pendingActions) {
                ac.accept(GemUtils.getScoreLevel(LevelState.score), LevelState.score);
            }
            this.pendingActions.clear();
            return;
        }

        // This path is the normal win: the win is tracked before any panel animation starts.
        LevelStats.trackLevelEnd("level_win",true);

        BoardScreen.current.clearLayers();
        InterstitialPolicy.onLevelEnd();
        MainPanelGroup panel = GameRegistry.inventory;

        float padding = ScreenScale.getScaleY();
        // Re-adding the background and victory panel to the panel group brings them to the top of
        // it. Both start fully transparent so the fade-in can reveal them.
        panel.addActor(panel.winBackground);
        panel.winBackground.reset();
        panel.winBackground.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        panel.winBackground.setVisible(true);
        panel.addActor(panel.victoryPanel);
        panel.victoryPanel.setVisible(true);
        panel.victoryPanel.setColor(1.0F, 1.0F, 1.0F, 0.0F);

        Actor bot = panel.bottomPanel;
        // Over 0.15 s the bottom panel moves down by its own top plus padding, pushing it just
        // below the screen. The upper panel moves up by its height plus the same padding.
        bot.addAction(Actions.moveBy(0, -bot.getTop() - padding, 0.15f));
        Actor top = panel.upperPanel;
        top.addAction(Actions.moveBy(0, top.getHeight() + padding, 0.15f));

        panel.victoryPanel.refresh();

        // The victory content fades in only after the 0.2 s background fade, through
        // FadeInPanelTask run at the end of the sequence.
        panel.winBackground.addAction(Actions.sequence(Actions.fadeIn(0.2F), Actions.run(new FadeInPanelTask(panel))));
        // The board is made transparent as well as hidden, so nothing shows if it is made visible
        // again before setupBoard2 resets its color.
        GameBoard.getInstance().setColor(1.0F, 1.0F, 1.0F, 0.0F);
        GameBoard.getInstance().setVisible(false);
    }

    /**
     * Prepares the board for the level start sequence.
     *
     * <p>This method performs the following steps in order:
     * <ol>
     *   <li><b>Reset state</b> &mdash; frame counter, combo score, zoom, bonus skipper and hints;</li>
     *   <li><b>Show main board</b> &mdash; sets visibility and full opacity;</li>
     *   <li><b>Install input listeners</b> &mdash; removes then re-adds
     *       {@code touchListener} or {@code dragListener} depending on
     *       {@code GameBoard.comboEnabled};</li>
     *   <li><b>Reset board position</b> &mdash; stores its current (x, y) as target;</li>
     *   <li><b>Prepare pieces</b> &mdash; places the level-designed pieces or shuffles the board;</li>
     *   <li><b>Init {@code EffectManager}</b> &mdash; creates the singleton if needed,
     *       maps the current mode to an {@code ActionType} and attaches it to the board;</li>
     *   <li><b>Distribution</b> &mdash; clears the slot holders and fills them from the
     *       fixed tiles of the level;</li>
     *   <li><b>Targets popup</b> &mdash; shows and animates the popup button
     *       (fade, scale up, flag, fade out, fly to the targets panel);</li>
     *   <li><b>Track gameplay start</b> &mdash; skips if {@code bonusActive}.
     *       Fires {@code game_start} and {@code level_start} events,
     *       increments cumulative counters, and records timing.</li>
     * </ol>
     */
    @Override
    public void setupBoard2() {
        skipFrames = 0;

        ComboScore.reset();

        ZoomEffect.getInstance().deactivate();

        BonusSkipper.getInstance().cancel();

        GameApp.getSettings().clearHints();

        board.setVisible(true);

        board.setColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Both listeners are removed before one is added back. Calling this method again therefore
        // never stacks duplicate listeners, and a mode change swaps one listener for the other.
        this.shared.removeListener(touchListener);
        this.shared.removeListener(dragListener);
        GameBoard.getInstance();
        if (GameBoard.comboEnabled) {
            this.shared.addListener(dragListener);
        } else {
            this.shared.addListener(touchListener);
        }

        // The current position becomes the rest target, so shake or pan movement returns the board
        // to where setupBoard placed it.
        board.targetX = board.getX();
        board.targetY = board.getY();
        board.shakeDecay = 1;

        BoardManager manager = board.boardShuffler;
        boolean active = LevelManager.instance.hasTutorial;
        // When the level manager's flag is set, every active cell is built from its packed grid
        // value; otherwise the shuffler fills the board.
        if (active) {
            int specialGems = 0;
            int flag;
            for (int row = 0; row < GameConstants.boardHeight; ++row) {
                for (flag = 0; flag < GameConstants.tileTypes; flag++) {
                    manager.toClear[row][flag] = false;
                    manager.specialMask[row][flag] = false;
                    if (LevelManager.isCellActive(row, flag)) {
                        // Bits 21 to 25 of the cell value hold the piece type (0 to 31) and bits
                        // 18 to 20 hold a colour or modifier code (0 to 7). A cell whose type
                        // field is 30 gets no piece.
                        int obstacleType = (LevelManager.instance.grid[row][flag] & 0x3e00000) >> 21;
                        if (obstacleType != 30) {
                            int modType = (LevelManager.instance.grid[row][flag] & 0x1c0000) >> 18;
                            Gem level = manager.board.spawnPiece(row, flag);

                            Actor a = manager.board.getCell(row, flag);
                            // New pieces are placed directly on their cell actor, so they appear
                            // in place and do not animate in from elsewhere.
                            level.setPosition(a.getX(), a.getY());
                            switch (obstacleType) {
                                case 31:
                                    /// This is for randomized tiles.
                                    manager.cells.add(level);
                                    manager.toClear[row][flag] = true;
                                    break;
                                default:
                                    level.setType(obstacleType);
                                    // The colour code is applied unless the piece can activate and
                                    // the code is 7. An activatable piece with code 7 keeps its
                                    // type's own look and is recorded in specialMask instead. Only
                                    // the normal gems among those raise specialGems.
                                    if (!GemUtils.canActivate(level) || modType != 7) {
                                        level.applyColor(modType);
                                    }
                                    if (modType == 7 && GemUtils.canActivate(level)) {
                                        manager.specialMask[row][flag] = true;
                                        if (GemUtils.isNormalGem(level)) {
                                            specialGems++;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            GameBoard.getInstance();
            if (GameBoard.comboEnabled) {
                // With more than one randomized cell or any special normal gem, the board is
                // reshuffled. Each randomized cell then gets a new random colour from 0 to
                // goalCount-1, repeating until the hint finder sees a possible move and the board
                // is valid. With goalCount 5 the colours drawn are 0 to 4, as
                // MathUtils.random(int) includes its bound.
                if (manager.cells.size() > 1 || specialGems > 0) {
                    manager.reshuffle(true);
                    while (!manager.finder.hasPossibleMove() || !manager.isValidBoard()) {
                        for (int row = 0; row < GameConstants.boardHeight; ++row) {
                            for (flag = 0; flag < GameConstants.tileTypes; flag++) {
                                if (LevelManager.isCellActive(row, flag)) {
                                    int tileType = (LevelManager.instance.grid[row][flag] & 0x3e00000) >> 21;
                                    switch (tileType) {
                                        case 31:
                                            Gem level = manager.board.getCell(row, flag).occupant;
                                            level.applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));
                                            manager.cells.add(level);
                                            manager.toClear[row][flag] = true;
                                            break;
                                    }
                                }
                            }
                        }
                        manager.reshuffle(true);
                    }
                } else {
                    // Otherwise only the first collected randomized cell is recoloured,
                    // repeatedly, until the board is valid. The list is then cleared so no later
                    // reshuffle touches it.
                    while (!manager.isValidBoard()) {
                        manager.cells.get(0).applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));
                    }
                    manager.cells.clear();
                }
            }
        } else {
            manager.prepareShuffle();
        }
        // Pieces placed or shuffled above are pushed to their actors here, before the obstacle
        // layer is shown over them.
        manager.syncActors();
        board.obstacleMap.setVisible(true);

        /*
         * Attach the effect manager mode to game.
         */
        if (EffectManager.instance == null)
            EffectManager.instance = new EffectManager();
        // An action is created and registered only the first time its goal type is seen. Later
        // levels of that type reuse the stored instance, which is attached to this board below.
        if (!EffectManager.instance.actionMap.containsKey(EnumHelper.goalType(LevelManager.instance.levelIndex))) {
            switch (EnumHelper.goalType(LevelManager.instance.levelIndex).ordinal()) {
                case 0:
                    EffectManager.instance.actionMap.put(ActionType.Flip, new CollectAction());
                    break;
                case 1:
                    EffectManager.instance.actionMap.put(ActionType.Object, new CollectAction());
                    break;
                case 2:
                    EffectManager.instance.actionMap.put(ActionType.Score, new ShakeAction());
                    break;
                case 3:
                    EffectManager.instance.actionMap.put(ActionType.Multiple_Collect, new CollectAction());
                    break;
            }
        }
        EffectManager.instance.actionMap.get(EnumHelper.goalType(LevelManager.instance.levelIndex)).attach(board);

        if (GameBoard.distributionEnabled) {
            BoardEffects effects = this.board.dropper;
            // Every slot's rule pool is emptied first, so rules from the previous level never stay
            // in a slot that this level does not refill.
            for (int i = 0; i < effects.slots.length; i++) {
                ValueHolder holder = effects.slots[i].tag;
                if (holder != null) {
                    holder.pool.clear();
                }
            }
            LevelManager.instance.fixedTileCache = null;
            effects.busy = false;

            if (LevelManager.getFixedTiles() != null) {
                if (effects.pendingScores == null) {
                    effects.pendingScores = new HashMap<>();
                } else {
                    effects.pendingScores.clear();
                }
                LevelManager manager2 = LevelManager.instance;
                Map<Integer, Integer> goals = manager2.currentGoalsView;
                int[][] grid = manager2.grid;
                // Counts grid cells per slot index, but only for indices that are among the
                // current goals. Example: two cells mapping to slot 3 with goal 3 present give
                // pendingScores {3: 2}.
                for (int i = 0; i < grid.length; i++) {
                    for (int j = 0; j < grid[0].length; j++) {
                        int x = GemUtils.getSlotIndex(grid[i][j]);
                        if (goals.keySet().contains(x)) {
                            int relatedGoalScore = 0;
                            if (effects.pendingScores.containsKey(x)) {
                                relatedGoalScore = effects.pendingScores.get(x);
                            }
                            effects.pendingScores.put(x, relatedGoalScore + 1);
                        }
                    }
                }
                List<FixedTile> fixedTiles2 = LevelManager.getFixedTiles();
                if (fixedTiles2 == null) {
                    Bundle2 b = (Bundle2) Pools.obtain(Bundle2.class);
                    b.put("exception", new Exception("Called setDistributionRules while distributionRules is null." +
                            " Make sure to check ArcadeLevel.getDistributionRules() != null before calling setDistributionRuels"));
                    EventTrackerRegistry.tracker.track("crashlytics.exception", b);
                } else {
                    for (int k = 0; k < fixedTiles2.size(); k++) {
                        FixedTile tile = fixedTiles2.get(k);
                        int fType = GemUtils.getSlotIndex(tile.kind);
                        // A tile is skipped when its slot already has at least as many board cells
                        // as goalView asks for. With goalView {3: 2} and pendingScores {3: 2},
                        // tiles of kind 3 add no rules.
                        if (effects.goalView.containsKey(fType)) { // Goal already covered by tiles on the board
                            final int goalCount = effects.goalView.get(fType);
                            int currentCount = (effects.pendingScores.containsKey(fType))
                                    ? effects.pendingScores.get(fType) : 0;
                            if (currentCount >= goalCount) continue;
                        }
                        // The tile's col field is a 16-bit column mask. Example: col 5 (binary
                        // 101) marks columns 0 and 2.
                        short mask = tile.col;
                        LinkedList<Integer> marked = new LinkedList<>();
                        for (int x = 0; x < 16; x++) {
                            if (((mask >> x) & 1) == 1) {
                                marked.add(x);
                            }
                        }
                        final short rule = tile.row;
                        for (int a = 0; a < marked.size(); a++) {
                            int c = marked.get(a);
                            // Marked columns beyond the number of slots are ignored, so a mask
                            // wider than the board cannot index past the array.
                            if (c < effects.slots.length) {
                                /*
                                 * Create the slot's holder if it was not initialised until now.
                                 */
                                if (effects.slots[c].tag == null) {
                                    effects.slots[c].tag = new ValueHolder<>(-1);
                                }
                                ValueHolder tag = effects.slots[c].tag;
                                // The tile's row value is the rule weight; only a positive weight
                                // adds a pooled (weight, kind) entry to the column's holder.
                                float weight = rule;
                                if (!(weight <= 0.0F)) {
                                    ValueHolder.PooledEntry entry = Pools.obtain(ValueHolder.PooledEntry.class);
                                    entry.key = weight;
                                    entry.entryValue = tile.kind;
                                    tag.pool.push(entry);
                                }
                            }

                        }
                        // busy is set once per tile that was not skipped, even when no entry was
                        // pushed for it.
                        effects.busy = true;
                    }
                }
            }
        }

        if (GameBoard.debugMode) {
            board.matchBuffer.actors = GameBoard.getInstance().getPieces(false);
        }

        phase = 1;

        MessageOverlay messageOverlay = this.popupLayer;
        // The value from lockInput is stored on the popup and handed to RemoveThenNotifyRunnable,
        // which receives it when the popup's last step runs.
        int levRequirements = lockInput();

        TutorialStarter run = new TutorialStarter(this);
        messageOverlay.overlayGroup.addActor(messageOverlay.popup);
        {
            PopupButton popup = messageOverlay.popup;
            // The fly-to point is the TARGETS element's position within the upper panel, minus
            // half the icon size on each axis. The icon therefore ends centred on the targets
            // display.
            TopPanel panel = (TopPanel) BoardScreen.current.mainPanel.children.get("UPPER_PANEL");
            popup.x = panel.getX() + panel.children.get("TARGETS").getX() - popup.icon.getWidth() / 2;
            popup.y = panel.getY() + panel.children.get("TARGETS").getY() - popup.icon.getHeight() / 2;
            popup.callback = run;
            popup.index = levRequirements;
            popup.setVisible(true);
            popup.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            // The popup starts at 80% scale and fully transparent, in the screen's centre, so the
            // first grow and fade steps start from there.
            popup.setScale(0.8F);
            popup.icon.reset();
            popup.setPosition(GameConstants.designWidth / 2.0F, GameConstants.designHeight / 2.0F, Align.center);
            popup.setOrigin(Align.center);
            ParallelAction seq = Actions.action(PopupButton.FixedStepper.class);
            // The steps are: wait, fade in while scaling to full size, hold, show the flag, then
            // fade out while moving to the targets panel at 0.4 scale. Finally the popup is
            // removed and TutorialStarter is notified, which is what lets the level begin.
            Action[] children = new Action[] {
                    Actions.delay(0.4F),
                    Actions.parallel(Actions.fadeIn(0.2F), Actions.scaleTo(1, 1, 0.4F, Interpolation.swingOut)),
                    Actions.delay(1.3F),
                    Actions.run(new ShowFlagRunnable(popup)),
                    Actions.parallel(Actions.delay(0.2F, Actions.fadeOut(0.15F)),
                            Actions.moveTo(popup.x, popup.y, 0.35F, Interpolation.sineIn),
                            Actions.scaleTo(0.4F, 0.4F, 0.35F, Interpolation.sineIn)),
                    Actions.run(new RemoveThenNotifyRunnable(popup, run, levRequirements)),
            };
            for (Action action : children) {
                seq.addAction(action);
            }
            popup.addAction(seq);
        }
        Assets.freeCells = new ArrayList<>();
        // Collects every empty cell. Each vector's x and y hold the same two indices getCell
        // takes, in the same order, not screen coordinates.
        for (int y = 0; y < GameConstants.tileTypes; y++) {
            for (int x = 0; x < GameConstants.boardHeight; x++) {
                if (GameBoard.getInstance().getCell(x, y).occupant == null) {
                    Assets.freeCells.add(new Vector2(x, y));
                }
            }
        }

        // Start tracking and the start timestamp run only when no end-of-level listeners are
        // queued. Analytics are also skipped for bonus rounds, but the timestamp below is still
        // written.
        if (isPendingEmpty()) {
            if (!LevelLoader.bonusActive) {
                // A non-empty round id means the previous level never cleared it; this is reported
                // as an exception, and the id is then replaced with a fresh random UUID.
                if (!LevelStats.gameRoundId.isEmpty()) {
                    AnalyticsHub.tracker.recordException(new Exception("Level started while gameRoundId wasn't reset after last level end"));
                }

                LevelStats.gameRoundId = UUID.randomUUID().toString();
                RetentionTracker.trackRetention();

                int world = GameApp.getSettings().currentWorld.index;
                int level = GameApp.getSettings().currentLevel;
                ProgressStore.ProgressRecord r = GameApp.getDatabase().getRecord(world, level - 1);
                int levelNo = GameApp.getSettings().levelNumber;
                LevelProgressStore settings = GameApp.getSettings();


                // The per-level start counter counts only plays of the cumulative level. Example:
                // stored start level 12 and levelNo 13 reset the counter to 0 and store 13, and
                // this start makes it 1. A replay of 13 makes it 2.
                if (levelNo == settings.getCumulativeLevel()) {
                    if (levelNo != settings.prefs.getInteger("current.cum.level.start.level")) {
                        settings.prefs.putInteger("current.cum.level.start.counter", 0);
                        settings.prefs.putInteger("current.cum.level.start.level", levelNo);
                        settings.prefs.flush();
                    }
                    settings.prefs.putInteger("current.cum.level.start.counter",
                            settings.prefs.getInteger("current.cum.level.start.counter", 0) + 1);
                }

                settings.prefs.putInteger("attempts.all.levels", settings.prefs.getInteger("attempts.all.levels", 0) + 1);
                settings.prefs.flush();


                int cc = GameApp.getSettings().getCumulativeCounter(levelNo);
                int bs;
                // With no saved record for the level the best score reported is 0; otherwise it is
                // the record's star count.
                if (r == null) bs = 0;
                else bs = r.stars;

                int initialGoals = LevelStats.sumValues(LevelManager.instance.initialGoalsView);
                int currentGoals = LevelStats.sumValues(LevelManager.instance.currentGoalsView);
                int initialObstacles = LevelStats.sumValues(LevelManager.instance.initialObstaclesView);
                int currentObstacles = LevelStats.sumValues(LevelManager.instance.currentObstaclesView);
                // The objective count adds the initial and current goals and the initial and
                // current obstacles.
                int goalCount = initialGoals + currentGoals + initialObstacles + currentObstacles;

                Bundle2 bundle = Bundle2.obtain();
                bundle.put("level", Integer.toString(levelNo));
                bundle.put("game_count", cc);
                bundle.put("best_score", bs);
                bundle.put("ordinal", levelNo);
                bundle.put("loop", 1);
                bundle.put("level_definition_id", LevelStats.getLevelDefinitionId());
                bundle.put("game_round_id", LevelStats.gameRoundId);
                bundle.put("progression", "normal");
                bundle.put("number_of_objectives", goalCount);

                // Only the MovesScore mode is reported as "score"; every other mode is reported as
                // "collect".
                bundle.put("game_mode", EnumHelper.getModeName(LevelManager.instance.levelIndex).equals("MovesScore") ? "score" : "collect");
                bundle.put("seed", "NULL");

                // Move totals and granted extra moves are reported only for move-limited levels.
                if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
                    bundle.put("level_moves", LevelManager.instance.limit);
                }

                {
                    if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
                        bundle.put("additional_moves_granted", 0);
                    }
                    VANSystem.getInstance().trackEvent("game_start", bundle);
                }
                int cn = GameApp.getSettings().getCumulativeLevel();
                // The numbered start event fires only when the cumulative level equals the stored
                // target. With no stored target the default of 100000 is used.
                if (cn == GameApp.getSettings().prefs.getInteger("level.start.event", 100000)) {
                    GameApp.instance.trackEvent("level_start_" + cn, cc);
                }

                // A second start event with its own key set; it uses "bestScore" where the first
                // bundle used "best_score".
                Bundle2 bundle2 = Bundle2.obtain();
                bundle2.put("level", Integer.toString(levelNo));
                bundle2.put("game_count", cc);
                bundle2.put("bestScore", bs);
                bundle2.put("number_of_objectives", goalCount);
                bundle2.put("maps", GameApp.getSettings().getLevelsPath());
                bundle2.put("game_round_id", LevelStats.gameRoundId);

                if (EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves) {
                    bundle2.put("level_moves", LevelManager.instance.limit);
                }

                GameApp.instance.logEvent("level_start", bundle2);
            }
            LevelProgressStore o = GameApp.getSettings();
            long now = System.currentTimeMillis();
            // The start time is written and flushed right away, so it is stored even if the game
            // stops during the level.
            o.prefs.putLong("last.time.started.level", now).flush();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The queued end-of-level listeners are dropped after the superclass has disposed its own
        // resources.
        this.pendingActions.clear();
    }

    /**
     * Runs after two pieces have been moved. A bonus move runs no post tasks, does not count as a
     * move and leaves the hint state as it is.
     */
    public void onActorsMoved(Gem a, Gem b, boolean bonus) {
        // The input gate's fade time is set to 5 on every call, bonus moves included.
        inputGate.fadeTime = 5;
        if (!bonus)
            postTasks.forEach(x -> x.run());
        if (!bonus) {
            boolean mode = LevelState.levelStarted;
            boolean decrementMoveCount = EnumHelper.limitType(LevelManager.instance.levelIndex) == EnumHelper.LimitType.Moves;
            // A move is subtracted only on move-limited levels and only while moves remain. At 1
            // it goes to 0, and at 0 it stays 0. lastLevel is updated to match.
            boolean decr = decrementMoveCount && LevelState.movesLeft > 0;
            if (decr) {
                LevelState.movesLeft--;
                LevelState.lastLevel = LevelState.movesLeft;
            }
            HintFinder finder = this.board.goalTracker;
            // A new hint search runs only if locked was already true from an earlier move. On the
            // first move after it was cleared, the flag is set and no search happens.
            if (finder.locked) {
                finder.findHint();
            }
            finder.locked = true;
        }
    }
}
