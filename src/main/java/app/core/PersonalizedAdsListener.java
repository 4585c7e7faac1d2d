/*
 * Handles a routed event by setting the Firebase user property allow_personalized_ads to true. It
 * then sets the Mobile Ads request configuration back from a builder copy of the current one.
 */
package app.core;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentafen.three.game.AndroidLauncher;
import support.Bundle2;

public final class PersonalizedAdsListener implements EventRouter.EventHandler {
   public final EventRouter router;

   @Override
   public final void handle(Bundle2 eventData) {
      AndroidLauncher launcher = this.router.launcher;
      // The event data is ignored, and the builder gets no changes before it is built and set
      // again.
      RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
      // The launcher serves as the Android Context that FirebaseAnalytics.getInstance needs.
      FirebaseAnalytics.getInstance(launcher).setUserProperty("allow_personalized_ads", "true");
      MobileAds.setRequestConfiguration(builder.build());
   }

   public PersonalizedAdsListener(EventRouter router) {
      this.router = router;
   }
}
