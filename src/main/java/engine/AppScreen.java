package engine;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of every screen the game shows: a libGDX Screen with the stage that init builds on the
 * shared sprite batch, and the back-key hook.
 */
public abstract class AppScreen implements Screen {
    public Stage shared;

    public abstract AppScreen init(Batch spriteBatch);

    /** Builds the screen's content on its stage, once the stage exists. */
    public void build() {
    }

    /** The back key. */
    public void onBack() {
    }

    /** Builds the level board and its layers; the level screens fill it in. */
    public void setupBoard() {
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
