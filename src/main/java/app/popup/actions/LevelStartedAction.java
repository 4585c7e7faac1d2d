/*
 * Grants a bought offer. It marks the popup rewarded, bumps the move or exit counters by matching
 * the offer title, and dismisses the popup. It then deducts the price and handles each reward.
 */
package app.popup.actions;

import app.assets.Assets;
import app.game.board.BoardScreen;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import c.g.a.a.shop.ShopItemInfo;
import app.ui.popup.PopupManager;
import support.Pair;

// ---- Target: OfferPopup ----
public final class LevelStartedAction implements Runnable {
    public final OfferPopup state;

    public LevelStartedAction(OfferPopup state) { this.state = state; }

    @Override public void run() {
        state.rewarded = true;
        String offerId = state.offer.title;
        boolean started = LevelState.levelStarted;
        if (offerId.contains("moves")) {
            LevelState.moveIndex++;
        }
        if (offerId.contains("exit")) {
            int exitIndex = ++LevelState.exitIndex;
            String[] exitOffers = LevelState.exitKeys;
            // The exit index is clamped to the last key. For example, with three exitKeys and
            // exitIndex at 2, the increment gives 3, which is set back to 2 and adds 50 to
            // "package.exit.3".
            if (exitIndex >= exitOffers.length) {
                LevelState.exitIndex = exitOffers.length - 1;
                GameRegistry.getPackage("package.exit.3").count += 50;
            }
        }
        PopupManager.getInstance().dismiss(state);
        ShopItemInfo offer = state.offer;
        Assets.addCoins(-offer.count);
        for (Pair item : offer.rewards) {
            // A reward with a nonzero booster count is queued, and the loop moves on. Only
            // "MOVES_5_ID" with a zero count adds 5 moves to the board and to bonusTotal; other
            // rewards have no effect.
            if (GameRegistry.getBoosterCount((String) item.first) != 0) {
                LevelState.pendingQueue.add(GameRegistry.getBoosterCount((String) item.first));
                continue;
            }
            if (((String) item.first).equals("MOVES_5_ID")) {
                BoardScreen.current.commitMove(5);
                LevelState.bonusTotal += 5;
            }
        }
    }
}
