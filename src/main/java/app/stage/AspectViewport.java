/*
 * Viewport that keeps the design width or the design height fixed and widens the world on the
 * other axis to the screen's aspect ratio. The constructor picks the axis and world size once from
 * the screen size at that moment. update only scales that world to the screen and centres it.
 */
package app.stage;

import app.core.GameConstants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Game viewport - keeps the design size on one axis and fills the screen on the other.
 */
public class AspectViewport extends Viewport {

    public Scaling scaling;

    public AspectViewport(){
        // Both ratios are height over width. A 1000×2000 screen against a 500×800 design gives 2.0
        // ≥ 1.6, so the world becomes 500×1000 and fills on x.
        float cam_r = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        float tar_r = GameConstants.designHeight / GameConstants.designWidth;
        if(cam_r >= tar_r){
            setWorldSize(GameConstants.designWidth, GameConstants.designWidth * ((float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()));
            scaling = Scaling.fillX;
        }else{
            setWorldSize(GameConstants.designHeight * ((float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight()),GameConstants.designHeight);
            scaling = Scaling.fillY;
        }
        // The camera is created here, so the viewport has one before the first update call.
        setCamera(new OrthographicCamera());
    }

    @Override
    public void update (int screenWidth, int screenHeight, boolean centerCamera) {
        // Scales the world to the screen along the chosen axis; the world size itself is not
        // recomputed on resize.
        Vector2 scaled = scaling.apply(getWorldWidth(), getWorldHeight(), screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        // Center.
        setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        apply(centerCamera);
    }
}
