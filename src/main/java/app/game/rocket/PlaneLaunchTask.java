/*
 * Runnable that launches a rocket's plane. It starts a WaveEffect on the tile's row and adds a
 * FloatingLabelActor sized and placed from the rocket bar group, with its end x at the target
 * column. It then plays sound 79, clears both rocket cells and unlinks the tile from its partner.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.effects.actions.EffectManager;
import app.effect.WaveEffect;
import app.game.move.FloatingLabelActor;
import app.fx.particle.util.EffectUtils;
import app.game.board.BoardScreen;

// Lambda implementation for Runnable
public final class PlaneLaunchTask implements Runnable {

    public final RocketTile tile;
    public final double speed;
    public final float startX;
    public final float angle;
    public final int column;

    public PlaneLaunchTask(RocketTile tile, double speed, float startX, float angle, int column) {
        this.tile = tile;
        this.speed = speed;
        this.startX = startX;
        this.angle = angle;
        this.column = column;
    }

    @Override
    public final void run() {
        RocketTile tile = this.tile;
        double speed = this.speed;
        float startX = this.startX;
        float angle = this.angle;
        int column = this.column;
        WaveEffect wave = WaveEffect.createAt(0, tile.cell.row, 1, 0);
        // These fields receive speed, startX and angle as passed in; RocketTile passes 640 as
        // startX.
        wave.PopupBase = (float) speed;
        wave.lowRow = startX;
        wave.baseY = angle;

        FloatingLabelActor label = new FloatingLabelActor();
        RocketBarState state = tile.state;

        label.labelLayer = tile.state;
        label.row = tile.cell.row;
        label.column = column;
        label.speed = startX;
        label.setWidth(state.group.getWidth());
        label.setHeight(label.labelLayer.group.getHeight());
        label.startX = label.labelLayer.group.getX();

        float boardY = GameBoard.getInstance().getY();
        label.startY = Board.cellToY(label.row) + boardY;

        // This places the label's right edge at the right edge of the target column:
        // cellToX(column) + cellSize minus the label width.
        label.endX = Board.cellToX(column) + GameConstants.cellSize - label.getWidth();
        label.elapsed = 0f;
        label.duration = EffectUtils.castAnim.getAnimationDuration();

        label.setColor(1f, 1f, 1f, 1f);
        label.setPosition(0f, 0f);
        label.setSize(label.getWidth(), label.getHeight());

        SoundBank.play(79);
        BoardScreen.current.addToLayer(label, 1);

        // The cell types are cleared and the effect is spawned before the links are nulled,
        // because each of these steps reads tile.cell or tile.parent.
        tile.cell.setType(0);
        tile.parent.cell.setType(0);

        EffectManager.getInstance().spawn(tile.cell, 33, 0, true);
        // After this unlinking tile.cell is null, so a second run of this task would fail;
        // RocketTile.update also stops once cell is null.
        tile.parent.cell = null;
        tile.parent.parent = null;
        tile.parent = null;
        tile.cell = null;
    }
}
