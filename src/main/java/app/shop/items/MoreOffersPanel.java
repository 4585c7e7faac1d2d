/*
 * Builds a fixed "more offers" banner from a background image, a plus image and two styled text
 * labels, and sizes itself to the background. Both labels join the "offers_group" label group,
 * which draw renders once the group's own children are drawn.
 */
package app.shop.items;

import app.spine.actor.GroupedLabel;
import app.core.GameApp;
import app.core.GameConstants;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.TextureRegionActor;
import app.assets.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

public class MoreOffersPanel extends DisposableGroup
{
    public MoreOffersPanel() {
        final TextureRegionActor bg = new TextureRegionActor(Assets.atlas, "more_offers");
        final TextureRegionActor plus = new TextureRegionActor(Assets.atlas, "plus_btn");
        final Color hew = GameConstants.colorRed;
        final Color hew2 = GameConstants.colorCream;
        final GameApp shared = GameApp.instance;
        final GroupedLabel offerText = GameRegistry.createStyledPackageText("shop_more_offers", hew, "offers_group");
        final GroupedLabel moreText = GameRegistry.createStyledPackageText("shop_more_offers_plus", hew2, "offers_group");
        // Alignment 1 is libGDX Align.center.
        offerText.setAlignment(1);
        this.setSize(bg.getWidth(), bg.getHeight());
        // These positions use Align.center, so each coordinate is the actor's center. Vertical
        // centers sit on the background's mid-height, and the text is raised 2 units.
        plus.setPosition(210.0f, bg.getHeight() / 2.0f, 1);
        offerText.setPosition(96.0f, bg.getHeight() / 2.0f + 2.0f, 1);
        // The plus text is centered on the plus image's horizontal center, read through getX(1).
        moreText.setPosition(plus.getX(1), bg.getHeight() / 2.0f + 2.0f, 1);
        this.addActor(bg);
        this.addActor(plus);
        this.addActor(offerText);
        this.addActor(moreText);
    }
    
    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Renders the "offers_group" labels after super.draw has drawn the children.
        GroupedLabel.renderGroups(batch, "offers_group");
    }
}
