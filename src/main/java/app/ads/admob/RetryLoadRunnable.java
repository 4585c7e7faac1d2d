/*
 * Retries a non-forced ad load on the manager reached through the owning RetryTask's scheduler.
 */
package app.ads.admob;

public final class RetryLoadRunnable implements Runnable {
  public final RetryTask owner;

  public RetryLoadRunnable(RetryTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.scheduler.manager.requestAd(false);
  }
}
