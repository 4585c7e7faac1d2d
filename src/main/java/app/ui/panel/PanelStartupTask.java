/*
 * Runs after the victory panel fades in. It then turns the timer queue on and shows a pending
 * startup prompt.
 */
package app.ui.panel;

import app.core.GameApp;
import app.game.ScreenScale;
import app.game.TimerQueue;
import app.prompt.StartupPrompt;
import c.g.a.a.b1.victory.VictoryScreen;

import java.util.Objects;

public final class PanelStartupTask implements Runnable {
   public final MainPanelGroup panel;

   public PanelStartupTask(MainPanelGroup panel) {
      this.panel = panel;
   }

   public void run() {
      VictoryScreen victoryPanel = panel.victoryPanel;
      // Fails fast with NullPointerException if the panel has no victory screen.
      Objects.requireNonNull(victoryPanel);
      // Timers turn on only when hints are enabled and the hint queue has no ids.
      if (!GameApp.getSettings().hintQueue.hasIds() && GameApp.getSettings().hintsEnabled) {
         ScreenScale.getScale();
         ScreenScale.getScaleY();
         victoryPanel.levelTitle.getY();
         victoryPanel.overlay.content.getTop();
         ScreenScale.getScaleX();
         // Each check throws if the default timer is missing, so enabled stays unchanged in that
         // case.
         Objects.requireNonNull(TimerQueue.getDefaultTimer());
         Objects.requireNonNull(TimerQueue.getDefaultTimer());
         TimerQueue.enabled = true;
      }

      // The showing check keeps a prompt that is already visible from being opened twice.
      if (StartupPrompt.isPending() && !StartupPrompt.getInstance().isShowing()) {
         StartupPrompt.show();
      }
   }
}
