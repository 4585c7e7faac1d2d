/*
 * Plays sound 81 and returns the overlay group to its pool, whose reset detaches it. Then it
 * queues effect 16 on EffectManager with null, 0 and false.
 */
package com.game.match.app.play.effects.collect;

import app.audio.SoundBank;
import app.effects.actions.EffectManager;

import com.badlogic.gdx.utils.Pools;

public final class ReleaseGroupRunnable implements Runnable {
   public final OverlayGroup group;

   public ReleaseGroupRunnable(OverlayGroup group) {
      this.group = group;
   }

   @Override
   public final void run() {
      OverlayGroup group = this.group;
      SoundBank.play(81);
      Pools.free(group);
      EffectManager.getInstance().queueEffect(null, 16, 0, false);
   }
}
