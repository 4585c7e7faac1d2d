/*
 * Builds the popup that asks the player to rate the game. Unlike its sibling popups it never calls
 * layoutFrame. Instead it builds its own background holder, content2, from a nine-patch stretched
 * to the popup's height, and centres the whole popup on a 480 by 800 area. It then adds a header
 * with a shadow, two localized lines, a stars image, a rate button running RateGameAction, and a
 * grey close button. Closing the popup through onClose schedules the next rate request before the
 * base close logic runs.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.AssetLoader;
import app.core.GameApp;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;
import app.spine.actor.GroupedLabel;
import app.spine.actor.ShaderLabel;
import c.g.a.a.b1.widgets.NinePatchActor;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class RateAppPopup extends ActionPopup {
  @Override
  public void buildContent(Group group) {
    // content2 neither transforms nor receives touches, so clicks pass through the background to
    // the buttons added after it.
    content2 = new Group();
    content2.setTransform(false);
    content2.setTouchable(Touchable.disabled);
    NinePatch bg = Assets.atlas.createPatch("well_done_upper");
    // The patch is scaled by the inverse of the game's graphics scale; with a scale of 2 its
    // borders draw at half size.
    bg.scale(1 / Assets.game.getGraphicsScale(), 1 / Assets.game.getGraphicsScale());
    NinePatchActor uppper = new NinePatchActor(bg, 0, 0, AssetLoader.getInvertedDensityScale());
    // The background takes the height passed to the constructor (600), and the sizes of content2
    // and the group are both copied from it.
    uppper.setHeight(height);
    content2.addActor(uppper);
    content2.setSize(uppper.getWidth(), uppper.getHeight());
    // Centres the popup on 480 by 800: a 440 by 600 background gives an X of 20 and a Y of 100.
    group.setX((480 - content2.getWidth()) / 2);
    group.setY((800 - content2.getHeight()) / 2);
    group.setSize(content2.getWidth(), content2.getHeight());
    group.setOrigin(Align.center);
    group.addActor(content2);
    addHeaderBar(130);
    // When called from the constructor, group and content are the same Group, so the header and
    // the text lines share one coordinate space. The header is fitted to 300, centred, and placed
    // 159 below the top.
    final GroupedLabel headerLabel = GameRegistry.createStyledText(title, "bitmap_45", Color.WHITE, "POPUP_DRAW");
    headerLabel.setShadow(true, Color.BLACK, -2);
    GameRegistry.fitLabelWidth(headerLabel, 300);
    headerLabel.setX((content.getWidth() - headerLabel.getWidth()) / 2f);
    headerLabel.setY(content.getHeight() - headerLabel.getHeight() - 159);
    content.addActor(headerLabel);

    final ShaderLabel firstLine = GameApp.createLocalizedText("rate_request_first_sen", Color.valueOf("7D54A2"));
    final ShaderLabel secondLine = GameApp.createLocalizedText("rate_request_second_sen", Color.GRAY);
    firstLine.setAlignment(Align.center);
    secondLine.setAlignment(Align.center);
    firstLine.setPosition(group.getWidth() / 2 - firstLine.getWidth() / 2, group.getHeight() - firstLine.getHeight() - 250);
    secondLine.setPosition(group.getWidth() / 2 - secondLine.getWidth() / 2, group.getHeight() - secondLine.getHeight() - 305);
    group.addActor(firstLine);
    group.addActor(secondLine);

    final Actor stars = new AtlasImageActor(Assets.game, "stars");
    // Subtracting -35 adds 35, so the stars image's top edge ends 35 units above the bottom of the
    // second line.
    stars.setPosition(group.getWidth() / 2 - stars.getWidth() / 2, secondLine.getY() - stars.getHeight() - -35);
    group.addActor(stars);

    final Group rateButton = new Group();
    final NinePatch btnPatch = Assets.game.createPatch("rate_btn");
    final NinePatchActor btnPatchActor = new NinePatchActor(btnPatch);
    final Actor buttonLabel = GameRegistry.createStyledPackageText("wooden_popup_rate_rate", Color.WHITE, "POPUP_DRAW");
    // The button is the label's width plus the patch's left border. For a label 120 wide and a
    // border of 40 the button is 160 wide, and the label's X is 20 plus 23, which is 43.
    float feat2 = btnPatch.getLeftWidth();
    btnPatchActor.setWidth(buttonLabel.getWidth() + feat2);
    buttonLabel.setX((btnPatchActor.getWidth() - buttonLabel.getWidth()) / 2 + 23);
    buttonLabel.setY(btnPatchActor.getHeight() / 2, Align.center);
    rateButton.addActor(btnPatchActor);
    rateButton.addActor(buttonLabel);
    rateButton.setSize(btnPatchActor.getWidth(), btnPatchActor.getHeight());
    rateButton.setOrigin(Align.center);
    AppUtils.addClickListener(rateButton, new RateGameAction(this));
    // The button's centre sits on the group's middle, 65 units above its bottom.
    rateButton.setPosition(group.getWidth() / 2, 65, Align.center);
    group.addActor(rateButton);

    // Replaces the inherited close button with a grey one placed 5 units from the right and 195
    // below the top. It runs ShowPopupAction2 with this popup.
    exitButton = createLabelButton("exit_btn", new ShowPopupAction2(this));
    exitButton.image.setColor(Color.GRAY);
    exitButton.setX(content.getWidth() - exitButton.getWidth() - AppUtils.multiplyByOne(5));
    exitButton.setY(content.getHeight() - exitButton.getHeight() - AppUtils.multiplyByOne(195));
    content.addActor(exitButton);
  }

  public RateAppPopup() {
    super(GameApp.getText("rate_request_title"), 600);
    buildContent(content);
  }


  @Override
  public void onClose() {
    // The rate request is scheduled before super.onClose, so every close that goes through onClose
    // reschedules it.
    GameApp.getSettings().scheduleRateRequest();
    super.onClose();
  }
}
