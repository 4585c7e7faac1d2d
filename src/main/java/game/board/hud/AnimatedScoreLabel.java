/*
 * Shows LevelState.score in a wobbling gray label that counts toward the score rather than jumping
 * to it. act reads the static score every frame, so nothing has to push updates to it.
 */
package game.board.hud;

import app.effects2.DisposableGroup;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import app.spine.actor.WobbleGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class AnimatedScoreLabel extends DisposableGroup {
    public WobbleGroup animator;
    public double target;
    /**
     * Value on screen. It is a double so that the one-tenth steps can build up fractions.
     */
    public double shown;
    public Label label;
    public StringBuilder buffer;

    public AnimatedScoreLabel() {
        setTransform(false);
        buffer = new StringBuilder();
        label = GameRegistry.createStyledText("0", "bitmap_35", Color.GRAY, "HYBRID_LAYER");
        label.setAlignment(1);
        label.layout();
        animator = new WobbleGroup(label, 0.2, 0.4);
        animator.cycleLength = 0.2;
        addActor(animator);
    }

    @Override
    public void act(float delta) {
        int score = LevelState.score;
        // Negative score values are ignored and keep the previous target. A new target
        // restarts the wobble.
        if (target != (double)score && score >= 0) {
            target = score;
            animator.reset();
        }

        // Each frame closes a tenth of the gap. Going from 0 to 100, shown reads 10, 19, 27.1 and
        // so on, and it snaps to the target once the gap is under 1.
        if (Math.abs(target - shown) >= 1.0D) {
            shown += (target - shown) / 10.0D;
        } else {
            shown = target;
        }

        buffer.setLength(0);
        // The int cast truncates, so 27.1 shows as 27.
        buffer.append((int)shown);
        label.setText(buffer);
        super.act(delta);
    }

    @Override
    public void reset() {
        // After zeroing, a nonzero score makes the next act set it as the new target and count up
        // from 0 again.
        shown = target = 0.0D;
        label.setText("0");
    }
}
