/*
 * Stateless shared runnable that asks libGDX to shut the application down through Gdx.app.exit
 * when triggered.
 */
package app.popup.actions;

import com.badlogic.gdx.Gdx;

public final class ExitAppAction implements Runnable {
   public static final ExitAppAction INSTANCE = new ExitAppAction();

   public ExitAppAction() {
   }

   @Override
   public final void run() {
      int popupId = ExitSessionPopup.popupId;
      Gdx.app.exit();
   }
}
