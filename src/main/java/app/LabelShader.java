package app;

import app.game.ShaderHolder;

import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The shader labels are drawn with (GroupedLabel, ShaderLabel): libGDX's distance-field font
 * shader, created on first use and shared. It is kept in ShaderHolder.shader, which
 * GameApp.dispose() frees.
 */
public final class LabelShader {
    private LabelShader() {
    }

    public static ShaderProgram get() {
        if (ShaderHolder.shader == null) ShaderHolder.shader = DistanceFieldFont.createDistanceFieldShader();
        return ShaderHolder.shader;
    }
}
