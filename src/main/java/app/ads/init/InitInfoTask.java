/*
 * Runnable that passes the context to b_2.a and hands the returned value to the listener's a
 * method; any exception is printed and swallowed, so running it never fails outward.
 */
package app.ads.init;

import android.content.Context;

import com.ironsource.sdk.service.b_2;
import com.ironsource.sdk.service.d_2;

public final class InitInfoTask implements Runnable {
    public d_2 listener;
    public Context context;

    public InitInfoTask(d_2 listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            listener.a(b_2.a(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
