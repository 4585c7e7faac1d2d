/*
 * Receives AdManager callbacks for one DiamondAdsReward button, hiding the button once ads are
 * unavailable or a reward arrives, and records the reward in shared LevelState counters.
 */
package game.board.hud;

import app.core.AnalyticsHub;
import app.effects2.NamedGroup;
import app.game.AdManager;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import app.ui.panel.MainPanelGroup;
import app.util.TextUtils2;

public class DiamondAdsRewardListener implements AdManager.AdCallback {

	public final DiamondAdsReward reward;

	public DiamondAdsRewardListener(DiamondAdsReward reward) {
		this.reward = reward;
	}

	@Override
	public void onContinue() {
		if (!AdManager.canShowAds()) {
			reward.setVisible(false);
		}
	}

	// hides the button, queues the reward and flags the bottom panel
	@Override
	public void onReward() {

		reward.setVisible(false);

		LevelState.pendingQueue.add(4);

		// bonusCount is expected to be zero here; a second reward is logged to analytics as an
		// exception but is still counted and queued.
		if (LevelState.bonusCount != 0) {
			String message = TextUtils2.newBuilder("Called rewardSpecialGemWatched while rewarded count is ").append(LevelState.bonusCount).toString();
			AnalyticsHub.tracker.recordException(new Exception(message));
		}

		LevelState.bonusCount++;

		NamedGroup inventoryGroup = (NamedGroup) GameRegistry.inventory;
		int defaultLayer = MainPanelGroup.DEFAULT_LAYER;
		((BottomPanel)inventoryGroup.children.get("BOTTOM_PANEL")).paused = true;
	}

}
