/*
 * Keeps the app-wide source of keyboard heights; until INSTANCE is replaced, the default ignores
 * listeners, so they receive no heights.
 */
package app.layout;

import support.Callback;

public class KeyboardHeightCallbacks {
    public static HeightListener DEFAULT = new HeightListener() {
        @Override
        public void setListener(Callback<Float> callback) {

        }
    };
    public static HeightListener INSTANCE = DEFAULT;

    public interface HeightListener {
        void setListener(Callback<Float> callback);
    }
}
