/*
 * Pooled level button made of an atlas icon and a number label centered over it. Callers update it
 * in place through setIconRegion, setLevelNumber and setLabelText, and each of these zeroes
 * tapCount. The icon and text setters skip work when nothing changed. Hit testing is a plain
 * bounds check, and the transform is enabled only while the button is scaled.
 */
package app.levels.ui;

import app.assets.Assets;
import app.core.GameApp;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Level button showing its state icon and the level number.
 */
public class LevelButton extends DisposableGroup
{
	public String regionName;
	public AtlasImageActor icon;
	public Label label;
	public StringBuilder labelText;
	public int tapCount;

	/**
	 * Star counts 1 to 3 map to the passed icons; any other value, 0 included, gives the open
	 * icon.
	 */
	public static String iconForStars(int stars) {
		if (stars == 1) return "lvl_btn_passed_1_stars";
		if (stars == 2) return "lvl_btn_passed_2_stars";
		return stars == 3 ? "lvl_btn_passed_3_stars" : "lvl_btn_open";
	}

	public LevelButton() {
		this.tapCount = 0;
		this.setTransform(false);
		this.regionName = "lvl_btn_closed";
		this.icon = new AtlasImageActor(Assets.atlas, "lvl_btn_closed");
		this.icon.setY(0.0f);
		this.addActor(this.icon);
		this.setSize(this.icon.getWidth(), this.icon.getHeight());
		this.setOrigin(1);
		this.label = GameApp.createLabelFromSequence("", "level_num_font");
		this.addActor(this.label);
		this.labelText = new StringBuilder();
		this.labelText.setLength(0);
		// The label starts empty, so this centers a zero-width label: x is half the icon width
		// minus half the label width, and y is fixed at 38.
		this.label.setPosition(this.icon.getWidth() / 2.0f - this.label.getWidth() / 2.0f, 38.0f);
	}

	@Override
	public void act(final float n) {
		// The transform is switched on only when the button is scaled, so an unscaled button draws
		// without its own transform matrix.
		this.setTransform(false);
		if (this.getScaleX() != 1.0f) {
			this.setTransform(true);
		}
		super.act(n);
	}

	public void setIconRegion(final String regionName) {
		this.tapCount = 0;
		// Only when the name differs from the cached regionName is the drawable cast to
		// TextureRegionDrawable and its region replaced in place.
		if (!regionName.equals(this.regionName)) {
			this.regionName = regionName;
			((TextureRegionDrawable)this.icon.image.getDrawable()).setRegion(Assets.atlas.findRegion(regionName));
		}
	}

	public void setLevelNumber(final int n) {
		this.tapCount = 0;
		this.labelText.setLength(0);
		this.labelText.append(n);
		this.label.setText(this.labelText);
		this.label.pack();
		this.label.setPosition(this.icon.getWidth() / 2.0f - this.label.getWidth() / 2.0f, 38.0f);
	}

	@Override
	public Actor hit(final float n, final float n2, final boolean b) {
		// Children are never tested, so a tap on the label still returns the button itself.
		if (b && !this.isTouchable()) {
			return null;
		}
		if (!this.isVisible()) {
			return null;
		}
		if (n >= 0.0f && n < this.getWidth() && n2 >= 0.0f && n2 < this.getHeight()) {
			return this;
		}
		return null;
	}

	public void setLabelText(final String s) {
		this.tapCount = 0;
		boolean b;
		// Compares the new text with the current buffer character by character, so the same text,
		// such as "12" against "12", skips the relayout.
		if (s.length() == this.labelText.length()) {
			b = true;
			for (int i = 0; i < this.labelText.length(); ++i) {
				if (this.labelText.charAt(i) != s.charAt(i)) {
					b = false;
					break;
				}
			}
		}
		else {
			b = false;
		}
		if (!b) {
			this.labelText.setLength(0);
			this.labelText.append(s);
			this.label.setText(this.labelText);
			this.label.pack();
			this.label.setPosition(this.icon.getWidth() / 2.0f - this.label.getWidth() / 2.0f, 38.0f);
		}
	}
}
