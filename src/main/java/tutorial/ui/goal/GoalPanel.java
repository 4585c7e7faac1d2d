/*
 * Shows a goal background image with a localized title near its top and a MultiGoalGroup inside
 * it, registered under the name "MULTI_GOAL_COMP". reset positions that group differently
 * depending on whether the current level's goal type is Score.
 */
package tutorial.ui.goal;

import app.assets.Assets;
import app.board2.ActionType;
import app.effects2.DisposableGroup;
import app.effects2.NamedGroup;
import app.game.FontManager;
import app.game.Localization;
import app.level.LevelManager;
import app.skeleton.GameRegistry;
import app.spine.actor.ShaderLabel;
import app.util.EnumHelper;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GoalPanel extends NamedGroup {
	public static final int GROUP_INDEX = 0;

	public DisposableGroup goalView;
	public DisposableGroup multiGoal;

	public GoalPanel() {
		setTransform(false);
		this.goalView = new AtlasImageActor(Assets.atlas, "goal");
		FontManager.FontHandle style;
		String color;
		// the style's color is optional and falls back to white
		Actor title = new ShaderLabel(Localization.instance.textBundle.get("goal_panel_title"),
				style = GameRegistry.getTextStyleById("goal_panel_title"),
				(color = style.color) != null ? Color.valueOf(color) : Color.WHITE);
		// Centres the title horizontally on the background and puts its top 10 units below the
		// background's top.
		title.setPosition(this.goalView.getX(1) - title.getX(1),
				this.goalView.getHeight() - title.getHeight() - 10.0F);
		addActor(this.goalView);
		addActor(title);
		setSize(this.goalView.getWidth(), this.goalView.getHeight());
		MultiGoalGroup goalGroup = new MultiGoalGroup();
		this.multiGoal = goalGroup;
		children.put("MULTI_GOAL_COMP", goalGroup);
		addActor(this.multiGoal);
	}

	@Override
	public void reset() {
		super.reset();
		// The group is centred on x = 200. Score goals sit 20 units below the background's
		// vertical centre, and others sit 7 units further left and 50 below. For example, a
		// 174-wide group gets x = 200 − 87 − 7 = 106.
		if (EnumHelper.goalType(LevelManager.instance.levelIndex) == ActionType.Score) {
			this.multiGoal.setPosition(200.0F - this.multiGoal.getWidth() / 2.0F,
					this.goalView.getY(1) - this.multiGoal.getHeight() / 2.0F + -20.0F);
		} else {
			this.multiGoal.setPosition(200.0F - this.multiGoal.getWidth() / 2.0F - 7.0F,
					this.goalView.getY(1) - this.multiGoal.getHeight() / 2.0F + -50.0F);
		}

	}
}
