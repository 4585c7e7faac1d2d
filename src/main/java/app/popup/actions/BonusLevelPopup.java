/*
 * Builds the bonus level invitation on the content width, with the icon at y 300, the gray
 * two-line description at y 150 and a play button at y 50. Tapping the button runs
 * PlayBonusAction, which loads the bonus level and leaves this popup. The constructor calls build
 * on content after the superclass has the title and width 500.
 */
package app.popup.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.assets.Assets;
import app.skeleton.GameRegistry;
import game.board.hud.AtlasImageActor;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.game.runnables.AppUtils;
import app.spine.actor.GroupedLabel;

public class BonusLevelPopup extends ActionPopup {
    public static final int LEVEL_INDEX = 0;

    public BonusLevelPopup() {
        super("BONUS LEVEL", 500);
        build(content);
    }

    @Override
    public void build(Group group) {
        layoutFrame();
        addHeaderBar(100);
        final com.badlogic.gdx.scenes.scene2d.Actor iconImg = new AtlasImageActor(Assets.game, "bonus_level_connect");
        iconImg.setPosition(group.getWidth() / 2, 300, Align.center);
        group.addActor(iconImg);

        GroupedLabel description = GameRegistry.createStyledText(
                "Connect the dots without\ncrossing the lines!",
                "bitmap_29", Color.GRAY, "POPUP_DRAW");
        description.setAlignment(Align.center);
        description.setPosition(group.getWidth() / 2, 150, Align.center);
        group.addActor(description);

        NinePatch btnPatch = Assets.game.createPatch("action_button");
        com.badlogic.gdx.scenes.scene2d.Actor btnIcon = new AtlasImageActor(Assets.game, "play_sign");

        // Button Logic
        NinePatchActor btnBg = new NinePatchActor(btnPatch, btnIcon.getWidth() + 200, btnIcon.getHeight());
        btnIcon.setPosition(btnBg.getWidth() / 2 + 2, btnBg.getHeight() / 2 - 3, Align.center);

        com.badlogic.gdx.scenes.scene2d.Group btnGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        btnGroup.addActor(btnBg);
        btnGroup.addActor(btnIcon);
        // A plain Group starts at size zero, so the bar's size is copied here; otherwise the
        // Align.center placement below would center on a zero-size box.
        btnGroup.setSize(btnBg.getWidth(), btnBg.getHeight());
        btnGroup.setY(50, Align.center);
        btnGroup.setX(group.getWidth() / 2, Align.center);
        group.addActor(btnGroup);

        // The click listener's label is built from this popup's title, as "popup(" + title + ")".
        AppUtils.addClickListenerWithLabel(btnGroup, "popup(" + title + ")", new PlayBonusAction(this));
    }
}
