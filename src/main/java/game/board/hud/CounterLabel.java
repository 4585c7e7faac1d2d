/*
 * Shows LevelState.movesLeft as a gray label centered on the group's origin. act polls the static
 * value each frame and relabels only when it differs from the last value shown.
 */
package game.board.hud;

import app.effects2.DisposableGroup;
import app.skeleton.GameRegistry;
import app.levels.LevelState;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CounterLabel extends DisposableGroup {
    public StringBuilder text;
    public Label label;
    /**
     * Last moves value written to the label. act compares it with LevelState.movesLeft to skip
     * unchanged frames.
     */
    public int lastValue;

    public CounterLabel() {
        setTransform(false);
        text = new StringBuilder();
        text.append(lastValue = LevelState.movesLeft);
        label = GameRegistry.createStyledText(text, "bitmap_35", Color.GRAY, "HYBRID_LAYER");
        label.setAlignment(1);
        // Moving left by half the width centers the text on x 0. A 40 px wide label spans -20 to
        // 20.
        label.setPosition(-label.getWidth() / 2.0F, 0.0F);
        addActor(label);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (LevelState.movesLeft != lastValue) {
            reset();
        }

    }

    @Override
    public void dispose() {
        remove();
        // With the label cleared, later reset calls do nothing.
        label = null;
    }

    @Override
    public void reset() {
        if (label != null) {
            lastValue = LevelState.movesLeft;
            text.setLength(0);
            text.append(lastValue);
            label.setText(text);
            label.setAlignment(1);
            // Relays out and recenters, because the digit count can change, for example from 10 to
            // 9.
            label.layout();
            label.setPosition(-label.getWidth() / 2.0F, 0.0F);
        }
    }
}
