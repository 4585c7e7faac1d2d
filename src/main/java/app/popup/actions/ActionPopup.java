/*
 * Base for framed popups that lay out a fixed-height box centred on a 480x800 screen, with a title
 * label near the top and a grey exit button whose action is a RemoveFromStackAction on this popup.
 * build calls buildContent, which calls layoutFrame. layoutFrame creates content2, the
 * non-interactive backing box, and puts it, the title and the exit button into the inherited
 * content group. The header and bottom bars go into content2, so they need layoutFrame to have run
 * first.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.audio.GameAssets;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.ui.popup.PopupBase;
import game.board.hud.RunnableButton;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class ActionPopup extends PopupBase
{
  public Group content2;

  public RunnableButton exitButton;

  public int height;
  public String title;

  /**
   * Leaves title null, so createTitle and the "popup(...)" label base in createButton see null.
   */
  public ActionPopup(int height)
  {
    super(false);
    this.height = height;
  }

  public ActionPopup(String title, int height)
  {
    super(false);
    this.title = title;
    this.height = height;
  }

  /**
   * The framed popups fill their content here; the plain frame is the default. Subclasses call
   * build or buildContent from their constructors, after the fields build reads are set.
   */
  @Override
  public void build(Group container)
  {
    buildContent(container);
  }

  public void buildContent(Group group)
  {
    layoutFrame();
  }

  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    super.draw(batch, parentAlpha);
    // Renders the "POPUP_DRAW" label group after the children; the title and button texts are
    // created under that group name.
    GroupedLabel.renderGroups(batch, "POPUP_DRAW");
  }

  /**
   * Needs layoutFrame to have run, because content2 is assigned there. Only the height is set, so
   * the bar keeps a new actor's y of 0.
   */
  public void addHeaderBar(float offset)
  {
    NinePatchActor top = new NinePatchActor(GameAssets.patchTwo);

    top.setHeight(offset);

    content2.addActor(top);
  }

  public void addBarAt(float f, float height)
  {
    NinePatchActor bottom = new NinePatchActor(GameAssets.patchThree);
    bottom.setHeight(height);

    bottom.setY(f);

    content2.addActor(bottom);
  }

  /**
   * Sizes the background to the text width plus offset and to the text height, centres the text in
   * it, and centres the group's y at 65. The caller still has to add the returned group.
   */
  public Group createButton(String label, float offset, Runnable onclick)
  {
    NinePatch patch = Assets.game.createPatch("action_button");
    GameApp app = GameApp.instance;

    Actor colouredText = GameRegistry.createStyledText(label, "bitmap_29", Color.WHITE, "POPUP_DRAW");
    Actor btnBg = new NinePatchActor(patch, colouredText.getWidth() + offset, colouredText.getHeight());

    colouredText.setX((btnBg.getWidth() - colouredText.getWidth()) / 2);
    colouredText.setY(btnBg.getHeight() / 2, Align.center);

    Group content = new Group();

    content.addActor(btnBg);
    content.addActor(colouredText);

    content.setSize(btnBg.getWidth(), btnBg.getHeight());

    String base = "popup(" + title + ")";
    AppUtils.addClickListenerWithLabels(content, label, base, onclick);

    content.setY(65, Align.center);

    return content;
  }

  public RunnableButton createLabelButton(String label, Runnable onclick)
  {
    RunnableButton btn = new RunnableButton(Assets.game, label, onclick);

    return btn;
  }

  /**
   * Transform is off and touch is disabled, so neither the box nor the bars added to it take
   * input; interactive actors go into content instead. The box copies its size from the centre
   * patch, whose height is the popup height.
   */
  public Group createContentBox()
  {
    Group box = new Group();
    box.setTransform(false);
    box.setTouchable(Touchable.disabled);

    NinePatchActor center = new NinePatchActor(GameAssets.patchOne);
    center.setHeight(height);

    box.addActor(center);

    box.setSize(center.getWidth(), center.getHeight());

    return box;
  }

  public GroupedLabel createTitle()
  {
    GroupedLabel text = GameRegistry.createStyledText(title, "bitmap_45", Color.WHITE, "POPUP_DRAW");

    text.setShadow(true, Color.BLACK, -2);

    GameRegistry.fitLabelWidth(text, 300);

    return text;
  }

  /**
   * Example: a height of 400 puts the frame's bottom at (800 - 400) / 2 = 200. Content must be
   * sized before the title and exit button are placed, because both read its width and height.
   */
  public void layoutFrame()
  {
    content2 = createContentBox();

    // Centre the frame on the 480x800 virtual screen
    content.setX((480 - content2.getWidth()) / 2);
    content.setY((800 - content2.getHeight()) / 2);

    content.setSize(content2.getWidth(), content2.getHeight());
    content.setOrigin(Align.center);

    content.addActor(content2);

    Actor titleText = createTitle();

    titleText.setX((content.getWidth() - titleText.getWidth()) / 2);
    titleText.setY(content.getHeight() - titleText.getHeight() - 10);

    content.addActor(titleText);


    exitButton = createLabelButton("exit_btn",
        new RemoveFromStackAction(this));

    // The exit button sits 5 from the right edge and 45 below the top, after scaling.
    exitButton.image.setColor(Color.GRAY);

    exitButton.setX(content.getWidth() - exitButton.getWidth() - AppUtils.multiplyByOne(5));
    exitButton.setY(content.getHeight() - exitButton.getHeight() - AppUtils.multiplyByOne(45));


    content.addActor(exitButton);
  }
}
