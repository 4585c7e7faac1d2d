/*
 * Reacts to network state changes by storing the raw state on the launcher, marking the launcher
 * active for states 1 and 2 and enabling its zComponent to match. While connected, it reconnects
 * billing when the billing client is not ready and tells VANSystem that the network is back.
 */
package app.core;

import com.zentafen.three.game.AndroidLauncher;
import com.velnedex.vanEvents.VANSystem;

public final class NetworkListener implements app.network.NetworkListener {
   public final AndroidLauncher launcher;

   @Override
   public final void onNetworkChanged(int state) {
      this.launcher.state = state;
      // Only states 1 and 2 count as connected. The task gate is told the result every time,
      // even when it is false.
      this.launcher.active = state == 1 || state == 2;
      this.launcher.zComponent.setEnabled(this.launcher.active);
      if (this.launcher.active) {
         if (this.launcher.billingLifecycle != null) {
            boolean ready = this.launcher.billingLifecycle.billingClient.isReady();
            if (ready) {
               // A ready client is marked with connection state 1; an unready one starts connect()
               // instead.
               this.launcher.billingLifecycle.connectionState = 1;
            }

            if (!ready) {
               this.launcher.billingLifecycle.connect();
            }
         }

         VANSystem.getInstance().onNetworkBack();
      }

   }

   public NetworkListener(AndroidLauncher launcher) {
      this.launcher = launcher;
   }
}
