/*
 * Handles an event by making sure the launcher may write external storage. Below API 23 it does
 * nothing. When Android says a rationale should be shown, it shows a long toast pointing to App
 * Settings. Otherwise it requests the permission with request code 1.
 */
package app.core;

import android.os.Build;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import java.util.Objects;
import support.Bundle2;

public final class StoragePermissionListener implements EventRouter.EventHandler {
    public final EventRouter activity;

    @Override
    public final void handle(Bundle2 bundle) {
        EventRouter router = this.activity;
        Objects.requireNonNull(router);
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED, so an already granted permission needs no
        // request.
        if (router.launcher.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(router.launcher, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Toast.makeText(
                    router.launcher,
                    "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }
        ActivityCompat.requestPermissions(router.launcher, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    public StoragePermissionListener(EventRouter activity) {
        this.activity = activity;
    }
}
