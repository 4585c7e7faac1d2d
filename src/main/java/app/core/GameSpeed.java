/*
 * Keeps one shared speed multiplier. The first getInstance call reads it from preferences (default
 * 1.0) and applies it. Each setSpeedScale call stores the value and its square root, writes it
 * back to preferences, and recomputes the grid, swap and effect timings. At scale 2, swapDuration
 * becomes 0.085, bounceScale 2.22 and normalScale 0.45.
 */
package app.core;

import app.board.swap.MapGrid;
import app.board.swap.SwapAnimation;
import app.fx.particle.util.EffectUtils;
import app.render.move.ChainMoveAction;

/**
 * Game speed multiplier, persisted in preferences and pushed to the animation timings.
 */
public class GameSpeed {
    public static GameSpeed instance = null;

    public static GameSpeed getInstance() {
        if (instance == null) {
            instance = new GameSpeed();
            instance.speedScale = GameApp.getSettings().prefs.getFloat("game.speed.scale.pref", 1.0f);
            instance.setSpeedScale(instance.speedScale);
        }
        return instance;
    }

    public float speedScale = 1.0f;
    public float speedSqrt = 1.0f;

    public void setSpeedScale(float speedScale) {
        this.speedScale = speedScale;
        speedSqrt = (float)Math.sqrt(speedScale);
        GameApp.getSettings().prefs.putFloat("game.speed.scale.pref", this.speedScale).flush();
        MapGrid.configure(speedScale);
        SwapAnimation.swapDuration = 0.17f / speedScale;
        SwapAnimation.bounceScale = 1.11f * speedScale;
        SwapAnimation.normalScale = 0.9f / speedScale;
        EffectUtils.updateReverseFrames();
        EffectUtils.updateFrameDurations();
        ChainMoveAction.updateScale();
    }
}
