/*
 * Builds a tutorial banner from an upper image stacked on the empty bottom image at 0.667 scale,
 * overlapping by one unit. The group is sized to the upper image's right and top edges.
 */
package tutorial.ui.goal;

import app.assets.Assets;
import app.effects2.DisposableGroup;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlainBanner extends DisposableGroup {
	public PlainBanner(String upperKey) {
		Actor upper = new ScaledImageGroup(Assets.tutorial.findRegion(upperKey), 0.667F);
		Actor lower = new ScaledImageGroup(Assets.tutorial.findRegion("tutorial_bottom_empty"), 0.667F);
		upper.setPosition(0.0F, lower.getTop() - 1.0F);
		lower.setPosition(0.0F, 0.0F);
		this.addActor(upper);
		this.addActor(lower);
		this.setSize(upper.getRight(), upper.getTop());
	}
}
