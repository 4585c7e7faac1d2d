/*
 * Shows the level-lost popup, titled with the current level number, offering a boost selection row
 * and a replay button. Opening it hides the game board, and the lose sound plays from
 * onShowFinished. The replay button runs ActivateLevelRunnable and the exit button runs
 * ExitLevelAction. hide fades the popup, runs the submit and flag-reset steps, then removes it,
 * while dismiss opens the loading screen with StartupTask instead.
 */
package app.popup.actions;

import app.assets.Assets;
import app.board.GameBoard;
import c.g.a.a.d1.loading.LoadingScreen;
import app.core.GameApp;
import app.game.TimerQueue;
import app.game.runnables.AppUtils;
import app.shop.items.BoostRow;
import app.skeleton.GameRegistry;
import app.spine.actor.GroupedLabel;
import app.ui.popup.PopupBase;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.board.hud.AtlasImageActor;

import java.util.Objects;

public class LosePopup extends ActionPopup {
   public static final int DEFAULT_ID;
   /**
    * Created in build and cleared by reset, so reset relies on build having run first.
    */
   public BoostRow progressBar;

   public LosePopup() {
      super(600);
      GameApp app = GameApp.instance;
      String text = GameApp.formatText("lose_popup_title", GameApp.getSettings().levelNumber);
      this.title = text;
      this.build(this.content);
      AppUtils.addClickListener(this.exitButton, new ExitLevelAction(this));
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Labels created with the "PopupAbs" group are drawn here, after the popup body, so they
      // appear over the frame and images.
      GroupedLabel.renderGroups(batch, "PopupAbs");
   }

   @Override
   public void onShowFinished() {
      Assets.playLoseSound();
   }

   @Override
   public void onOpenStart() {
      GameBoard.getInstance().setVisible(false);
   }

   @Override
   public void build(Group content) {
      this.layoutFrame();
      this.addHeaderBar(130.0F);
      this.addBarAt(125.0F, 200.0F);
      Color textColor = Color.valueOf("7D54A2");
      GameApp app = GameApp.instance;
      GroupedLabel losePopupDesc = GameRegistry.createStyledPackageText("lose_popup_desc", textColor, "PopupAbs");
      losePopupDesc.setShadow(true, Color.DARK_GRAY, -1.0F);
      losePopupDesc.setX(content.getWidth() / 2.0F - losePopupDesc.getWidth() / 2.0F);
      // Vertical positions are offsets from the content top: the description at 135, the heart's
      // top at 153, the boost title at 328 and the boost row at 450 units down.
      losePopupDesc.setY(content.getHeight() - 135);
      content.addActor(losePopupDesc);
      Actor brokenHeart = new AtlasImageActor(Assets.gameAtlas, "broken_heart");
      brokenHeart.setX(content.getWidth() / 2.0F - brokenHeart.getWidth() / 2.0F + 0);
      brokenHeart.setY(content.getHeight() - brokenHeart.getHeight() - 153);
      content.addActor(brokenHeart);
      Actor boostTitle = GameRegistry.createStyledPackageText("boost_select_title", Color.valueOf("7D54A2"), "PopupAbs");
      boostTitle.setX(content.getWidth() / 2.0F - boostTitle.getWidth() / 2.0F);
      boostTitle.setY(content.getHeight() - 328);
      content.addActor(boostTitle);
      (this.progressBar = new BoostRow()).setPosition(47, AppUtils.divideByOne(content.getHeight()) - 450);
      content.addActor(this.progressBar);
      NinePatch patch = Assets.gameAtlas.createPatch("action_button");
      Actor replaySign = new AtlasImageActor(Assets.gameAtlas, "replay_sign");
      // The nine-patch background is as tall as the replay sign and 200 units wider, and the sign
      // is centred in it with a 2-unit right and 3-unit downward nudge.
      Actor replayBackground = new NinePatchActor(patch, replaySign.getWidth() + 200.0F, replaySign.getHeight());
      replaySign.setPosition(replayBackground.getWidth() / 2.0F + 2.0F, replayBackground.getHeight() / 2.0F - 3.0F, 1);
      Group replayButton = new Group();
      replayButton.addActor(replayBackground);
      replayButton.addActor(replaySign);
      replayButton.setSize(replayBackground.getWidth(), replayBackground.getHeight());
      replayButton.setY(65.0F, 1);
      replayButton.setX(content.getWidth() / 2.0F, 1);
      content.addActor(replayButton);
      AppUtils.addClickListener(replayButton, new ActivateLevelRunnable(this));
   }

   @Override
   public boolean hide() {
      // Touch is disabled first so no button can fire while the popup fades out.
      this.setTouchable(Touchable.disabled);
      this.dismissing = true;
      this.shown = false;
      int soundId = this.soundId;
      // A zero sound id means there is no pending sound timer, so cancel is skipped.
      if (soundId != 0) {
         TimerQueue.cancel(soundId);
      }

      // With at most one popup open, the content and backdrop go transparent at once; otherwise
      // the top popup's backdrop animates over 0.1 s to the alpha given by the next popup's
      // baseScale while this one fades its own backdrop.
      if (PopupManager.getInstance().size() <= 1) {
         this.content.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         this.backdrop.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      } else {
         PopupBase topPopup = PopupManager.getInstance().peek();
         PopupBase belowPopup = PopupManager.getInstance().get(1);
         topPopup.backdrop.addAction(Actions.alpha(belowPopup.baseScale, 0.1F));
         this.fadeOutBackdrop();
      }

      // removeActor comes last in the sequence so both runnables execute while the popup is still
      // attached.
      this.addAction(Actions.sequence(Actions.run(new CheckAndSubmitRunnable(this)), Actions.run(new ResetFlagRunnable(this)),
            Actions.run(() -> Objects.requireNonNull(this)), Actions.removeActor()));
      return true;
   }

   @Override
   public boolean dismiss() {
      // Rather than a normal dismissal, the loading screen opens with StartupTask, and false is
      // returned to the caller.
      LoadingScreen.open(StartupTask.INSTANCE);
      return false;
   }

   @Override
   public void reset() {
      this.progressBar.reset();
   }

   static {
      DEFAULT_ID = 0;
   }
}
