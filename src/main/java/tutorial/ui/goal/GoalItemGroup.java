/*
 * Shows one goal icon with its count centred beneath it. The icon is kept in content but never
 * added as a child, so this group draws only the count, and the owner must draw content itself, as
 * MultiGoalGroup.draw does.
 */
package tutorial.ui.goal;

import app.audio.GameAssets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageGroup;
import game.board.hud.ScaledImage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GoalItemGroup extends DisposableGroup {
	public DisposableGroup content;

	public GoalItemGroup(String key, int amount, int colorIndex, boolean scaled, float scale) {
		if (scaled) {
			this.content = new ScaledImage(GameAssets.inGameAtlas, key, colorIndex);
		} else {
			this.content = new AtlasImageGroup(GameAssets.inGameAtlas, key, colorIndex);
		}

		this.content.setOrigin(1);
		this.content.setScale(scale);
		Actor count = GameApp.createColoredText("" + amount, GameApp.getDescription("goal_item"), Color.GRAY);
		// Centres the count under the icon's centre, then lifts the icon 5 units above the count.
		count.setPosition(this.content.getX(1) - count.getX(1) + 0.0F, 0.0F);
		this.content.setY(count.getHeight() + 5.0F);
		addActor(count);
		setSize(count.getRight(), this.content.getHeight());
	}

	@Override
	public void dispose() {
		remove();
	}
}
