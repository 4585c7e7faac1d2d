package app.popup.actions;

import support.Callback;

/**
 * Casts its argument to Float, so any other argument type throws ClassCastException.
 */
public final class FloatCallback implements Callback {
    public static final FloatCallback INSTANCE = new FloatCallback();

    @Override public void invoke(Object o) {
        Float value = (Float) o;
        int savedRewardTarget = EditProfilePopup.UNUSED_ID;
    }
}
