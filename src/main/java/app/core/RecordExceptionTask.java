package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class RecordExceptionTask implements Runnable {
    public final Throwable throwable;

    public RecordExceptionTask(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        Throwable throwable = this.throwable;
        // Posted by NativeCallbackBridge.recordException so the report is made on the UI thread.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
