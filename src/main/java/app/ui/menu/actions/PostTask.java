package app.ui.menu.actions;

import app.game.AdManager;

/**
 * Shows a rewarded video whose outcome goes to RewardListener for this button.
 */
public final /* synthetic */ class PostTask implements Runnable {
  public final /* synthetic */ RewardButton button;

  public /* synthetic */ PostTask(RewardButton rewardButton) {
    this.button = rewardButton;
  }

  @Override
  public final void run() {
    AdManager.showRewardOrInterstitial(new RewardListener(button));
  }
}
