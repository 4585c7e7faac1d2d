package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Product addition to libGDX: a TextField built from text alone, with a shared style. Its font is
 * drawn through the distance-field shader when it is a DistanceFieldFont.
 */
public class DistanceFieldFontTextField extends TextField {
    /** Shared style; created on first use with libGDX's own font in white when nothing set it. */
    public static TextFieldStyle style;
    private static ShaderProgram distanceFieldShader;

    public DistanceFieldFontTextField(String text) {
        super(text, defaultStyle());
    }

    private static TextFieldStyle defaultStyle() {
        if (style == null) style = new TextFieldStyle(new BitmapFont(), Color.WHITE, null, null, null);
        return style;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!(getStyle().font instanceof DistanceFieldFont)) {
            super.draw(batch, parentAlpha);
            return;
        }
        if (distanceFieldShader == null) distanceFieldShader = DistanceFieldFont.createDistanceFieldShader();
        ShaderProgram previous = batch.getShader();
        batch.setShader(distanceFieldShader);
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }
}
