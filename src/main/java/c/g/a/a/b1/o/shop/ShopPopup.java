/*
 * Builds and manages the shop popup: a scroll pane that first holds the bundle list, and a header
 * with banner, title, exit button and, unless ads are removed, the remove-ads strip. A panel below
 * swaps the pane to the item list. open hides the board and inventory or the tutorial slide, marks
 * the shop as showing and pulses the bundle entries; hide undoes the same steps before the base
 * hide. A count taken from the settings in open and show2 is kept in savedLevel and handed back in
 * hide and fadeOutBackdrop.
 */
package c.g.a.a.b1.o.shop;

import app.core.GameApp;
import app.board.GameBoard;
import app.skeleton.GameRegistry;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.ui.popup.PopupBase;
import app.shop.items.MoreOffersPanel;
import app.shop.items.ShopBundleList;
import app.shop.items.ShopItemList;
import app.assets.Assets;
import app.game.ScreenScale;
import app.spine.actor.GroupedLabel;
import app.spine.actor.PulseAction;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Shop popup: a scrolling list of offers, a remove-ads banner and an exit button.
 */
public class ShopPopup extends PopupBase {
    public ShopBundleList shopTable;
    public ShopItemList itemList;
    public DisposableGroup shopGroup;
    public ScrollPane scrollPane;
    /**
     * Holds the value from takeHintCount so it can be passed to removeHint when the popup closes.
     */
    public int savedLevel;
    /** True from open until hide, so a second shop popup is not pushed over this one. */
    public static boolean isShowing;

