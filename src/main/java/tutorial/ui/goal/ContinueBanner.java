/*
 * Builds a tutorial banner from an upper image stacked on a fixed bottom image, both at 0.667
 * scale, with a continue button whose click runs TutorialClearAction on the given tutorial layer.
 */
package tutorial.ui.goal;

import app.assets.Assets;
import app.effects2.DisposableGroup;
import app.game.runnables.AppUtils;
import game.board.hud.ScaledImageGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.tutorial.TutorialLayer;

public class ContinueBanner extends DisposableGroup {
	public ContinueBanner(String upperKey, TutorialLayer tutorial) {
		Actor upper = new ScaledImageGroup(Assets.tutorial.findRegion(upperKey), 0.667F);
		Actor lower = new ScaledImageGroup(Assets.tutorial.findRegion("tutorial_bottom_btn"), 0.667F);
		Actor continueButton = new ScaledImageGroup(Assets.tutorial.findRegion("btn_continue"), 0.667F);
		AppUtils.addClickListener(continueButton, new TutorialClearAction(tutorial));
		// The upper image starts one unit below the bottom image's top, so the two overlap.
		upper.setPosition(0.0F, lower.getTop() - 1.0F);
		lower.setPosition(0.0F, 0.0F);
		// Centres the button across the upper image's width and keeps it 5 units above the bottom
		// edge.
		continueButton.setPosition(upper.getWidth() / 2.0F - continueButton.getWidth() / 2.0F + 0.0F, 5.0F);
		this.addActor(upper);
		this.addActor(lower);
		this.addActor(continueButton);
		// The bottom image sits at the origin, so the upper image's right and top edges bound the
		// whole stack.
		this.setSize(upper.getRight(), upper.getTop());
	}
}
