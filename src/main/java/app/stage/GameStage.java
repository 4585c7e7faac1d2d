package app.stage;

import app.core.GameApp;
import app.core.GameConstants;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Game stage whose root is sized to the design size and centered in the world.
 */
public class GameStage extends Stage {

    /**
     * Draws with the shared sprite batch. layoutRoot runs after super so it can read the world
     * size that the viewport set in its constructor.
     */
    public GameStage() {
        super(new AspectViewport(), GameApp.instance.spriteBatch);
        layoutRoot();
    }

    public GameStage(Batch batch) {
        super(new AspectViewport(), batch);
        layoutRoot();
    }

    public float getRootX() {
        return getRoot().getX();
    }

    public float getRootY() {
        return getRoot().getY();
    }

    @Override
    public AspectViewport getViewport() {
        return (AspectViewport) super.getViewport();
    }

    /**
     * Sizes the root to the design size and centers it in the world.
     */
    public void layoutRoot() {
        // The root takes designWidth as its width and designHeight as its height.
        getRoot().setSize(GameConstants.designWidth, GameConstants.designHeight);
        // Half the spare world space goes on each side. For example, a world 40 units wider than
        // the root gives x = 20.
        getRoot().setX((getViewport().getWorldWidth()-GameConstants.designWidth)/2);
        getRoot().setY((getViewport().getWorldHeight()-GameConstants.designHeight)/2);
    }
}
