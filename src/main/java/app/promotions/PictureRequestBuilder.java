/*
 * Builds the GET request that fetches one promotion picture for an app; UpdatesResponseHandler
 * pairs it with a PictureDownloadHandler for the same app and name inside a RetryListener.
 */
package app.promotions;

import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class PictureRequestBuilder implements RetryListener.RequestBuilder {
    public final PromotionManager manager;
    public final String appName;
    public final String name;

  @Override
  public final Net.HttpRequest build() {
      PromotionManager promotionManager = this.manager;
      String appName = this.appName;
      String name = this.name;
      Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
      // The manager assembles the URL from the pic action, the app name and the picture name.
      String url = promotionManager.buildPromotionUrl("pic", appName, name);
      httpRequest.setUrl(url);
      Gdx.app.debug("PromotionsManager", "send :  " + url);
      return httpRequest;
  }

  public PictureRequestBuilder(PromotionManager promotionManager, String appName, String name) {
      this.manager = promotionManager;
      this.appName = appName;
      this.name = name;
  }
}
