/*
 * Logs the MAX reward and hands it to AdManager.clearPendingCallback on whichever thread runs this
 * task.
 */
package app.ads2;

import app.game.AdManager;

import com.badlogic.gdx.Gdx;

public final class RewardGrantTask implements Runnable {
    public static final RewardGrantTask INSTANCE = new RewardGrantTask();

    @Override
    public final void run() {
        Gdx.app.log(MaxAdManager.TAG, "rewarded reward");

        AdManager.clearPendingCallback();
    }
}