    public ShopPopup() {
        super(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        GroupedLabel.renderGroups(batch, "SHOP_DRAW");
    }

    @Override
    public void build(Group root) {
        baseScale = 0.9f;
        // The content is stretched screenHeight past 800 and shifted down by half of that, so the
        // extra space splits evenly above and below.
        float screenHeight = ScreenScale.getScaleY() * 2f;
        root.setY(-screenHeight / 2f);
        root.setHeight(800 + screenHeight);
        root.setWidth(480);
        root.setOrigin(Align.center);
        float adOffset = 0f;

        boolean removedAds = GameApp.getSettings().loadAdsFree();
        // Without the remove-ads strip the header shrinks by 35, so the list starts higher.
        adOffset = removedAds ? -35f : 0f;

        float header2 = 128 + adOffset;
        // Example: with ads removed and a base height of 40, header is 93 plus 40, which is 133.
        float header = header2 + GameRegistry.getBaseHeight();

        shopTable = new ShopBundleList(root);
        itemList = new ShopItemList(root, GameRegistry.getBaseWidth());
        shopGroup = shopTable;
        float scrollY = 0;
        scrollPane = new ScrollPane(shopGroup);
        // The pane is no taller than the list and fills at most the space under the header;
        // scrollY puts its top right at the header's lower edge.
        float h = Math.min(shopTable.getHeight(), root.getHeight() - AppUtils.multiplyByOne(header));
        scrollY = root.getHeight() - AppUtils.multiplyByOne(header) - h;
        scrollPane.setHeight(h);
        scrollPane.setWidth(root.getWidth());
        scrollPane.setY(scrollY);
        root.addActor(scrollPane);
        Actor banner = new AtlasImageActor(Assets.atlas, "shop_cont");
        float baseHeight = GameRegistry.getBaseHeight();
        banner.setX(root.getWidth() / 2f - banner.getWidth() / 2f);
        banner.setY(root.getHeight() - banner.getHeight() - AppUtils.multiplyByOne(5) - baseHeight);

        Actor shopLabel = GameRegistry.createStyledTextWithColor("SHOP", "bitmap_45", "SHOP_DRAW");
        shopLabel.setX(root.getWidth() / 2f - shopLabel.getWidth() / 2f);

        Actor adCont = new AtlasImageActor(Assets.atlas, "ads_remove_cont");
        adCont.setX(root.getWidth() / 2f - adCont.getWidth() / 2f);
        adCont.setY(root.getHeight() - adCont.getHeight() - AppUtils.multiplyByOne(100) - baseHeight);

        Actor adButton = GameApp.createLocalizedText("shop_remove_ads", Color.valueOf("7D54A2"));
        adButton.setX(root.getWidth() / 2f - adButton.getWidth() / 2f);
        adButton.setY(root.getHeight() - adButton.getHeight() - AppUtils.multiplyByOne(111) - baseHeight);
        float f2 = banner.getY(Align.center);
        float f3 = adCont.getHeight();
        float margin = banner.getHeight() / 2f;
        // The title's y is the banner's centre plus the strip's height, minus half the banner's
        // height.
        shopLabel.setY(f2 + f3 - margin);
        Actor exitButton = new AtlasImageActor(Assets.game, "exit_btn");
        AppUtils.addClickListenerWithLabels(exitButton, "exit_btn", "popup(SHOP)", new CloseShopTask(this));
        float x = root.getWidth() / 2f;
        // The exit button's centre sits 195 to the right of the content's centre.
        exitButton.setX(x + AppUtils.multiplyByOne(195) - exitButton.getWidth() / 2f);

        float y = root.getHeight() - exitButton.getHeight() / 2f - AppUtils.multiplyByOne(52) - baseHeight;
        exitButton.setY(y);
        MoreOffersPanel moreOffersPanel = new MoreOffersPanel();
        moreOffersPanel.setX(root.getX(Align.center), Align.center);
        // The panel is centred in the gap between the content's bottom and the scroll pane.
        moreOffersPanel.setY(scrollY / 2.0f, Align.center);
        // The same header value is passed on, so the item list is fitted to the same space as the
        // bundle list.
        AppUtils.addClickListener(moreOffersPanel, new ScrollUpdateTask(this, moreOffersPanel, root, header));
        root.addActor(banner);
        root.addActor(shopLabel);
        // The strip and its text are added only when ads are not removed, which matches the
        // smaller header.
        if (!GameApp.getSettings().loadAdsFree()) {
            root.addActor(adCont);
            root.addActor(adButton);
        }
        root.addActor(exitButton);
        root.addActor(moreOffersPanel);
    }

    @Override
    public boolean hide() {
        // Actions still queued on the popup are dropped before it closes.
        clearActions();
        if (GameApp.instance.getScreen() instanceof BoardScreen) {
            GameBoard.getInstance().setVisible(true);
            Actor invRoot = GameRegistry.inventory;
            // The inventory is shown again only if it is attached to a parent, as in open.
            if (invRoot.getParent() != null) {
                invRoot.setVisible(true);
            }
        }
        if (GameApp.instance.getScreen() instanceof TutorialScreen) {
            TutorialScreen.instance.showCurrentSlide();
        }
        // savedLevel comes from open or show2; it is handed back before the base hide runs.
        GameApp.getSettings().removeHint(this.savedLevel);
        isShowing = false;
        super.hide();
        return true;
    }

    @Override
    public void show2() {
        this.savedLevel = GameApp.getSettings().takeHintCount();
        super.show2();
    }

    @Override
    public void fadeOutBackdrop() {
        GameApp.getSettings().removeHint(this.savedLevel);
        super.fadeOutBackdrop();
    }

    @Override
    public void open() {
        // open mirrors hide: the board and inventory are hidden on the board screen, and the slide
        // on the tutorial screen.
        if (GameApp.instance.getScreen() instanceof BoardScreen) {
            GameBoard.getInstance().setVisible(false);
            Actor invRoot = GameRegistry.inventory;
            if (invRoot.getParent() != null) {
                invRoot.setVisible(false);
            }
        }
        if (GameApp.instance.getScreen() instanceof TutorialScreen) {
            TutorialScreen.instance.hideCurrentSlide();
        }
        this.savedLevel = GameApp.getSettings().takeHintCount();
        isShowing = true;
        super.open();
        // Pulses run after the base open, on the bundle list the pane starts with.
        refreshChildren(shopGroup);
    }

    // Starts a staggered pulse on every child that is still scaled to zero, last child first
    public void refreshChildren(DisposableGroup group) {
        // With three zero-scaled children the delays are 0.12, 0.20 and 0.28 s, from last to
        // first. Children already scaled are skipped and take no delay, and a null group does
        // nothing.
        float staggerDelay = 0.12f;
        if (group != null) {
            Array<Actor> children = group.getChildren();
            for (int i = children.size - 1; i >= 0; i--) {
                if (((Actor) children.get(i)).getScaleX() == 0.0f) {
                    ((Actor) children.get(i)).addAction(Actions.delay(staggerDelay, new PulseAction(2, 10.0f)));
                    staggerDelay += 0.08f;
                }
            }
        }
    }
}
