/*
 * Builds the popup that asks the player to confirm leaving the session. It shows a centred
 * description, a red quit button that runs ExitAppAction, and a back button that runs
 * AddPopupAction with this popup. The two buttons sit side by side, centred as a pair, and the
 * inherited corner close button is detached. The constructor runs buildContent only after
 * ActionPopup's constructor, so title and content already exist when it runs.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;
import app.spine.actor.ShaderLabel;
import app.util.TextUtils2;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ExitSessionPopup extends ActionPopup {
  @Override
  public void buildContent(Group group) {
    layoutFrame();
    addHeaderBar(100);

    final ShaderLabel desc = GameApp.createLocalizedText("exit_session_popup_desc", Color.DARK_GRAY);
    desc.setAlignment(Align.center);
    // The description is centred across the group, and its vertical centre sits 405 units below
    // the group's top edge.
    desc.setPosition(group.getWidth() / 2 - desc.getWidth() / 2, group.getTop() - 405 - desc.getHeight() / 2);
    group.addActor(desc);

    final Group exitButton = new Group();
    final AtlasImageActor exitBtn = new AtlasImageActor(Assets.game, "red_btn");
    final Actor exitButtonLabel = GameRegistry.createStyledPackageText("wooden_popup_session_exit", Color.WHITE, "POPUP_DRAW");
    // The caption is centred on the red image, then moved 5 units to the right.
    exitButtonLabel.setX((exitBtn.getWidth() - exitButtonLabel.getWidth()) / 2 + 5);
    exitButtonLabel.setY(exitBtn.getHeight() / 2, Align.center);
    exitButton.addActor(exitBtn);
    exitButton.addActor(exitButtonLabel);
    exitButton.setSize(exitBtn.getWidth(), exitBtn.getHeight());
    // The click is tagged with the text "popup(", then the title, then "[quit])"; the group takes
    // the image's size so that the whole image receives clicks.
    AppUtils.addClickListenerWithLabel(exitButton, TextUtils2.concat(new StringBuilder().append("popup("), title, "[quit])"), ExitAppAction.INSTANCE);
    exitButton.setY(50, Align.center);
    exitButton.setX(group.getWidth() / 2 + 120);
    group.addActor(exitButton);

    final Actor backButton = createButton(GameApp.getText("exit_session_popup_back"), 120, new AddPopupAction(this));
    // The pair's total width is both button widths plus 10. For widths 150 and 130 that total is
    // 290: the exit button's left edge moves to centre minus 145, replacing the X set above. The
    // back button's right edge goes to centre plus 130.
    float feat2 = exitButton.getWidth() + backButton.getWidth() + 10;
    exitButton.setX(group.getWidth() / 2 - feat2 / 2);
    backButton.setX(group.getWidth() / 2 + feat2 / 2 - 15, Align.right);
    backButton.setY(50, Align.center);
    group.addActor(backButton);

    // This popup offers no close button in the corner
    this.exitButton.remove();
  }

  public ExitSessionPopup() {
    // Passes the localized title and 350 to ActionPopup, then fills the content group that the
    // base class prepared.
    super(GameApp.getText("exit_session_popup_title"), 350);
    buildContent(content);
  }

  public static final int popupId = 0;
}
