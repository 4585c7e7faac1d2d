/*
 * Abstract renderer base holding two texture regions and a clock that subclasses advance while
 * drawing.
 */
package app.effects.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class TwoRegionRenderer extends DrawableEffect {
    public TextureRegion firstRegion;
    public TextureRegion secondRegion;
    public float       time;
}
