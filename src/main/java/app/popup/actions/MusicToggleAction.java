/*
 * Click handler for a music button: it flips the stored music setting, writes it out, swaps the
 * button's icon to match, then calls AudioManager.runAsync.
 */
package app.popup.actions;

import app.assets.Assets;
import app.audio.AudioManager;
import app.core.GameApp;
import app.core.LevelProgressStore;
import game.board.hud.AtlasImageActor;

public final class MusicToggleAction implements Runnable {
  public final AtlasImageActor musicButton;

  public MusicToggleAction(AtlasImageActor button) {
    musicButton = button;
  }

  @Override
  public final void run() {
    final AtlasImageActor btn = musicButton;
    final LevelProgressStore settings = GameApp.getSettings();
    // The new value is the inverse of the current one, and flush() writes the Preferences at once.
    settings.prefs.putBoolean("music.enabled", !GameApp.getSettings().isMusicEnabled()).flush();
    // isMusicEnabled is read again after the write, so a setting that was on ends with the
    // music_off_btn image.
    btn.image.setDrawable(GameApp.createDrawable(Assets.game, GameApp.getSettings().isMusicEnabled() ? "music_on_btn" : "music_off_btn"));
    AudioManager.runAsync();
  }
}
