/*
 * Supplies device and app values to the loading code's InfoSource interface from an Android
 * launcher activity. Display metrics are read once in the constructor, and the advertising-ID info
 * is fetched lazily on first use and cached in adInfo. Most getters read Build fields, fixed
 * strings, the launcher or the cached metrics. The memory figure and the ad info use system calls
 * whose failures are recorded to Crashlytics and turned into fallback values.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import c.g.a.a.d1.loading.InfoProvider;

import java.io.InputStream;

public class AndroidDeviceInfo implements InfoProvider.InfoSource {
    public AndroidLauncher launcher;
    public DisplayMetrics displayMetrics;
    /**
     * Cached advertising-ID info; it stays null until a fetch succeeds, so a failed fetch is
     * retried on the next getter call.
     */
    public AdvertisingIdClient.Info adInfo;

    public AndroidDeviceInfo(AndroidLauncher launcher) {
        this.launcher = launcher;
        displayMetrics = new DisplayMetrics();
        // Metrics come from the default display at construction and are not refreshed afterward,
        // for example after rotation.
        this.launcher.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public InputStream openRawStream(String name) {
        // Resolves the raw resource id by name in the app's own package; an unknown name yields id
        // 0, for which openRawResource throws Resources.NotFoundException.
        return launcher.getResources().openRawResource(launcher.getResources().getIdentifier(name, "raw", launcher.getPackageName()));
    }

    @Override
    public String getInstallerName() {
        // Returns the Android release string from Build.VERSION.RELEASE.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsName() {
        // Returns the device manufacturer.
        return Build.MANUFACTURER;
    }

    @Override
    public String getPackageName() {
        return "example.dots.factory";
    }

    @Override
    public String getVersionName() {
        return "1.0.6";
    }

    @Override
    public int getVersionCode() {
        // Returns the launcher's state field as the version code.
        return launcher.state;
    }

    @Override
    public String getLocale() {
        return "android";
    }

    @Override
    public String getFlavor() {
        // Returns the Adjust device id as the Adjust SDK reports it at call time.
        return Adjust.getAdid();
    }

    @Override
    public int getScreenDensity() {
        long screenSizeInLong = 0;
        try {
            // Total device memory in megabytes
            ActivityManager actManager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            // Total device RAM in bytes divided by 1,048,576 gives whole megabytes; for example,
            // 4,294,967,296 bytes gives 4096.
            screenSizeInLong = memInfo.totalMem / (1024 * 1024);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // Any failure, such as a missing ActivityManager, is recorded and reported as 0.
            return 0;
        }
        return (int) screenSizeInLong;
    }

    @Override
    public int getSdkLevel() {
        // Screen height in pixels, taken from the cached metrics.
        return displayMetrics.heightPixels;
    }

    @Override
    public int getRetryCount() {
        // Screen width in pixels, taken from the cached metrics.
        return displayMetrics.widthPixels;
    }

    @Override
    public String getAdvertisingIdLabel() {
        if (adInfo == null) {
            // Fetches on the first call; if the fetch fails, the label falls back to "error".
            adInfo = fetchAdInfo();
        }
        return adInfo != null ? adInfo.getId() : "error";
    }

    @Override
    public boolean isAdTrackingEnabled() {
        if (adInfo == null) {
            adInfo = fetchAdInfo();
        }
        // Reports the limit-ad-tracking flag from the cached info, or false when no info could be
        // fetched.
        return adInfo != null ? adInfo.isLimitAdTrackingEnabled() : false;
    }

    /**
     * Queries Google Play services for the advertising ID. The call blocks and fails on the main
     * thread, and any failure is recorded to Crashlytics and returned as null.
     */
    public final synchronized AdvertisingIdClient.Info fetchAdInfo() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(launcher);
        } catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
            return null;
        }

    }
}
