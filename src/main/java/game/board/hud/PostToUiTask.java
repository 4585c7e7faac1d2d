/*
 * Runnable that asks AdManager to show a rewarded or interstitial ad, passing a
 * DiamondAdsRewardListener built around the stored button.
 */
package game.board.hud;

import app.game.AdManager;

public final class PostToUiTask implements Runnable {
   public final DiamondAdsReward target;
   public PostToUiTask(DiamondAdsReward target) {
      this.target = target;
   }
   @Override
   public void run() {
      DiamondAdsReward target = this.target;
      AdManager.showRewardOrInterstitial(new DiamondAdsRewardListener(target));
   }
}
