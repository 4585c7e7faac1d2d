/*
 * Shows the level's score goal as a gray label centered on the group's origin. GoalBoard adds it
 * only for score-goal levels.
 */
package game.board.hud;

import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.skeleton.GameRegistry;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LevelLabel extends DisposableGroup {
    public Label label;

    public LevelLabel() {
        setTransform(false);
        // Shows LevelManager.instance.scoreGoal, centered on the group origin by the offset set in
        // reset().
        label = GameRegistry.createStyledText(String.valueOf(LevelManager.instance.scoreGoal), "bitmap_35", Color.GRAY, "HYBRID_LAYER");
        reset();
        addActor(label);
    }

    @Override
    public void dispose() {
        // Detaches the group and drops the label reference, so any later reset becomes a no-op.
        remove();
        label = null;
    }

    @Override
    public void reset() {
        if (label != null) {
            // Rereads the goal on every reset, so the text follows LevelManager.instance.scoreGoal
            // for the new level without building a new label.
            label.setText(TextUtils2.newBuilder("").append(LevelManager.instance.scoreGoal).toString());
            label.setAlignment(1);
            label.layout();
            label.setPosition(-label.getWidth() / 2.0F, 0.0F);
        }
    }
}
