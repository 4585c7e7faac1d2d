/*
 * Animates a finger that presses on the centre of sourceRect, drags to the centre of targetRect
 * and snaps back in a loop, while a circle at the source pulses on each press. setActive(true)
 * starts the loop and setActive(false) stops it and hides both images. Each call acts only when it
 * changes the active flag, so repeated calls are ignored. sourceRect and targetRect must be set
 * before activating. The small Runnable classes in this package drive the circle's part of the
 * sequence.
 */
package tutorial.ui.goal;

import app.audio.AssetLibrary;
import app.core.AssetLoader;
import app.core.GameConstants;
import support.RegionDrawable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FingerTutorial extends Group {
	public Rectangle sourceRect;
	public Rectangle targetRect;
	public boolean active;
	public float scale;
	public Image fingerImage;
	public Image circleImage;

	public FingerTutorial() {
		this.scale = AssetLoader.getInvertedDensityScale();
		TextureAtlas.AtlasRegion fingerRegion = AssetLibrary.instance.findRegion("tutorial", "finger_click");
		RegionDrawable fingerDrawable = new RegionDrawable(fingerRegion, this.scale);
		this.fingerImage = new Image(fingerDrawable);
		TextureAtlas.AtlasRegion circleRegion = AssetLibrary.instance.findRegion("tutorial", "finger_click_circle");
		RegionDrawable circleDrawable = new RegionDrawable(circleRegion, 1.0F);
		this.circleImage = new Image(circleDrawable);
		addActor(this.circleImage);
		addActor(this.fingerImage);
		this.fingerImage.setVisible(false);
		this.circleImage.setVisible(false);
	}

	
	public void setActive(boolean visible) {
		if (visible && !this.active) {
			this.active = true;
			this.fingerImage.setVisible(true);
			this.circleImage.setVisible(true);
			// This puts the point (buttonHeight*scale, height − labelHeight*scale) of the finger
			// image on the rectangle's centre. That point is also set as the origin below, so
			// presses scale around the fingertip.
			float fingerIdleSourceX = this.sourceRect.x + this.sourceRect.width / 2.0F
					- GameConstants.buttonHeight * this.scale;
			float fingerIdleSourceY = this.sourceRect.y + this.sourceRect.height / 2.0F
					+ GameConstants.labelHeight * this.scale - this.fingerImage.getHeight();
			float fingerIdleTargetX = this.targetRect.x + this.targetRect.width / 2.0F
					- GameConstants.buttonHeight * this.scale;
			float fingerIdleTargetY = this.targetRect.y + this.targetRect.height / 2.0F
					+ GameConstants.labelHeight * this.scale - this.fingerImage.getHeight();
			this.fingerImage.setX(fingerIdleSourceX);
			this.fingerImage.setY(fingerIdleSourceY);
			this.fingerImage.setOrigin(GameConstants.buttonHeight * this.scale,
					this.fingerImage.getHeight() - GameConstants.labelHeight * this.scale);
			this.circleImage.setX(this.sourceRect.x + this.sourceRect.width / 2.0F - this.circleImage.getWidth() / 2.0F
					+ 0.0F);
			this.circleImage.setY(this.sourceRect.y + this.sourceRect.height / 2.0F
					- this.circleImage.getHeight() / 2.0F + 0.0F);
			this.circleImage.setOrigin(1);
			// Each loop takes about 2 seconds. The finger presses to 0.85 scale and the circle
			// pulse fires, then it drags to the target over 0.7s, releases to full scale, and
			// snaps back while the circle resets.
			RepeatAction sequenceAction = Actions.forever(Actions.sequence(Actions.scaleTo(0.85F, 0.85F, 0.2F),
					Actions.parallel(Actions.delay(0.3F), Actions.run(new PulseGrowAction(this))),
					Actions.moveTo(fingerIdleTargetX, fingerIdleTargetY, 0.7F), Actions.delay(0.2F),
					Actions.scaleTo(1.0F, 1.0F, 0.2F), Actions.delay(0.2F),
					Actions.parallel(Actions.moveTo(fingerIdleSourceX, fingerIdleSourceY, 0.1F),
							Actions.run(new PulseResetAction(this)), Actions.delay(0.2F))));
			// Before the loop starts, the finger scale, circle scale and circle opacity are
			// restored, undoing whatever a run cleared mid-animation left behind, then the
			// sequence waits 0.4s.
			SequenceAction fingerSequence = Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.0F),
					Actions.run(new ScaleResetAction(this)), Actions.run(new FadeInAction(this)), Actions.delay(0.4F),
					sequenceAction);
			this.fingerImage.addAction(fingerSequence);
			} else if (!visible && this.active) {
				this.active = false;
				// Clearing the actions stops the loop wherever it is. The next activation resets
				// position, scale and opacity.
				this.fingerImage.getActions().clear();
				this.circleImage.getActions().clear();
			Rectangle state = this.sourceRect;
			Rectangle target = this.targetRect;
			this.sourceRect = state;
			this.targetRect = target;
			this.fingerImage.setVisible(false);
			this.circleImage.setVisible(false);
		}
	}

}
