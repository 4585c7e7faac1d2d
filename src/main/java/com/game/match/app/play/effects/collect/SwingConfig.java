/*
 * Holds a shared, mutable default swing amount of 0.16.
 */
package com.game.match.app.play.effects.collect;

import com.badlogic.gdx.math.Interpolation;

public class SwingConfig {
    public static float defaultSwing = 0.2F - 0.04F;

    static {
        new Interpolation.Swing(1.5F);
    }

}
