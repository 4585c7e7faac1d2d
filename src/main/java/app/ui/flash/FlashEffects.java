/*
 * Static helpers that launch flash effects. Each one takes a FlashEffect from the pool, places and
 * tints it, and works out clip lengths for vertical beams from the panel positions. The flash is
 * then added to the current board screen's sweep actors. flashUnit also starts a wave and plays a
 * sound.
 */
package app.ui.flash;

import app.skeleton.GameRegistry;
import app.core.GameSpeed;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.effect.BurstEffect;
import app.effect.WaveEffect;
import app.effects2.NamedGroup;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.ui.panel.MainPanelGroup;
import game.gem.Gem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;

public class FlashEffects {

    public static Color defaultTint = new Color().set(Color.WHITE);

    static {
        new Color().set(defaultTint).mul(0.5f,0.5f,0.5f,1);
    }

    public static void flashAt(int x, int y, boolean horizontal, Color tint) {
        spawnFlash(Board.cellCenterX(x), Board.cellCenterY(y), horizontal, tint);
    }

    /**
     * Each flash takes the given tint. Vertical flashes are clipped so the beam stops at the upper
     * panel going up and at the bottom panel going down.
     */
    public static void spawnFlash(float x, float y, boolean horizontal, Color tint) {
        FlashEffect flash = Pools.obtain(FlashEffect.class);
        flash.setX(x);
        flash.setY(y);
        flash.mirrored = horizontal;
        flash.tint = tint;

        if (!horizontal) {
            // 셀과 상단 패널의 Y값 차이
            NamedGroup group = GameRegistry.inventory;
            int panelState = MainPanelGroup.panelState;

            // Both named panels must be present in the inventory group.
            float upperPanelY = group.children.get("UPPER_PANEL").getY();
            float bottomPanelTopY = group.children.get("BOTTOM_PANEL").getTop();
            float cellY = GameBoard.getInstance().getY();
            float gap = upperPanelY - cellY;
            float gap2 = cellY - bottomPanelTopY;


            // Example: an upper panel at 900, the board at 100 and a flash at y 300 give gap 800
            // and topClip 500; with the bottom panel's top at 40, gap2 is 60 and bottomClip is
            // 360.
            flash.topClip = Math.round(gap - y);
            flash.bottomClip = Math.round(y + gap2);

        }
        flash.elapsed = 0;
        BoardScreen.current.addSweepActor(flash);
    }

    public static void flashUnit(Gem unit, HashSet<Gem> connectedTiles) {
        float centerX = unit.getCenterX();
        float centerY = unit.getCenterY();

        // Gem type 2 gives a horizontal flash, and any other type gives a vertical one.
        boolean hori = unit.type == 2;
        Color tint = BurstEffect.colorFor(unit);

        spawnFlash(centerX, centerY, hori, tint);
        WaveEffect wave = WaveEffect.createFromGem(unit, connectedTiles);
        // Both wave settings follow game speed: speedScale 2 gives baseY 0.2 and PopupBase 4000.
        wave.baseY = 0.40f / GameSpeed.getInstance().speedScale;
        wave.PopupBase = GameSpeed.getInstance().speedScale * 2000;

        SoundBank.play(53);
    }
}
