/*
 * Runnable that sets the Firebase Analytics user id through the shared Analytics instance. Unlike
 * the user-property task, it catches nothing, so a failure propagates on the thread running it.
 */
package app.core;

import app.game.Analytics;

public final class SetUserIdTask implements Runnable {
    public final String userId;

    public SetUserIdTask(String userId) {
        this.userId = userId;
    }

    @Override
    public final void run() {
        String userId = this.userId;
        Analytics.getInstance2().firebase.setUserId(userId);
    }
}
