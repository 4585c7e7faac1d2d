/*
 * Shared stateless callback that plays SoundBank sound 81. Reuse INSTANCE rather than creating new
 * ones.
 */
package com.game.match.app.play.effects.collect;

import app.audio.SoundBank;

public final class PlaySoundRunnable implements Runnable {
   public static final PlaySoundRunnable INSTANCE = new PlaySoundRunnable();

   @Override
   public final void run() {
      SoundBank.play(81);
   }
}
