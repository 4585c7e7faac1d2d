/*
 * Asks AdManager for a rewarded or interstitial ad. A StatsAnimationListener built around the
 * WatchAdCoinsButton receives the result.
 */
package c.g.a.a.b1.victory;

import app.game.AdManager;

public final class ScheduleTask implements Runnable {
   public final WatchAdCoinsButton target;

   public ScheduleTask(WatchAdCoinsButton target) {
      this.target = target;
   }

   @Override
   public final void run() {
      WatchAdCoinsButton button = this.target;
      AdManager.showRewardOrInterstitial(new StatsAnimationListener(button));
   }
}
