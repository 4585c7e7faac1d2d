/*
 * Puts one tinted white texture behind the game: the constructor creates and colors the image, and
 * reset scales it to span the design area plus the ScreenScale margins and centers it.
 */
package game.board.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.GameConstants;
import app.effects2.DisposableGroup;
import app.game.ScreenScale;

/**
 * Solid colored background filling the screen behind the game.
 */
public class BackgroundPanel extends DisposableGroup {

    public Image background;

    /**
     * Instantiates a new background panel.
     */
    public BackgroundPanel() {

        this.setTransform(false);
        this.setTouchable(Touchable.disabled);

        Texture texture = new Texture(Gdx.files.internal("textures/white.png"));
        if (background == null) {
            background = new Image(texture);
            this.addActor(background);
        } else {
            background.setDrawable(new TextureRegionDrawable(texture));
        }

	    // Image color multiplies the white texture, so this RGB becomes the exact fill color.
	    background.setColor(25 / 255f, 57 / 255f, 68 / 255f, 1.0f);
    }

	// scales the background so it covers the screen including its extra margins, then centers it
	@Override
    public void reset() {

		// Scale ratios for height and width; the larger wins so both spans are covered, e.g.
		// scaleY 40 on a 16-high texture gives (40 + 800 + 40) / 16 = 55.
		float finalWidth0 = (ScreenScale.getScaleY() + 800 - (-ScreenScale.getScaleY())) / background.getHeight();
		float extraTopPadding = ScreenScale.getScaleX() * 2.0f;
		float finalWidth1 = (extraTopPadding + 480) / background.getWidth();
		float finalWidth = Math.max(finalWidth0, finalWidth1);
		// The ratio is taken from the current size, so calling reset again gives the same size.
		background.setSize(background.getWidth() * finalWidth, background.getHeight() * finalWidth);

	    background.setX(GameConstants.designWidth / 2f - background.getWidth() / 2f);
	    background.setY(GameConstants.designHeight / 2f - background.getHeight() / 2f);
	}

}
