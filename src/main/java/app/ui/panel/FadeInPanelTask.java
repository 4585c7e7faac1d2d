/*
 * Runnable that waits 0.15 s, fades the panel's victory screen in over 0.2 s, then runs
 * PanelStartupTask on the same panel.
 */
package app.ui.panel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class FadeInPanelTask implements Runnable {
   public final MainPanelGroup panel;

   public FadeInPanelTask(MainPanelGroup panel) {
      this.panel = panel;
   }

   public void run() {
      MainPanelGroup panel = this.panel;
      panel.victoryPanel.addAction(Actions.sequence(Actions.delay(0.15F, Actions.parallel(Actions.fadeIn(0.2F))), Actions.run(new PanelStartupTask(panel))));
   }
}
