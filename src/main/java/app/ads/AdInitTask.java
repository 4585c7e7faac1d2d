/*
 * Passes the stored Context to myTarget SDK setup when run. It reads MyTargetManager.a first, then
 * calls m8.a, i5.c().c and o8.a in that fixed order, on whichever thread runs this task.
 */
package app.ads;

import android.content.Context;

import com.my.target.common.MyTargetManager;
import com.my.target.i5;
import com.my.target.m8;
import com.my.target.o8;

public final class AdInitTask implements Runnable {
    public final Context context;

    public AdInitTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        // the value is read but not used
        int ignored = MyTargetManager.a;
        m8.a(ctx);
        i5.c().c(ctx);
        o8.a(ctx);
    }
}
