package app.game.celebration;

import app.core.GameApp;
import app.core.GameConstants;
import app.core.GameSpeed;
import app.board.GameBoard;
import app.game.runnables.AppUtils;
import app.spine.actor.PausableGroup;
import app.spine.actor.SpineActor;
import game.gem.Gem;
import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Victory celebration: a full-screen backdrop, the "victory" Spine animation and six
 * fireworks. After {@link #show} it waits until the board has settled, then plays.
 */
public class VictoryOverlay extends PausableGroup  {

    /** Firework Y positions. */
    public static final float[] FIREWORK_Y = {630, 680, 630, 230, 280, 230};
    /** Firework X positions. */
    public static final float[] FIREWORK_X = {50, 240, 400, 50, 240, 400};
    /** Delay before each firework explodes. */
    public static final float[] FIREWORK_DELAY = {1.3f, 1.9f, 0.9f, 1.1f, 1.5f, 1.6999999f};

    public Image flash;
    public SpineActor victoryAnim;
    public SpineActor[] fireworks;
    /** Index reported to the callback when the celebration ends. */
    public int index;
    /** Callback run when the celebration ends. */
    public MessageOverlay.ResultCallback callback;
    /** Set once the celebration has finished. */
    public boolean finished;
    /** Set by {@link #show} until the celebration begins. */
    public boolean active;
    /** Copy of the index and callback passed to {@link #show}. */
    public PendingVictory pendingVictory;
    /** Listener registered for the current celebration. */
    private VictoryEventListener victoryListener;

    public VictoryOverlay() {
        setTouchable(Touchable.disabled);
        flash = new Image(Assets.victoryAtlas.findRegion("white"));
        // 1440x2400 at (-480, -800) is three times a 480x800 area, centred on it.
        flash.setSize(1440, 2400);
        flash.setPosition(-480, -800);
        // Black and fully transparent until the celebration dims to alpha 0.4.
        flash.setColor(0f, 0f, 0f, 0f);
        SpineActor.Builder victoryBuilder = new SpineActor.Builder(Assets.victoryAtlas, "skeletons/victory.json");
        victoryBuilder.scale = 1f / Assets.victoryAtlas.getGraphicsScale();
        victoryBuilder.load();
        victoryAnim = victoryBuilder.build();
        victoryAnim.setX(240f);
        victoryAnim.setY(800 / 2.0f + AppUtils.multiplyByOne(-65f));
        addActor(flash);
        addActor(victoryAnim);
        fireworks = new SpineActor[FIREWORK_Y.length];
        for (int i = 0; i < fireworks.length; i++) {
            SpineActor.Builder fireworkBuilder = new SpineActor.Builder(Assets.victoryAtlas, "skeletons/fireworks.json");
            // Fireworks load at half scale: 1 / (1600 / 800) = 0.5.
            fireworkBuilder.scale = 1f / (1600f / 800f);
            fireworkBuilder.load();
            fireworks[i] = fireworkBuilder.build();
            fireworks[i].setX(AppUtils.multiplyByOne(FIREWORK_X[i]));
            fireworks[i].setY(AppUtils.multiplyByOne(FIREWORK_Y[i]));
            addActor(fireworks[i]);
        }
        pendingVictory = new PendingVictory();
    }

    /**
     * While active, waits until no cell or gem on the board is still busy, then
     * schedules the backdrop, victory animation, fireworks and completion.
     */
    @Override
    public void act(float delta) {
        // Actions and children run on delta scaled by speedSqrt, so every delay below stretches or
        // shrinks with game speed.
        super.act(delta * GameSpeed.getInstance().speedSqrt);
        if (!active) return;
        GameBoard board = GameBoard.getInstance();
        boolean cellsStillResolving = false;
        search:
        for (int i = 0; i < GameConstants.boardHeight; i++) {
            for (int j = 0; j < GameConstants.tileTypes; j++) {
                Gem gem = board.getCell(i, j).occupant;
                if (board.getCell(i, j).delayed || (gem != null && (gem.isFalling() || gem.isSwapping()))) {
                    cellsStillResolving = true;
                    break search;
                }
            }
        }
        if (!cellsStillResolving) {
            // Cleared at once so this schedule is set up only once per show.
            active = false;
            int index = this.index;
            MessageOverlay.ResultCallback callback = this.callback;
            // Dims the backdrop over 0.4s and plays the sound when that ends.
            flash.addAction(Actions.alpha(0.4f, 0.4f));
            flash.addAction(Actions.delay(0.4f, Actions.run(TrackEventRunnable.INSTANCE)));
            addAction(Actions.delay(2.82f, Actions.run(new CompleteOnceRunnable(this, callback, index))));
            if (victoryListener != null) victoryAnim.animationState.removeListener(victoryListener);
            victoryListener = new VictoryEventListener(this, callback, index);
            victoryAnim.animationState.addListener(victoryListener);
            addAction(Actions.delay(0.4f, Actions.run(new FadeInRunnable(this))));

            // Each firework explodes and fades in at its own FIREWORK_DELAY.
            for (int i = 0; i < FIREWORK_DELAY.length; i++) {
                fireworks[i].addAnimation(0, "explosion", false, FIREWORK_DELAY[i]);
                addAction(Actions.delay(FIREWORK_DELAY[i], Actions.run(new FadeSequenceRunnable(this, i))));
            }
            victoryAnim.addAnimation(0, "victory", false, 0.4f);
            victoryAnim.addAnimation(0, "victory_exit", false, 1.8199999f);
        }
    }

    @Override
    public void clearActions() {
        // Unlike show, this also resets active and finished and clears the flash.
        super.clearActions();
        active = false;
        finished = false;
        victoryAnim.clearActions();
        // clear() drops the flash's listeners as well as its actions.
        flash.clear();
        flash.setColor(0f, 0f, 0f, 0f);
        victoryAnim.setColor(1f, 1f, 1f, 0f);
        for (SpineActor spine : fireworks) {
            spine.clearActions();
            spine.setColor(1f, 1f, 1f, 0f);
            spine.animationState.setEmptyAnimation(0, 0.0F);
        }
        victoryAnim.animationState.setEmptyAnimation(0,0.0F);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The stage batch is ended and restarted around the polygon batch, which draws children
        // with the stage projection and this group's transform.
        batch.end();

        TeskinOptimizedPolygonSpriteBatch batch2 = GameApp.instance.polygonBatch;
        batch2.setProjectionMatrix(batch.getProjectionMatrix());
        batch2.setTransformMatrix(computeTransform());
        batch2.begin();
        drawChildren(batch2, parentAlpha);
        batch2.end();
        batch.begin();
    }

    /**
     * Resets the overlay and arms it; the celebration starts once the board has settled.
     */
    public void show(int index, MessageOverlay.ResultCallback callback) {
        // Only the group's own actions are cleared here; finished and the flash's actions are
        // kept.
        super.clearActions();
        flash.setColor(0f, 0f, 0f, 0f);
        victoryAnim.setColor(1f, 1f, 1f, 0f);
        for (SpineActor spine : fireworks) {
            spine.clearActions();
            spine.setColor(1f, 1f, 1f, 0f);
            spine.animationState.setEmptyAnimation(0, 0.0F);
        }
        victoryAnim.animationState.setEmptyAnimation(0, 0.0F);
        this.index = index;
        this.callback = callback;
        // act() begins the celebration on the first frame the board has settled.
        active = true;
        pendingVictory.index = index;
        pendingVictory.callback = callback;
    }

    /**
     * A non-static inner class, so each instance holds its VictoryOverlay.
     */
    public class PendingVictory {

        public int index;
        public MessageOverlay.ResultCallback callback;
    }

}
