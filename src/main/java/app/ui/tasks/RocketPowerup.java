/*
 * Launches the rocket powerup on column x. It schedules a SetPositionTask on the board after a
 * computed delay and spawns a pooled FallingEffect that travels between the two HUD panels. It
 * then logs a use event and updates the stored rocket count and the slot's label.
 */
package app.ui.tasks;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameApp;
import app.core.GameConstants;
import app.assets.Assets;
import app.effects.particles.ParticleEffects;
import app.effects2.NamedGroup;
import app.fx.particle.util.EffectUtils;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.skeleton.GameRegistry;
import app.ui.boost.BoostSlot;
import game.board.hud.BottomPanel;
import support.Bundle2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public class RocketPowerup implements PowerupHandler {
    @Override
    public void apply(int x, int y) {
        NamedGroup hud = GameRegistry.inventory;
        // Half of the vertical gap between the panels after removing baseWidth.
        float paddingY = (hud.children.get("UPPER_PANEL").getY() - hud.children.get("BOTTOM_PANEL").getTop() - GameConstants.baseWidth) / 2;

        // Constant acceleration of 640: speed v = sqrt(2 * a * s), time t = 2 * s / v
        double fallDistance = Math.sqrt(paddingY * 1280f + 0f);
        // travelDistance is the speed after a further baseWidth from speed fallDistance, sqrt(v*v
        // + 2*640*baseWidth); the task's third argument, 2*baseWidth/(v0+v1), is the time for that
        // stretch.
        double travelDistance = Math.sqrt(fallDistance * fallDistance + GameConstants.baseWidth * 1280f);

        SoundBank.play(80);

        // With paddingY 40, fallDistance is sqrt(51200) ≈ 226.3, and the delay is 40 / 226.3 * 2 ≈
        // 0.35 s.
        GameBoard.getInstance().addAction(Actions.delay(
                (float) (paddingY / fallDistance * 2),
                Actions.run(new SetPositionTask(x, fallDistance, GameConstants.baseWidth / (travelDistance + fallDistance) * 2)))
        );

        FallingEffect fall = Pools.obtain(FallingEffect.class);
        float top = hud.children.get("BOTTOM_PANEL").getTop() - GameBoard.getInstance().getY();
        float bot = hud.children.get("UPPER_PANEL").getY() - GameBoard.getInstance().getY();

        fall.bounds.set(-ScreenScale.getScaleX(), hud.children.get("BOTTOM_PANEL").getTop(), 480 + ScreenScale.getScaleX() * 2,
                hud.children.get("UPPER_PANEL").getY() - hud.children.get("BOTTOM_PANEL").getTop());
        fall.velocity = 0;
        fall.acceleration = 640;
        fall.startVelocity = 0;
        fall.region = EffectUtils.sparkRegion;
        fall.width = fall.region.getRegionWidth() * (1 / 1.5f);
        fall.height = fall.region.getRegionHeight() * (1 / 1.5f);
        // Centres the sprite horizontally in the cell of column x.
        fall.offsetX = Board.cellToX(x) + GameConstants.cellSize / 2f - fall.width / 2;
        // Both start fields are set because a newly created pool object has not yet passed through
        // reset.
        fall.startY = top - fall.height;
        fall.positionY = top - fall.height;
        fall.landY = bot;

        fall.setColor(1, 1, 1, 1);
        fall.setPosition(0, 0);
        fall.setSize(fall.width, fall.height);
        fall.effect = ParticleEffects.rocketPool.obtain();

        BoardScreen.current.addToLayer(fall, 1);

        Bundle2 bundle = new Bundle2();
        bundle.put("type", "rocket");
        GameApp.instance.logEvent("Powerup_Use", bundle);

        Assets.putInt("ROCKET_ID", -1);
        ((BoostSlot) ((BottomPanel) hud.children.get("BOTTOM_PANEL")).children.get("ROCKET")).boost
                .setCount(Assets.getBoostCount("ROCKET_ID"));
    }
}
