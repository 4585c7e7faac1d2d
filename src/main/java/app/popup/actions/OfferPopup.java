/*
 * Abstract popup presenting a shop offer: subclasses supply the offer artwork through
 * createContent and a close hook through afterClose. build places the artwork in a clipped area,
 * adds a buy button showing the offer count with a coin, and, when ads can be shown and the star
 * threshold is positive, an ad button beside it. open slides the content in from the right. hide
 * either refuses to close or closes and calls afterClose, depending on canDismiss and on rewarded,
 * which PopupCloseListener sets.
 */
package app.popup.actions;

import app.assets.Assets;
import app.game.board.BoardScreen;
import app.core.GameApp;
import app.game.AdManager;
import app.game.ScreenScale;
import app.game.runnables.AppUtils;
import app.levels.LevelState;
import c.g.a.a.shop.ShopItemInfo;
import app.skeleton.GameRegistry;
import app.spine.actor.ClipGroup;
import app.spine.actor.GroupedLabel;
import app.ui.popup.PopupManager;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.util.TextUtils2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.board.hud.AtlasImageActor;

import java.util.Objects;

public abstract class OfferPopup extends ActionPopup {
   public Group panel;
   public Group rewardPanel;
   public ShopItemInfo offer;
   /**
    * When false, hide refuses to close unless rewarded is already true; WoodenPopup.afterClose
    * also reads both flags.
    */
   public boolean canDismiss = true;
   public boolean rewarded = false;
   public Group titleGroup;
   public float panelX;

   public OfferPopup(ShopItemInfo offer) {
      super(350);
      this.offer = offer;
   }

   @Override
   public void build(Group content) {
      this.layoutFrame();
      Rectangle clipArea = new Rectangle();
      // The clip area is 380 by 300 scaled units, centred horizontally, with its bottom 65 scaled
      // units up.
      float clipW = clipArea.width = AppUtils.multiplyByOne(380.0F);
      clipArea.x = content.getWidth() / 2.0F - clipArea.width / 2.0F;
      float clipH = clipArea.height = AppUtils.multiplyByOne(300.0F);
      clipArea.y = AppUtils.multiplyByOne(65.0F);
      ClipGroup activationGroup = new ClipGroup();
      activationGroup.setBounds(clipArea.x, clipArea.y, clipArea.width, clipArea.height);
      activationGroup.resetClipArea();
      content.addActor(activationGroup);
      (this.titleGroup = new Group()).setWidth(clipW);
      this.titleGroup.setHeight(clipH);
      activationGroup.addActor(this.titleGroup);
      Actor boostMainButton = this.createContent();
      boostMainButton.setX(activationGroup.getWidth() / 2.0F - boostMainButton.getWidth() / 2.0F);
      boostMainButton.setY(activationGroup.getHeight() - AppUtils.multiplyByOne(255.0F));
      this.titleGroup.addActor(boostMainButton);
      Group labelRow = new Group();
      String prefix = GameApp.getText("wooden_popup_package_offer_action_prefix");
      Color color = Color.WHITE;
      Actor prefixLabel = GameRegistry.createStyledText(prefix, "bitmap_32", color, "POPUP_DRAW");
      Actor coin = new AtlasImageActor(Assets.gameAtlas, "coin");
      Actor priceLabel = GameRegistry.createStyledText(TextUtils2.newBuilder("").append(this.offer.count).toString(), "bitmap_32", color, "POPUP_DRAW");
      NinePatch patch = Assets.gameAtlas.createPatch("action_button");
      NinePatchActor buyBackground = new NinePatchActor(patch, 0.0F, 55.0F);
      prefixLabel.setY(buyBackground.getHeight() - AppUtils.multiplyByOne(52.0F));
      coin.setY(buyBackground.getHeight() / 2.0F - coin.getHeight() / 2.0F - AppUtils.multiplyByOne(0.0F));
      float prefixRight = prefixLabel.getRight();
      // Horizontal chain: the coin starts 10 scaled units right of the prefix, and the price
      // starts 5 scaled units left of the coin's right edge, overlapping it.
      coin.setX(AppUtils.multiplyByOne(10.0F) + prefixRight);
      priceLabel.setY(buyBackground.getHeight() / 2.0F, 1);
      float coinRight = coin.getRight();
      priceLabel.setX(AppUtils.multiplyByOne(-5.0F) + coinRight);
      labelRow.addActor(prefixLabel);
      labelRow.addActor(coin);
      labelRow.addActor(priceLabel);
      // The background reaches 50 units past the price's right edge and the row is centred in it,
      // leaving 25 on each side; a price ending at 150 gives a 200-wide background with the row at
      // x 25.
      buyBackground.setWidth(priceLabel.getRight() + 50.0F);
      labelRow.setWidth(priceLabel.getRight());
      labelRow.setX(buyBackground.getWidth() / 2.0F - labelRow.getWidth() / 2.0F);
      Group buyButton = new Group();
      buyButton.addActor(buyBackground);
      buyButton.addActor(labelRow);
      buyButton.setSize(buyBackground.getWidth(), buyBackground.getHeight());
      // Buy clicks carry the offer title and "popup(<title>)" as labels, so this.title must
      // already be set when build runs.
      AppUtils.addClickListenerWithLabels(buyButton, this.offer.title, TextUtils2.concat(TextUtils2.newBuilder("popup("), this.title, ")"), new ContinueLevelAction(this));
      buyButton.setY(65.0F, 1);
      this.panel = buyButton;
      // panelX keeps the centred position so onContinue can restore it after the ad button shifts
      // the buy button left.
      float x = this.panelX = content.getWidth() / 2.0F - this.panel.getWidth() / 2.0F;
      this.panel.setX(x);
      content.addActor(this.panel);
      // The ad button is added only if ads can be shown and the star threshold is above zero;
      // otherwise the buy button stays centred alone.
      if (AdManager.canShowAds() && LevelState.starThreshold() > 0) {
         GroupedLabel adLabel = GameRegistry.createStyledText(GameApp.formatText("wooden_popup_package_offer_reward", LevelState.starThreshold()),
               "bitmap_29", color, "POPUP_DRAW");
         GameRegistry.fitLabelWidth(adLabel, 200.0F);
         Actor adTag = new AtlasImageActor(Assets.gameAtlas, "watch_ads_tag");
         NinePatch adPatch = Assets.gameAtlas.createPatch("action_button");
         NinePatchActor adBackground = new NinePatchActor(adPatch, 0.0F, 55.0F);
         adLabel.setY(adBackground.getY(1), 1);
         // The label gets 30 units of padding on each side, so a 200-wide label gives a 260-wide
         // background; the tag sits 45 scaled units in from the right edge and rises above the
         // top.
         adBackground.setWidth(adLabel.getWidth() + 60.0F);
         adLabel.setX(30.0F);
         float width = adBackground.getWidth();
         adTag.setX(AppUtils.multiplyByOne(-45.0F) + width);
         adTag.setY(adBackground.getHeight() - adTag.getHeight() / 2.0F - AppUtils.multiplyByOne(10.0F));
         Group adButton = new Group();
         adButton.addActor(adBackground);
         adButton.addActor(adLabel);
         adButton.addActor(adTag);
         adButton.setSize(adBackground.getWidth(), adBackground.getHeight());
         AppUtils.addClickListenerWithLabels(adButton, this.offer.title, TextUtils2.concat(TextUtils2.newBuilder("popup("), this.title, ")"), new ShowGroupAction(this, adButton));
         adButton.setY(65.0F, 1);
         this.rewardPanel = adButton;
         // With both buttons shown, the buy button moves 118 units left of centre and the ad
         // button starts 8 units before its right edge, overlapping it.
         this.panel.setX(content.getWidth() / 2.0F - this.panel.getWidth() / 2.0F - 118.0F);
         this.rewardPanel.setX(this.panel.getRight() - 8.0F);
         content.addActor(this.rewardPanel);
      }

      // Brought to front after all buttons are added so the exit button draws above them and
      // receives touches first.
      this.exitButton.toFront();
   }

