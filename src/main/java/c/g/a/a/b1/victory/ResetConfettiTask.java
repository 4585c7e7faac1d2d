/*
 * Fires the right emitter of a ConfettiActor with a zero-delta update.
 * VictoryScreen.launchConfetti schedules it after the left burst.
 */
package c.g.a.a.b1.victory;

public final class ResetConfettiTask implements Runnable {
   public final ConfettiActor confetti;

   public ResetConfettiTask(ConfettiActor confetti) {
      this.confetti = confetti;
   }

   @Override
   public final void run() {
      this.confetti.rightEmitter.update(0.0F);
   }
}
