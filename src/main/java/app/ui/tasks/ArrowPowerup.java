/*
 * Fires the arrow powerup along one row. It picks the target column, then schedules two board
 * actions timed to the arrow's flight: a ColumnDropTask built from the row, and later
 * ResumeSpeedTask. It then configures a pooled FlyingArrowActor, which flies to the column and
 * animates, plays a sound and adds the actor to the board screen. Finally it logs the use and
 * refreshes the arrow slot's displayed count.
 */
package app.ui.tasks;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.core.GameApp;
import app.core.GameConstants;
import app.fx.particle.util.EffectUtils;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.assets.Assets;
import app.ui.boost.BoostSlot;
import app.ui.panel.MainPanelGroup;
import game.board.hud.BottomPanel;
import support.Bundle2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Pools;

public class ArrowPowerup implements PowerupHandler {

    @Override
    public void apply(int ignored, int row) {
        int column;
        // Scans from index boardHeight - 1 down to 0 for the first cell in this row that canSwap
        // accepts; if none does, column ends at -1 and is used as-is below.
        for (column = GameConstants.boardHeight - 1; column >= 0; column--) {
            if (GameBoard.getInstance().canSwap(column, row)) break;
        }
        float targetX = Board.cellToX(column) + GameConstants.cellSize;
        float screenOffset = ScreenScale.getScaleX();
        float boardX = GameBoard.getInstance().getX();
        float startX = boardX + screenOffset;
        // Delays are timed to the arrow's flight speed of 1050 units per second.
        float duration1 = startX / 1050;
        // For example, startX 300 and targetX 500 give delays of about 0.286 s and 0.762 s.
        float duration2 = (targetX + startX) / 1050;
        // Both delays run in parallel on the board, so the drop fires before ResumeSpeedTask
        // whenever targetX is positive.
        ParallelAction actions = Actions.parallel(Actions.delay(duration1, Actions.run(new ColumnDropTask(row))), Actions.delay(duration2, Actions.run(ResumeSpeedTask.INSTANCE)));
        GameBoard.getInstance().addAction(actions);
        // Pooled actor, so every field the flight reads is set here. offsetX starts at minus
        // (board x + screen scale + arrow width), and the arrow moves right from there.
        FlyingArrowActor target = Pools.obtain(FlyingArrowActor.class);
        // The frame is drawn at two thirds of its pixel size.
        float scale = 1 / 1.5f;
        target.row = row;
        target.column = column;
        target.speed = 1050;
        TextureRegion localAnimFrame = ((TextureRegion) EffectUtils.castAnim.getKeyFrame(0));
        target.frame = localAnimFrame;
        target.width = localAnimFrame.getRegionWidth() * scale;
        target.height = target.frame.getRegionHeight() * scale;
        target.offsetX = -(GameBoard.getInstance().getX()) - ScreenScale.getScaleX() - target.width;
        float cellY = Board.cellToY(row);
        float cellSize = GameConstants.cellSize;
        float arrowHeight = target.height;
        // Centres the arrow vertically on the row's cell.
        target.offsetY = cellY + cellSize / 2f - arrowHeight / 2f;
        float cellX = Board.cellToX(column);
        cellSize = GameConstants.cellSize;
        // The flight stops when the arrow's right edge reaches the right edge of the target cell.
        target.targetX = cellX + cellSize - target.width;
        // Zero elapsed is what FlyingArrowActor.act treats as still flying.
        target.elapsed = 0.0f;
        target.duration = EffectUtils.castAnim.getAnimationDuration();
        target.soundPlayed = false;
        target.setColor(1, 1, 1, 1);
        target.setPosition(0, 0);
        target.setSize(target.width, target.height);
        SoundBank.play(79);
        BoardScreen.current.addToLayer(target, 1);
        Bundle2 bundle = Bundle2.obtain();
        bundle.put("type", "arrow");
        GameApp.instance.logEvent("Powerup_Use", bundle);
        Assets.putInt("ARROW_ID", -1);
        int layer = MainPanelGroup.DEFAULT_LAYER;
        // These casts require a BottomPanel under BOTTOM_PANEL and a BoostSlot under ARROW; the
        // count shown is reread from Assets rather than computed here.
        BottomPanel bottomPanel = (BottomPanel) BoardScreen.current.mainPanel.children.get("BOTTOM_PANEL");
        float arrowX = BottomPanel.arrowX;
        BoostSlot slot = (BoostSlot) bottomPanel.children.get("ARROW");
        int count = Assets.getBoostCount("ARROW_ID");
        slot.boost.setCount(count);
    }
}
