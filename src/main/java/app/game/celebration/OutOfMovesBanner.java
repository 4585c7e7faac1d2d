/*
 * Assembles the same non-touchable label-over-nine-patch group with different text. The background
 * is drawn at 80% opacity and centred behind the label, and the group's origin sits at its centre,
 * so scale changes expand it evenly in both directions.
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
 * The "OUT OF MOVES" text banner, built the same way as {@link NoMatchesBanner}.
 */
public class OutOfMovesBanner extends PausableGroup {

    /** Scale the banner is shown at. */
    public float scale = 1.0f;

    public OutOfMovesBanner() {
        setTouchable(Touchable.disabled);
        Actor label = GameApp.createStyledText("OUT OF MOVES", "bitmap_45");
        String showOutOfMovesBanner = "boost_guide_bg";
        TextureRegion region = Assets.atlas.findRegion(showOutOfMovesBanner);
        // The corner regions keep their size (88 wide, 65 high) while the centre stretches to the
        // text.
        NinePatch patch = new NinePatch(region, 88, 88, 65, 65);
        float padW = 70.0f;
        // Padding adds 70 to the width and 60 to the height: a 280x40 label gives a 350x100
        // background.
        Actor bg = new NinePatchActor(patch, padW + label.getWidth(),
            60.0f + label.getHeight(), AssetLoader.getInvertedDensityScale());
        bg.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        // Centres the background on the label: x = -35, and with the example y = 20 - 50 = -30.
        bg.setPosition(-(padW / 2.0f), (label.getHeight() / 2.0f) - (bg.getHeight() / 2.0f));
        label.setY(0.0f);
        addActor(bg);
        addActor(label);
        // The group's bounds cover only the label, not the padded background.
        setSize(label.getWidth(), label.getHeight());
        setOrigin(Align.center);
    }
}
