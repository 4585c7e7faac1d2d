/*
 * Shows a ready MAX rewarded ad after resetting reward mode to 0 and counting it in adCount;
 * otherwise it calls scheduleResume(false).
 */
package app.ads2;

import app.game.AdManager;

public final class MaxRewardedShowTask implements Runnable {
    public final MaxAdManager owner;

    public MaxRewardedShowTask(MaxAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MaxAdManager controller = this.owner;
        if (controller.rewardedAd.isReady()) {
            AdManager.setRewardMode(0);
            controller.adCount++;
            controller.rewardedAd.showAd();
        } else {
            controller.scheduleResume(false);
        }
    }
}
