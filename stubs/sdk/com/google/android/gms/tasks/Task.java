// Stand-in for Google Play services' Task: an already finished task (failed when it holds an
// exception) whose listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Task<T> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        if (exception != null)
            main.post(() -> listener.onFailure(exception));
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        main.post(() -> listener.onComplete(this));
        return this;
    }
}
