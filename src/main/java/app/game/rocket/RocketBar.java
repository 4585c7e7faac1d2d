package app.game.rocket;

import app.board.Drifter;
import app.skeleton.GameRegistry;
import app.skeleton.RocketSkeleton;
import app.skeleton.SkeletonPlayer;
import app.util.TextUtils2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Bone;

/**
 * Rocket fill bar driven by a skeleton; eases the wave bone toward the current fill level.
 */
public class RocketBar extends Drifter implements Pool.Poolable {

    private static final int MAX_PLANES = 15;

    public Group barGroup;

    public SkeletonPlayer barState;

    public Bone barEnd, barStart, waveY;

    public Runnable onExit;

    /** Fill count, capped at 15 */
    public int filled = 0;
    public int charge = 0;

    /** Target position of the wave bone */
    public float targetFill;

    /**
     * Skeleton data is built once, on the first bar, and shared through GameRegistry.
     */
    public RocketBar() {
        if (GameRegistry.rocketSkeleton == null) {
            GameRegistry.rocketSkeleton = new RocketSkeleton();
        }
        barState = new SkeletonPlayer(GameRegistry.rocketSkeleton);
        barEnd = barState.findAnimation("rocket_bar_end");
        barStart = barState.findAnimation("rocket_bar_start");
        waveY = barState.findAnimation("wave_y");
        barState.stateData.setAnimation(0, "static", false);
        barState.stateData.addListener(new RocketExitListener(this));
    }

    /**
     * Advances the group and eases the wave bone toward the fill target.
     */
    @Override
    public void step(float deltaTime) {
        barGroup.act(deltaTime);
        // Closes a fifth of the gap each call, whatever deltaTime is, and only upward. With
        // targetFill 10 and waveY 0, it goes 2, then 3.6, and stops within 0.1 of the target.
        if (waveY.getY() < targetFill - 0.1f) {
            waveY.setY(waveY.getY() + (targetFill - waveY.getY()) / 5f);
        }
    }

    /**
     * Increment fill count and play the fill animation.
     */
    public void addFill(int v) {
        // Caps at 15 after adding. A negative v can push filled to 0 or below, and then the target
        // stays unchanged.
        filled = filled + v;
        filled = Math.min(filled, MAX_PLANES);

        if (filled > 0) {
            // The fraction is filled/15. For example, 5 planes gives about 0.333, which is blended
            // between the two animation values.
            targetFill = TextUtils2.lerp(
                    barEnd.getY(),
                    barStart.getY(),
                    (float) filled / (float) MAX_PLANES,
                    barStart.getY()
            );
            barState.stateData.setAnimation(1, "fill_anim", false);
        }
    }

    @Override
    public void reset() {
    }
}
