/*
 * Provides layout measurements from the Android activity. Grid spacing comes from a dimension
 * resource. The bottom margin and top offset come from display cutout insets, divided by
 * ScreenScale.getScale() to turn pixels into the game's units.
 */
package app.game;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.R;

public class ScreenInsets extends LayoutMetrics {
    public AndroidLauncher activity;

    public ScreenInsets(AndroidLauncher activity)
    {
        this.activity = activity;
    }

    @Override
    public float getSpacing() {
        // getDimensionPixelSize gives whole pixels, so the spacing is an integer value returned as
        // a float.
        return activity.getResources().getDimensionPixelSize(R.dimen.grid_inner_offset);
    }

    @Override
    public float getMargin() {
        int bottomSafeArea = 0;
        try {
            // DisplayCutout exists from API 28 on. Below that, or with no insets or no cutout, the
            // margin stays 0. Any exception is recorded and also yields 0.
            if(Build.VERSION.SDK_INT >= 28) {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                if(insets != null) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if(displayCutout != null) {
                        bottomSafeArea = displayCutout.getSafeInsetBottom();
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if(bottomSafeArea == 0) {
            return 0;
        }
        // For example, a 90-pixel bottom safe inset with a scale of 3 gives 30.
        return bottomSafeArea / ScreenScale.getScale();
    }

    @Override
    public float getOffset() {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                if(insets == null) { return 0; }
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if(displayCutout == null) { return 0; }
                // The top inset follows the same rule as the margin: 120 pixels at scale 2 give
                // 60. Older APIs, missing insets or cutout, and exceptions give 0.
                return displayCutout.getSafeInsetTop() / ScreenScale.getScale();
            }
            return 0;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0;
        }
    }
}
