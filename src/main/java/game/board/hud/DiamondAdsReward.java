package game.board.hud;

import app.assets.Assets;
import app.game.runnables.AppUtils;

/**
 * The diamond ads reward button; tapping it runs the rewarded ad flow.
 */
public class DiamondAdsReward extends AtlasImageActor {

    public DiamondAdsReward() {
        super(Assets.atlas, "diamond_ads_reward");
        // Click handling goes through PostToUiTask, which receives this button.
        AppUtils.addClickListener(this, new PostToUiTask(this));
    }
}
