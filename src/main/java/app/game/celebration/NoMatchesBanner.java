/*
 * Builds a non-touchable group that puts a text label over a nine-patch background drawn at 80%
 * opacity. The group takes the label's size and a centred origin, so scaling grows the banner
 * around its middle while the background overhangs the label on every side.
 */
package app.game.celebration;

import app.core.AssetLoader;
import app.core.GameApp;
import app.assets.Assets;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.effects2.PausableGroup;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * The "NO MORE MATCHES" text banner: the text on a translucent nine-patch background.
 */
public class NoMatchesBanner extends PausableGroup {

    /** Scale the banner is shown at. */
    public float scale = 0.9f;

    public NoMatchesBanner() {
        setTouchable(Touchable.disabled);
        Actor label = GameApp.createStyledText("NO MORE MATCHES", "bitmap_45");
        String styleName = "boost_guide_bg";
        TextureRegion region = Assets.atlas.findRegion(styleName);
        // The 88-pixel left and right edges and the 65-pixel top and bottom edges keep their size;
        // only the middle stretches to fit the text.
        NinePatch patch = new NinePatch(region, 88, 88, 65, 65);
        float padW = 70.0f;
        // The background is 70 wider and 60 taller than the label, so a 300x50 label gets a
        // 370x110 background.
        Actor bg = new NinePatchActor(patch, padW + label.getWidth(),
            60.0f + label.getHeight(), AssetLoader.getInvertedDensityScale());
        bg.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        // Shifted left by 35 and down so its centre meets the label's centre; with the 110-high
        // example, y = 25 - 55 = -30.
        bg.setPosition(-(padW / 2.0f), (label.getHeight() / 2.0f) - (bg.getHeight() / 2.0f));
        label.setY(0.0f);
        addActor(bg);
        addActor(label);
        // Sized to the label alone, so layout and the centred origin ignore the background's
        // overhang.
        setSize(label.getWidth(), label.getHeight());
        setOrigin(Align.center);
    }
}
