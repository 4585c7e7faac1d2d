package app.game;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Global graphics settings, applied before the renderers are built.
 */
public class GameSetup {
    public static void init() {
        // Uniforms a shader declares but does not use are skipped instead of failing the draw.
        ShaderProgram.pedantic = false;
    }
}
