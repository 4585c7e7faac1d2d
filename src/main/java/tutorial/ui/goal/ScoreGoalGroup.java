/*
 * Holds a score goal label that is rebuilt on every reset, so its text follows
 * LevelManager.scoreGoal at that moment.
 */
package tutorial.ui.goal;

import app.core.GameApp;
import app.effects2.DisposableGroup;
import app.level.LevelManager;
import app.util.TextUtils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One label showing the score goal, built from LevelManager.scoreGoal.
 */
public class ScoreGoalGroup extends DisposableGroup {
	public Label mainLabel;

	public ScoreGoalGroup() {
		this.reset();
		this.setTransform(false);
	}

	@Override
	public void reset() {
		// The old label is removed first so repeated resets never leave two labels. The group then
		// takes the new label's size.
		if (this.mainLabel != null) {
			this.mainLabel.remove();
		}
		String text = GameApp.formatText("goal_score", TextUtils2.concat("", LevelManager.instance.scoreGoal));
		this.mainLabel = GameApp.createColoredText(text, GameApp.getDescription("goal_score"), Color.GRAY);
		this.mainLabel.setAlignment(1);
		this.addActor(this.mainLabel);
		this.setSize(this.mainLabel.getWidth(), this.mainLabel.getHeight());
	}
}
