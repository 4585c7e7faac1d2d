package app.game.rocket;

import app.board.Drifter;
import app.skeleton.GameRegistry;
import app.skeleton.PlaneSkeleton;
import app.skeleton.SkeletonPlayer;
import c.g.a.a.b1.widgets.NinePatchActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

/**
 * Per-rocket fill bar state: a group holding the fill patch and the plane skeleton.
 */
public class RocketBarState extends Drifter implements Pool.Poolable {

    public static final int MAX_LEVEL = 15;

    /**
     * Fill patch width reached at MAX_LEVEL.
     */
    public static final float FULL_FILL = 59;

    /**
     * Group containing the fill patch and the plane skeleton
     */
    public Group group;

    public NinePatchActor fillPatch;

    /**
     * Target width of the fill patch
     */
    public float targetWidth = 0f;

    public int fillLevel = 0;

    public SkeletonPlayer barEffect;

    public int count;

    /**
     * The plane skeleton is created lazily on first use and shared by all bars.
     */
    public RocketBarState() {
        if (GameRegistry.planeSkeleton == null) {
            GameRegistry.planeSkeleton = new PlaneSkeleton();
        }

        barEffect = new SkeletonPlayer(GameRegistry.planeSkeleton);
    }

    /**
     * Steps the base state and grows the fill patch toward its target width.
     */
    @Override
    public void step(float deltaTime) {
        super.step(deltaTime);
        if (isFilling()) {
            float width = fillPatch.getWidth();
            // Grows by 1% of (current + target) per step. Width 20 with target 59 adds 0.79.
            fillPatch.setWidth((fillPatch.getWidth() + targetWidth) / 100 + width);
        } else {
            // Snaps to the target once within 0.01, or at once when the target is below the
            // current width.
            fillPatch.setWidth(targetWidth);
        }
    }

    public boolean isFilling() {
        // True only while the patch is more than 0.01 short of its target width.
        return targetWidth > fillPatch.getWidth() && (targetWidth - fillPatch.getWidth()) > 0.01f;
    }


    @Override
    public void reset() {
    }
}
