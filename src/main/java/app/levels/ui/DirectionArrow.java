/*
 * Eases the arrow image's rotation toward targetRotation, which callers set; each act() call
 * closes a twelfth of the remaining gap and snaps exactly once within one degree.
 */
package app.levels.ui;

import app.assets.Assets;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Arrow image that eases its rotation toward a target angle.
 */
public class DirectionArrow extends DisposableGroup
{
	public AtlasImageActor arrowImage;
	public float targetRotation;
	public boolean expanded;
	
	public DirectionArrow() {
		this.setTransform(false);
		this.setTouchable(Touchable.disabled);
		this.arrowImage = new AtlasImageActor(Assets.atlas, "levels_direction");
		this.expanded = false;
		// Alignment 1 is center, so the arrow turns about its middle rather than a corner.
		this.arrowImage.setOrigin(1);
		this.setSize(this.arrowImage.getWidth(), this.arrowImage.getHeight());
		this.addActor(this.arrowImage);
	}
	
	@Override
	public void act(final float n) {
		super.act(n);
		// The step ignores delta time: from 0 toward 90 it turns 7.5 degrees on the first call,
		// then 6.875, and so on; a gap of 1 or less is set directly.
		if (Math.abs(this.targetRotation - this.arrowImage.getRotation()) > 1.0f) {
			this.arrowImage.rotateBy((this.targetRotation - this.arrowImage.getRotation()) / 12.0f);
		}
		else {
			this.arrowImage.setRotation(this.targetRotation);
		}
	}
}
