package app.game;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The game's shared custom shader; GameApp.dispose() frees it.
 */
public class ShaderHolder {
    public static ShaderProgram shader;
}
