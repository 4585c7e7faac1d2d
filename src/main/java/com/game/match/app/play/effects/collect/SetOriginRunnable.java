/*
 * Centers the image's origin, alignment value 1, so later scale and rotation pivot around its
 * middle.
 */
package com.game.match.app.play.effects.collect;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class SetOriginRunnable implements Runnable {
    public final Image image;

    public SetOriginRunnable(Image image) {
        this.image = image;
    }

    @Override
    public final void run() {
        this.image.setOrigin(1);
    }
}
