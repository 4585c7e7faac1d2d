package app.screens;

import com.badlogic.gdx.Game;

import app.core.GameApp;

/**
 * Pairs the application with the libGDX Game whose screen it switches.
 */
public class ScreenRouter {
    public final GameApp owner;
    public final Game game;

    public ScreenRouter(GameApp owner, Game game) {
        this.owner = owner;
        this.game = game;
    }
}
