/*
 * Shared runnable that resets the tutorial screen's top bar and shows its current slide again; it
 * needs the tutorial instance to exist.
 */
package c.g.a.a.b1.o.shop;

import app.game.board.TutorialScreen;

public final class ResetShopTask implements Runnable {
    public static final ResetShopTask INSTANCE = new ResetShopTask();

    @Override
    public final void run() {
        boolean hidden = ShopScreen.hidden;
        TutorialScreen.instance.topBar.reset();
        TutorialScreen.instance.showCurrentSlide();
    }
}
