/*
 * Runs one event handler with its bundle on the Android UI thread, where EventRouter.track posts
 * it, and then returns the bundle to the libGDX pool.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pools;
import support.Bundle2;

public final class CallbackDispatchTask implements Runnable {

    public final EventRouter.EventHandler callback;
    public final Bundle2 data;

    public CallbackDispatchTask(EventRouter.EventHandler callback, Bundle2 data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        EventRouter.EventHandler callback = this.callback;
        Bundle2 data = this.data;
        callback.handle(data);
        if (data != null) {
            // The free is posted to the libGDX application thread because libGDX pools are not
            // synchronized. The handler must not keep the bundle after handle returns, since the
            // pool may reuse it. A null bundle is skipped.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Pools.free(data);
                }
            });
        }
    }
}
