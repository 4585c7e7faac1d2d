/*
 * Builds the GET request that asks the promotions server for updates, sending the app id, the
 * device language and the locally stored picture version.
 */
package app.promotions;

import app.core.GameConstants;
import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.util.Locale;

public final class VersionRequestBuilder implements RetryListener.RequestBuilder {
    public final PromotionManager manager;

  @Override
  public final Net.HttpRequest build() {
      PromotionManager promotionManager = this.manager;
      Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
      FileHandle file = Gdx.files.local("promotions/picturesVersion.txt");
      // Building the request also refreshes manager.version, which UpdatesResponseHandler later
      // compares with the server's version; without the version file it is 0, so any server
      // version above 0 counts as newer.
      if (file.exists()) {
          promotionManager.version = file.readString();
      } else {
          promotionManager.version = "0";
      }
      promotionManager.version = promotionManager.version;
      Color color = GameConstants.colorWhite;

      // The format fills appId, language and version in that order, so language en and version 3
      // end the query with language=en&version=3.
      String url =
              // The system property promotions.server.url points it elsewhere (e.g. a server on this machine).
              String.format(System.getProperty("promotions.server.url", "https://server.promotions.example") + "/promotions/updates"
                                      + "?appId=%s&language=%s&version=%s", "YOUR_APP_ID",
                              Locale.getDefault().getLanguage(), promotionManager.version);
      httpRequest.setUrl(url);
      Gdx.app.debug("PromotionsManager", "send :  " + url);
      return httpRequest;
  }

  public VersionRequestBuilder(PromotionManager promotionManager) {
      this.manager = promotionManager;
  }
}
