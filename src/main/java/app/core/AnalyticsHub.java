/*
 * Routes analytics calls through one static tracker slot. The slot starts as a mock that writes
 * each call to the libGDX log under the "Firebase" tag and sends nothing anywhere. Callers reach
 * the tracker only through the AnalyticsTracker interface, so a different implementation can be
 * assigned to the field and every later call uses it.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import support.Bundle2;

public class AnalyticsHub {
   /**
    * The field is public and not final, so it can be replaced at any point; until then every call
    * goes to the mock.
    */
   public static AnalyticsHub.AnalyticsTracker tracker = new AnalyticsHub.MockAnalytics();

   public static class MockAnalytics implements AnalyticsHub.AnalyticsTracker {
      @Override
      public void setUserId(String id) {
         Gdx.app.log("Firebase", "mockup setting user id: " + id);
      }

      @Override
      public void logLtvEvent(Bundle2 params) {
         Gdx.app.log("Firebase", (new StringBuilder()).append("mockup sending ads LTV event: ").append(params.toString()).toString());
      }

      @Override
      public void logNamedEvent(Bundle2 event) {
         Gdx.app.log("Firebase", (new StringBuilder()).append("mockup sending event: ").append(event.name).append(" with params: ").append(event.toString()).toString());
      }

      @Override
      public void recordException(Throwable error) {
         Gdx.app.log("Firebase", (new StringBuilder()).append("mockup recording crashLytics exception: ").append(error.getMessage()).toString());
         // The stack trace goes to standard error because the log line above carries only
         // getMessage(), which can be null.
         error.printStackTrace();
      }

      @Override
      public void logMessage(String message) {
         Gdx.app.log("Firebase", (new StringBuilder()).append("mockup logging crashLytics message: ").append(message).toString());
      }

      /**
       * The mock does nothing for logUserProperties and logEvents, not even logging.
       */
      @Override
      public void logUserProperties(String[]... args) {
      }

      @Override
      public void logEvents(Bundle2... eventData) {
      }
   }

   public interface AnalyticsTracker {
      void setUserId(String userId);

      void logLtvEvent(Bundle2 params);

      void logNamedEvent(Bundle2 event);

      void recordException(Throwable error);

      void logMessage(String message);

      void logUserProperties(String[]... properties);

      void logEvents(Bundle2... events);
   }
}
