package app.ads.admob;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Retries a failed AdMob interstitial load with the same backoff as the MAX loads: 2^min(6,
 * failures) seconds, so 2 s after the first failure and at most 64 s. Run it on the UI thread;
 * the Handler binds to that thread's looper.
 */
public class RetryTask implements Runnable {
    public final InterstitialLoader scheduler;
    public int failures;

    public RetryTask(InterstitialLoader scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        failures++;
        new Handler().postDelayed(new RetryLoadRunnable(this),
                TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, failures))));
    }
}
