/*
 * A one-shot action that plays a sound for a tier and credits that tier's coins on the victory
 * screen. It finds the VICTORY_PANEL child of GameRegistry.inventory and that panel's STATS_PANEL.
 * It then passes the same starIds entry to the stats panel's coin total and to the coin animation.
 */
package app.shop.items;

import app.audio.SoundBank;
import app.game.hud.action.OnceAction;
import app.skeleton.GameRegistry;
import app.ui.panel.MainPanelGroup;
import c.g.a.a.b1.victory.StatsPanel;
import c.g.a.a.b1.victory.VictoryScreen;

public class VictoryStatsAction extends OnceAction {
    public final StarPanel tierPanel;
    public final int tierIndex;

    public VictoryStatsAction(StarPanel tierPanel, int tierIndex) {
        this.tierPanel = tierPanel;
        this.tierIndex = tierIndex;
    }

    @Override
    public void perform() {
        // The sound id is tierIndex + 99, so tier 1 plays id 100.
        SoundBank.play(this.tierIndex + 99);
        MainPanelGroup holder = GameRegistry.inventory;
        int layer = MainPanelGroup.DEFAULT_LAYER;
        VictoryScreen victoryPanel = (VictoryScreen) holder.children.get("VICTORY_PANEL");
        String[] layerNames = VictoryScreen.LAYER_NAMES;
        StatsPanel statsPanel = (StatsPanel) victoryPanel.children.get("STATS_PANEL");
        // tierIndex is 1-based: tier 1 reads starIds[0], and tier 0 would index out of range.
        statsPanel.addCoins(this.tierPanel.starIds[this.tierIndex - 1]);
        victoryPanel.coinAnimation.spawn(this.tierPanel.starIds[this.tierIndex - 1]);
    }
}