   @Override
   public boolean hide() {
      // Closing is refused only while canDismiss is false and no reward has been granted; the
      // title group then slides 380 units left over 0.3 s.
      if (!this.canDismiss && !this.rewarded) {
         Actor titleGroup = this.titleGroup;
         Interpolation sineOut = Interpolation.sineOut;
         titleGroup.addAction(Actions.moveBy(-380.0F, 0.0F, 0.3F, sineOut));
         Actions.moveBy(-380.0F, 0.0F, 0.3F, sineOut);
         // this path always ends in a NullPointerException
         throw null;
      }

      super.hide();
      this.afterClose();
      return true;
   }

   @Override
   public void open() {
      this.setTouchable(Touchable.enabled);
      this.shown = true;
      this.backdrop.getColor().a = 0.0F;
      this.content.setScale(1.0F);
      Actor contentActor = this.content;
      float scaleX = ScreenScale.getScaleX();
      float offset = 480;
      // Content is pushed right by the screen X scale plus 480, and the sequence below moves it
      // back by exactly that amount, so it ends where it started.
      contentActor.moveBy(scaleX + offset, 0.0F);
      this.setVisible(true);
      BoardScreen current = BoardScreen.current;
      if (current != null) {
         this.rewardTarget = current.lockInput();
      }

      if (PopupManager.getInstance().size() == 1) {
         this.backdrop.addAction(Actions.alpha(0.4F, 0.4F));
      }

      Interpolation.SwingOut swingOut = new Interpolation.SwingOut(0.5F);
      // After a 0.4 s delay the slide back takes 0.7 s with SwingOut(0.5), which overshoots
      // slightly before settling.
      this.content.addAction(Actions.sequence(Actions.delay(0.4F), Actions.moveBy(-(ScreenScale.getScaleX() + offset), 0.0F, 0.7F, swingOut),
            Actions.run(() -> Objects.requireNonNull(this)), Actions.run(() -> Objects.requireNonNull(this))));
   }

   @Override
   public void onShowFinished() {
   }

   /**
    * Called from build; the returned group is centred in the clipped title group, so any subclass
    * field it reads must be set before build runs.
    */
   public abstract Group createContent();

   public abstract void afterClose();
}
