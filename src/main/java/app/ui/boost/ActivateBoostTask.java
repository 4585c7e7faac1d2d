/*
 * Runnable that, when run, shows the powerup guide for its stored boost id, passing true as the
 * second argument.
 */
package app.ui.boost;

import app.ui.tasks.PowerupGuide;

public final class ActivateBoostTask implements Runnable {
   public final String boostId;

   public ActivateBoostTask(String boostId) {
      this.boostId = boostId;
   }

   public void run() {
      PowerupGuide.show(this.boostId, true);
   }
}
