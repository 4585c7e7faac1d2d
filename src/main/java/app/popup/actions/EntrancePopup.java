/*
 * Builds an agreement popup 400 high, titled with the "entrance_title" text. It holds an accept
 * button that runs AgeConfirmAction, the agreement text, and two links that open the terms and the
 * privacy policy through their opener singletons. The constructor calls build itself, and build
 * removes the inherited exit button, so the frame ends up with no exit control.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.spine.actor.ShaderLabel;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class EntrancePopup extends ActionPopup
{
  public static final int UNUSED_ID = 0;

  public EntrancePopup()
  {
    super(GameApp.getText("entrance_title"), 400);
    // build runs here, after super has set title and height, which layoutFrame reads.
    build(content);
  }

  @Override
  public void build(Group content)
  {
    // Calls layoutFrame directly rather than buildContent. layoutFrame creates content2 and
    // exitButton, which addHeaderBar and the last line of this method need.
    layoutFrame();

    addHeaderBar(100);
    AgeConfirmAction acceptAction = new AgeConfirmAction(this);

    NinePatch patch = Assets.game.createPatch("action_button");
    GameApp app = GameApp.instance;
    Actor acceptText = GameRegistry.createStyledPackageText("entrance_accept", Color.WHITE, "POPUP_DRAW");
    // The button background is 150 wider than its text.
    Actor btnBg = new NinePatchActor(patch, acceptText.getWidth() + 150, acceptText.getHeight());

    acceptText.setX((btnBg.getWidth() - acceptText.getWidth()) / 2);
    acceptText.setY(btnBg.getHeight() / 2, Align.center);

    Group btn = new Group();
    btn.addActor(btnBg);
    btn.addActor(acceptText);
    btn.setSize(btnBg.getWidth(), btnBg.getHeight());

    AppUtils.addClickListenerWithLabels(btn, "entrance_accept", "popup(" + title + ")", acceptAction);

    btn.setY(AppUtils.multiplyByOne(-5));
    btn.setX(content.getWidth() / 2, Align.center);
    // This later call sets the final y, centring the button 50 above the content's bottom.
    btn.setY(50, Align.center);

    content.addActor(btn);

    ShaderLabel agreeLabel = GameApp.createLocalizedText("entrance_agreement_txt", Color.GRAY);

    // Lays the label out so that its measured size is current when fitLabel and the positioning
    // below use it.
    agreeLabel.layout();

    GameApp.fitLabel(agreeLabel, 350);

    // Content is 400 high, like the frame, so the label's top sits 125 below the content's top.
    agreeLabel.setPosition(content.getWidth() / 2 - agreeLabel.getWidth() / 2 +  4, content.getHeight() - agreeLabel.getHeight() - 125);

    content.addActor(agreeLabel);

    ShaderLabel termsLabel = GameApp.createLocalizedText("entrance_terms", Color.valueOf("0f4773"));

    termsLabel.setAlignment(Align.center);

    Group termsBtn = new Group();
    termsBtn.addActor(termsLabel);
    termsBtn.setSize(termsLabel.getWidth(), termsLabel.getHeight());

    // Puts the terms link's left edge 175 left of centre, 10 below the agreement label.
    termsBtn.setPosition(content.getWidth() / 2 - 175, agreeLabel.getY() - termsBtn.getHeight() - 10);

    content.addActor(termsBtn);


    AppUtils.addClickListener(termsBtn, PrivacyTermsOpener.INSTANCE);

    ShaderLabel privacyLabel = GameApp.createLocalizedText("entrance_privacy", Color.valueOf("0f4773"));

    privacyLabel.setAlignment(Align.center);

    Group privacyBtn = new Group();
    privacyBtn.addActor(privacyLabel);
    privacyBtn.setSize(privacyLabel.getWidth(), privacyLabel.getHeight());

    // Puts the privacy link's right edge 180 right of centre, roughly mirroring the terms link.
    privacyBtn.setPosition(content.getWidth() / 2 + 175 - privacyLabel.getWidth() + 5, agreeLabel.getY() - privacyBtn.getHeight() - 10);

    content.addActor(privacyBtn);


    AppUtils.addClickListener(privacyBtn, PrivacyPolicyOpener.INSTANCE);

    // Drops the exit button that layoutFrame made.
    exitButton.remove();
  }
}
