/*
 * Reports the on-screen keyboard height on Android by watching global layout changes of a view. On
 * each change it passes the gap below the visible window frame to one registered listener as a
 * float. setListener replaces that listener, and heights are delivered only while one is set.
 */
package app.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import support.Callback;

import com.badlogic.gdx.Gdx;

public class KeyboardHeightObserver implements KeyboardHeightCallbacks.HeightListener {
    public Activity activity;
    public View view;
    public Callback<Float> listener;

    /**
     * Last nonzero gap measured in portrait and in landscape, respectively.
     */
    public int portraitHeight;
    public int landscapeHeight;

    public KeyboardHeightObserver(Activity activity, View view) {
        this.activity = activity;
        this.view = view;

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (KeyboardHeightObserver.this.view != null) {

                    Point size = new Point();

                    KeyboardHeightObserver.this.activity.getWindowManager().getDefaultDisplay().getSize(size);

                    Rect r = new Rect();
                    KeyboardHeightObserver.this.view.getWindowVisibleDisplayFrame(r);

                    // calculate screen height
                    int orientation = KeyboardHeightObserver.this.activity.getResources().getConfiguration().orientation;

                    int screenHeight = Gdx.graphics.getHeight();
                    // The gap is the backbuffer height minus the bottom of the visible frame: with
                    // height 1920 and bottom 1200 the listener gets 720; a zero gap means the
                    // keyboard is hidden.
                    int heightDifference = screenHeight - r.bottom;

                    if (heightDifference == 0) {
                        notifyHeight(0);
                    } else {
                        // Any nonzero gap, including a negative one, is stored for the current
                        // orientation and reported as is.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            portraitHeight = heightDifference;
                            notifyHeight(heightDifference);
                        } else {
                            landscapeHeight = heightDifference;
                            notifyHeight(heightDifference);
                        }
                    }
                }
            }
        });
    }

    public final void notifyHeight(int height) {
        // Reading the field once into a local keeps the null check and the call on the same
        // listener.
        Callback<Float> listener = this.listener;
        if (listener != null) {
            listener.invoke((float) (height));
        }
    }

    @Override
    public void setListener(Callback<Float> listener) {
        this.listener = listener;
    }
}
