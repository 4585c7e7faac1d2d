/*
 * Builds the POST request that reports a promotion picture as viewed, along with the medium it was
 * viewed through.
 */
package app.promotions;

import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class ViewedRequestBuilder implements RetryListener.RequestBuilder {
    public final PromotionManager manager;
    public final PictureFile viewedPromotion;
    public final String medium;

  @Override
  public final Net.HttpRequest build() {
      Net.HttpRequest httpRequest;
      PromotionManager promotionManager = this.manager;
      PictureFile promotionFile = this.viewedPromotion;
      String mediumUsed = this.medium;
      httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
      // The URL carries the viewed action, the app name taken from the picture's parent folder,
      // the file name and the medium, all assembled by the manager; promotions/pictures/foo/a.png
      // reports app foo and picture a.png.
      String url =
              promotionManager.buildPromotionUrlWithMedium("viewed",
                      promotionFile.appName, promotionFile.file.name(),
                      mediumUsed);
      httpRequest.setUrl(url);
      Gdx.app.debug("PromotionsManager",
              "send :  " + url);
      return httpRequest;
  }

  public ViewedRequestBuilder(PromotionManager promotionManager, PictureFile promotionFile,
                       String mediumViewed) {
      this.manager = promotionManager;
      this.viewedPromotion = promotionFile;
      this.medium = mediumViewed;
  }
}
