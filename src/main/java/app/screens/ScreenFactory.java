package app.screens;

import com.badlogic.gdx.Screen;

import app.core.GameApp;

/**
 * A screen that builds itself for the application once it is instantiated by class.
 */
public interface ScreenFactory {
    Screen create(GameApp owner);
}
