/*
 * Full-height shop view built on ShopPopup. It hides the current tutorial slide on construction,
 * fits its content between the HUD's bottom and upper panels, and shows a ShopPanel header above a
 * scrollable ShopItemList. The static hidden flag becomes true on open and false on hide, and hide
 * also posts ResetShopTask to the render thread. show2, fadeOutBackdrop and open each reset the
 * tutorial screen's top bar.
 */
package c.g.a.a.b1.o.shop;

import app.core.GameApp;
import app.skeleton.GameRegistry;
import app.game.board.TutorialScreen;
import app.effects2.NamedGroup;
import app.ui.menu.actions.BottomPanel;
import app.ui.menu.actions.HudLayout;
import app.ui.menu.actions.UpperPanel;
import app.shop.items.ShopItemList;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class ShopScreen extends ShopPopup {

    public static boolean hidden = false;

    public ShopScreen() {
        TutorialScreen.instance.hideCurrentSlide();
    }

    @Override
    public void build(Group popupContent) {
        baseScale = 0.8f;

        // Clearing the shared pending action discards any callback and count left over before the
        // shop builds.
        PendingAction pending = PendingAction.getInstance();
        pending.callback = null;
        pending.count = 0;
        NamedGroup topBar = TutorialScreen.instance.topBar;
        float upperOffset = HudLayout.upperOffset;
        BottomPanel bottomPanel = (BottomPanel) topBar.children.get("BOTTOM_PANEL");
        UpperPanel upperPanel = (UpperPanel) topBar.children.get("UPPER_PANEL");

        float offset = GameRegistry.getScaledWidth();
        boolean removeAds = GameApp.getSettings().loadAdsFree();
        // Without ads-free, the content starts lower by GameRegistry.getScaledWidth(). Its height
        // always stretches up to the upper panel's y.
        float posY = bottomPanel.getTop() - (removeAds ? 0 : offset);

        popupContent.setY(posY);
        popupContent.setHeight(upperPanel.getY() - posY);
        popupContent.setWidth(480);
        popupContent.setOrigin(Align.center);

        ShopPanel topTab = new ShopPanel();

        topTab.setPosition(popupContent.getWidth() / 2 - topTab.getWidth() / 2, popupContent.getHeight() - topTab.getHeight());

        // This is how far the list sits below the content top: the header height minus 20, minus
        // 35 more with ads-free. For example, a 200-high header gives 180, or 145 with ads-free.
        float sp_offset = topTab.getHeight() - 20 + (GameApp.getSettings().loadAdsFree() ? -35 : 0);

        ShopItemList list = new ShopItemList(popupContent, 0);
        itemList = list;
        shopGroup = list;

        scrollPane = new ScrollPane(list);

        // The pane's height is the smaller of the list height and the room below that offset. spY
        // keeps its top just under the header, so a short list sits directly beneath the header
        // instead of at the bottom.
        float spHeight = Math.min(itemList.getHeight(), popupContent.getHeight() - AppUtils.multiplyByOne(sp_offset));
        float spY = popupContent.getHeight() - AppUtils.multiplyByOne(sp_offset) - spHeight;

        scrollPane.setHeight(spHeight);
        scrollPane.setWidth(popupContent.getWidth());
        scrollPane.setY(spY);

        popupContent.addActor(scrollPane);
        // The header is added after the scroll pane, so it draws on top of it.
        popupContent.addActor(topTab);


    }

    @Override
    public boolean hide() {
        // Gdx.app.postRunnable runs the reset on the render thread before the next frame, not
        // during this call.
        Gdx.app.postRunnable(ResetShopTask.INSTANCE);
        hidden = false;
        super.hide();
        return true;
    }

    @Override
    public void show2() {
        super.show2();
        TutorialScreen.instance.topBar.reset();
    }

    @Override
    public void fadeOutBackdrop() {
        super.fadeOutBackdrop();
        TutorialScreen.instance.topBar.reset();
    }

    @Override
    public void onShowFinished() {

    }

    @Override
    public void open() {
        super.open();
        TutorialScreen.instance.topBar.reset();
        hidden = true;
    }
}
