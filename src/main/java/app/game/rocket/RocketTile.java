/*
 * Behavior for one of the two cells of a rocket: type 33 is the root, type 34 is its partner, and
 * both share one RocketBarState built by RocketTriggerListener. Slot calls feed the bar: setRow
 * adds a fill level, isSelected reports a full bar and getIndex returns the color stored in count.
 * Once the root is bound and has state, update steps the bar and queues a PlaneLaunchTask when the
 * bar is full, and drawTop draws the bar group over the cell.
 */
package app.game.rocket;

import app.core.GameConstants;
import app.audio.SoundBank;
import app.board.GameBoard;
import app.game.ScreenScale;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RocketTile extends LinkedNode implements Renderable, Slot {

    /**
     * Null until RocketTriggerListener runs; update and drawTop skip their work while it is null,
     * but the Slot methods read it without a check.
     */
    public RocketBarState state = null;

    public RocketTile(){

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public void setLevel(int level) {

    }

    @Override
    public int getIndex() {
        return state.count;
    }

    @Override
    public Cell getModel() {
        return resolve().cell;
    }

    @Override
    public boolean isSelected() {
        return state.fillLevel == RocketBarState.MAX_LEVEL;
    }


    @Override
    public void setRow(int row) {
        // The row argument is ignored. For example, level 5 becomes 6 and targetWidth becomes 6 /
        // 15 * 59 = 23.6; at level 15 the increment is capped back to 15.
        state.fillLevel = Math.min(++state.fillLevel, RocketBarState.MAX_LEVEL);
        if (state.fillLevel > 0) {
            state.fillPatch.setVisible(true);
            // Fill width grows with the level up to the full bar length
            state.targetWidth = ((float) state.fillLevel / (float) RocketBarState.MAX_LEVEL) * RocketBarState.FULL_FILL;
        }
    }

    @Override
    public Actor getActor() {
        return state.group;
    }

    @Override
    public void update(float deltaTime) {
        if (isRoot && state != null && cell != null) {
            state.step(deltaTime);

            // Launch while the bar is full and its fill is still catching up
            if (state.fillLevel == RocketBarState.MAX_LEVEL && state.isFilling()) {
                int nextRow;
                // The scan keeps the highest index where canSwap passes and ends at -1 when none
                // does; that index is then used as a column, both for cellToX and for the task.
                for (nextRow = GameConstants.boardHeight - 1; nextRow >= 0; --nextRow) {
                    if (GameBoard.getInstance().canSwap(nextRow, cell.row)) {
                        break;
                    }
                }
                float endX = Board.cellToX(nextRow) + GameConstants.cellSize;
                float offset = ScreenScale.getScaleX();
                float startX = GameBoard.getInstance().getX() + offset;
                // For example, an endX of 400 gives a speed of sqrt(1920 * 400), about 876.4; the
                // launch waits startX / 640 seconds.
                double speed = Math.sqrt(1920f * endX);

                SoundBank.play(80);
                GameBoard.getInstance().addAction(
                        Actions.delay(startX / 640f,
                                Actions.run(
                                        new PlaneLaunchTask(this, speed, 640f, ((endX + startX) / 640f), nextRow))));
                // The bar is drawn full at once, so the launch is queued on this frame only.
                state.fillPatch.setWidth(state.targetWidth);
            }
        }
    }

    @Override
    public void drawBase(Batch batch, float parentAlpha) {

    }

    @Override
    public void drawTop(Batch batch, float parentAlpha) {
        if (isRoot && state != null) {
            // The group is placed at the board origin plus the cell offset and then drawn straight
            // into the batch.
            float g = GameBoard.getInstance().getX() + cell.getX();
            float v1 = GameBoard.getInstance().getY() + cell.getY();
            final RocketBarState d = state;
            d.group.setPosition(g, v1);
            // Draw the progress bar group
            d.group.draw(batch, parentAlpha);
        }
    }

    /**
     * Tiles match when they share one RocketBarState, so a rocket's two cells match each other.
     */
    @Override
    public boolean matches(BaseEffect other) {
        if (this == other) return true;
        if (!(other instanceof RocketTile)) return false;
        RocketTile o = (RocketTile) other;
        return o.state == this.state;
    }

    /**
     * Type 33 sets isRoot and type 34 clears it, and other types leave it unchanged. The shared
     * listener is created and registered on the first bind and enabled again on every bind.
     */
    public void bind(Cell cell) {
        this.cell = cell;

        switch (cell.type) {
            case 33:
                isRoot = true;
                break;
            case 34:
                isRoot = false;
                break;
        }

        if (RocketTriggerListener.instance == null) {
            RocketTriggerListener.instance = new RocketTriggerListener();
            ListenerRegistry.getInstance().listeners.add(RocketTriggerListener.instance);
        }
        RocketTriggerListener.instance.enabled = true;
    }

    public RocketTile(Cell cell) {
        bind(cell);
    }
}
