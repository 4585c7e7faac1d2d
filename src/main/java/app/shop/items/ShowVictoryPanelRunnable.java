/*
 * Shared runnable that looks up the VictoryScreen registered as "VICTORY_PANEL" in GameRegistry's
 * inventory and launches its confetti.
 */
package app.shop.items;

import app.skeleton.GameRegistry;
import c.g.a.a.b1.victory.VictoryScreen;

public final class ShowVictoryPanelRunnable implements Runnable
{
    public final static ShowVictoryPanelRunnable INSTANCE = new ShowVictoryPanelRunnable();
    
    @Override
    public final void run() {
        final int zeroIndex = StarPanel.ZERO_INDEX;
        final VictoryScreen victoryScreen = (VictoryScreen)GameRegistry.inventory.children.get("VICTORY_PANEL");
        victoryScreen.launchConfetti();
    }
}
