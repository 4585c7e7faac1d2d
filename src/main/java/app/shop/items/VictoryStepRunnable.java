/*
 * Starts the victory screen's coin collection animation and, when the confetti flag is set,
 * launches its confetti as well.
 */
package app.shop.items;

import app.core.GameApp;
import game.gem.GemUtils;
import app.levels.LevelState;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.victory.VictoryScreen;

import java.util.Objects;

public final class VictoryStepRunnable implements Runnable
{
    public final StarPanel panel;
    
    @Override
    public final void run() {
        Objects.requireNonNull(this.panel);
        // The screen is looked up by the "VICTORY_PANEL" key in GameRegistry's inventory and must
        // be a VictoryScreen, or the cast throws.
        final VictoryScreen victoryScreen = (VictoryScreen)GameRegistry.inventory.children.get("VICTORY_PANEL");
        victoryScreen.coinAnimation.startCollect();
        GemUtils.getScoreLevel(LevelState.score);
        if (!GameApp.getSettings().getFlag("flag.fountain.confetti.level.complete")) {
            return;
        }
        victoryScreen.launchConfetti();
    }
    
    public VictoryStepRunnable(final StarPanel panel) {
        this.panel = panel;
    }
}
