package app.game;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Holds the game's shared label shader (built by app.LabelShader on first use); GameApp.dispose()
 * frees it, so a later create() builds a fresh one.
 */
public class ShaderHolder {
    public static ShaderProgram shader;
}
