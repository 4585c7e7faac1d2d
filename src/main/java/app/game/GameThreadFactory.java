package app.game;

import java.util.concurrent.ThreadFactory;

/**
 * Worker threads for background loads: daemon threads below normal priority, so they neither keep
 * the process alive nor compete with the render thread.
 */
public class GameThreadFactory implements ThreadFactory {
    public int count;

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "game-worker-" + (++count));
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
