/*
 * Converts a raw float before passing it on: with scale 2 and scaleY 10, an input of 720 becomes
 * 720 / 2 - 10 = 350.
 */
package app.layout;

import app.game.ScreenScale;
import support.Callback;

public final class ScaledFloatListener implements Callback {
    public final Callback delegate;

    @Override
    public final void invoke(Object obj) {
        delegate.invoke(((float) obj / ScreenScale.getScale()) - ScreenScale.getScaleY());
    }


    public ScaledFloatListener(Callback callback) {
        this.delegate = callback;
    }
}
