/*
 * Opens the app's store listing, built by appending the app id to a fixed store prefix, then
 * resets the rate prompt in settings and dismisses the rate popup. A null popup throws before
 * anything is opened.
 */
package app.popup.actions;

import app.core.GameApp;
import app.core.GameConstants;
import app.ui.popup.PopupManager;
import app.util.TextUtils2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;

import java.util.Objects;

public final class RateGameAction implements Runnable {
   public final RateAppPopup popup;

   public RateGameAction(RateAppPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      RateAppPopup popup = this.popup;
      Objects.requireNonNull(popup);
      Net net = Gdx.net;
      StringBuilder builder = TextUtils2.newBuilder("https://play.google.com/store/apps/details?id=");
      Color primaryColor = GameConstants.colorWhite;
      net.openURI(builder.append("YOUR_APP_ID").toString());
      GameApp.getSettings().resetRatePrompt();
      PopupManager.getInstance().dismiss(popup);
   }
}
