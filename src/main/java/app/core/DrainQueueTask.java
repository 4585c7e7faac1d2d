/*
 * Writes each pending record in the store's write queue to its open progress file, holding the
 * store's monitor for the whole drain.
 */
package app.core;

public final class DrainQueueTask implements Runnable {
    public final ProgressStore queue;

    public DrainQueueTask(ProgressStore queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        ProgressStore queue = this.queue;
        synchronized (queue) {
            while (queue.writeQueue.size() != 0) {
                boolean result = queue.writeQueue.pop().writeTo(queue.progressFile);
                // A failed write sets loadFailed, but draining continues, so later records are
                // still attempted.
                if (!result) {
                    queue.loadFailed = true;
                }
            }
        }
    }
}
