/*
 * Starts the star-collect animation of the given VictoryScreen when run.
 */
package c.g.a.a.b1.victory;

public final class RefreshTask implements Runnable {
   public final VictoryScreen panel;

   public RefreshTask(VictoryScreen panel) {
      this.panel = panel;
   }

   @Override
   public final void run() {
      this.panel.starAnimation.startCollect();
   }
}
