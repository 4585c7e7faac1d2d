/*
 * Runs once to launch one or more waves from an origin cell and to schedule cell flashes around
 * it. perform consumes the optional target gem, builds PushWaveAction instances through the shared
 * Builder and adds them to the board. Each wave then acts every frame: it moves its front cell by
 * cell, nudges neighbouring gems, queues cell moves and hits gems within the distance travelled,
 * until its time runs out. Exclusion sets come from SetPool, and each wave owns the set it
 * receives and releases it when it ends.
 */
package app.effect;

import app.board.GameBoard;
import app.board2.SetPool;
import app.core.GameConstants;
import app.fx.particle.util.EffectUtils;
import app.game.hud.action.OnceAction;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.game.rocket.TargetFinder;
import app.util.Assets;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

public class WaveEffect2 extends OnceAction {
    public Gem target;
    public float originX, originY;
    public int rows, columns, unitType, level;
    /**
     * speed, distance and offset become each wave's maxTime, starting velocity and acceleration.
     */
    public float speed = GameConstants.highlightAlpha;
    public float distance = 1050.0F;
    public float offset = 0;

    public HashSet<Gem> excluded;

    @Override
    public void perform() {
        GameBoard b = GameBoard.getInstance();
        // With a target, its colour and type set the waves' kind and level and the gem is popped;
        // without one, a fixed kind and level are used.
        if (target != null) {
            unitType = target.color;
            level = target.type;
            target.release();
            if (!target.isDestroying()) {
                target.addFallAction(GameConstants.dimAlpha);
                target.setPopping(true);
                EffectUtils.playHitEffect(target);
            }
        } else {
            unitType = 7;
            level = 3;
        }
        // rows of zero gives one wave with vertical set, and columns of zero gives one horizontal
        // wave; in these two branches the excluded set itself goes to the wave, which releases it
        // when done.
        if (rows == 0) {
            PushWaveAction.Builder builder = PushWaveAction.Builder.obtain();
            builder.setSize(unitType, level)
                    .setPosition(originX + GameConstants.cellSize / 2f, originY + GameConstants.cellSize / 2f);
            builder.action.velocity = distance;
            builder.action.maxTime = speed;
            builder.action.acceleration = offset;
            builder.setSpreadOutward().setExcluded(excluded);
            b.addAction(PushWaveAction.fromBuilder(builder));
        }
        else if (columns == 0) {
            PushWaveAction.Builder builder = PushWaveAction.Builder.obtain();
            builder.setSize(unitType, level)
                    .setPosition(originX + GameConstants.cellSize / 2f, originY + GameConstants.cellSize / 2f);
            builder.action.velocity = distance;
            builder.action.maxTime = speed;
            builder.action.acceleration = offset;
            builder.setSpreadInward().setExcluded(excluded);
            b.addAction(PushWaveAction.fromBuilder(builder));
        }
        else {
            // Otherwise each of the rows × columns cells gets both a vertical and a horizontal
            // wave, each with its own copy of the excluded set, as every wave releases its set when
            // it ends; the set handed in is released once, after the loop. For rows 1 and columns 3
            // that is six waves, centred at originX + cellSize/2 + j·cellSize.
            for (int i = 0; i<rows; i++) {
                for (int j = 0; j<columns; j++) {
                    PushWaveAction.Builder builder = PushWaveAction.Builder.obtain();
                    builder.setSize(unitType, level)
                            .setPosition(originX + GameConstants.cellSize / 2f + j* GameConstants.cellSize,
                                    originY + GameConstants.cellSize / 2f + i * GameConstants.cellSize);
                    builder.action.velocity = distance;
                    builder.action.maxTime = speed;
                    builder.action.acceleration = offset;
                    builder.setSpreadOutward().setExcluded(copyOfExcluded());
                    b.addAction(PushWaveAction.fromBuilder(builder));

                    builder = PushWaveAction.Builder.obtain();
                    builder.setSize(unitType, level)
                            .setPosition(originX + GameConstants.cellSize / 2f + j* GameConstants.cellSize,
                                    originY + GameConstants.cellSize / 2f + i * GameConstants.cellSize);
                    builder.action.velocity = distance;
                    builder.action.maxTime = speed;
                    builder.action.acceleration = offset;
                    builder.setSpreadInward().setExcluded(copyOfExcluded());
                    b.addAction(PushWaveAction.fromBuilder(builder));
                }
            }
            SetPool.release(excluded);
        }

        // Cell under the centre of the origin. It flashes first; then, for each distance from 1 to
        // max(tileTypes, boardHeight) - 1, the cells that far left and right on each of the rows
        // rows flash, and the cells that far above and below on each of the columns columns.
        int cellX = Board.toCellX(Math.round(originX) + GameConstants.cellSize / 2f),
                cellY = Board.toCellY(Math.round(originY) + GameConstants.cellSize / 2f);
        if (b.isWithinBoard(cellX, cellY)) b.getCell(cellX, cellY).flashAfter(speed);
        for (int radius = 1; radius < Math.max(GameConstants.tileTypes, GameConstants.boardHeight); radius++) {
            for (int ii = 0; ii < rows; ii++) {
                int x1 = cellX + radius, y = cellY + ii;
                if (b.isWithinBoard(x1, y)) {
                    b.getCell(x1, y).flashDelayed(speed, false);
                }
                int x2 = cellX - radius;
                if (b.isWithinBoard(x2, y)) {
                    b.getCell(x2, y).flashDelayed(speed, false);
                }
            }
            for (int jj = 0; jj < columns; jj++) {
                int x = cellX + jj, y1 = cellY + radius;
                if (b.isWithinBoard(x, y1)) {
                    b.getCell(x, y1).flashDelayed(speed, true);
                }
                int y2 = cellY - radius;
                if (b.isWithinBoard(x, y2)) {
                    b.getCell(x, y2).flashDelayed(speed, true);
                }
            }
        }
    }

    @Override
    public void reset() {
        // rows, columns, origin and excluded are not cleared here, so each use sets them before
        // perform runs.
        super.reset();
        this.target = null;
        this.level = 0;
        this.unitType = 0;
        this.offset = 0;
        this.speed = GameConstants.highlightAlpha;
        this.distance = 1050.0F;
    }

    /** A pooled copy of the excluded set for one wave, or null when there is none. */
    private HashSet<Gem> copyOfExcluded() {
        if (excluded == null) return null;
        HashSet<Gem> copy = SetPool.obtain();
        copy.addAll(excluded);
        return copy;
    }

    public static class PushWaveAction extends Action {
        /**
         * columnIndex and rowIndex carry the kind and level from setSize and are passed on to
         * queueMove and addLineImmediate. colLeft, colRight, rowHigh and rowLow are the cells the
         * front has reached, travel is the distance covered in pixels, and visited holds one flag
         * per column or row index.
         */
        public int columnIndex, rowIndex, rowHigh, rowLow, colLeft, colRight;
        public float startX;
        public float baseY;
        public float velocity;
        public float travel;
        public float acceleration;
        public float elapsed;
        public boolean finished;
        public float maxTime;
        public boolean vertical;
        public HashSet<Gem> affected2;
        public TargetFinder verticalQueue;
        public TargetFinder horizontalQueue;
        public boolean[] visited;

        public static PushWaveAction fromBuilder(Builder builder) {
            // Actions.action takes an instance from the libGDX pool, so the builder's template is
            // copied field by field and never added itself.
            PushWaveAction action = Actions.action(PushWaveAction.class);

            action.columnIndex = builder.action.columnIndex;
            action.rowIndex = builder.action.rowIndex;
            action.vertical = builder.action.vertical;
            action.colRight = builder.action.colRight;
            action.rowLow = builder.action.rowLow;
            action.colLeft = builder.action.colLeft;
            action.rowHigh = builder.action.rowHigh;
            action.startX = builder.action.startX;
            action.baseY = builder.action.baseY;
            // resetState makes a new visited array on every Builder.obtain, so this array belongs
            // to this action alone.
            action.visited = builder.action.visited;
            // Falls back to a fresh pooled set, because the action releases affected2 when it
            // finishes.
            action.affected2 = builder.action.affected2 != null ? builder.action.affected2 : SetPool.obtain();

            action.velocity = builder.action.velocity;
            action.maxTime = builder.action.maxTime;
            action.acceleration = builder.action.acceleration;

            // Pooled actions keep their finders, so new ones are made only the first time; both
            // are set up again from this wave's start cell and direction.
            action.horizontalQueue = action.horizontalQueue != null ? action.horizontalQueue : new TargetFinder();
            action.verticalQueue = action.verticalQueue != null ? action.verticalQueue : new TargetFinder();
            action.horizontalQueue.setup(action.rowHigh, action.colLeft, action.vertical ? 1 : 3);
            action.verticalQueue.setup(Board.toCellY(action.baseY), Board.toCellX(action.startX), action.vertical ? 2 : 4);
            return action;

        }

        //phase of action. start, accelerate, destroy
        public boolean act(float delta) {
            // Returning true tells the actor that the action is done.
            if (finished) return true;
            //update position and velocity
            float dt = delta;
            travel += velocity * dt;    //total traveled so far
            velocity += acceleration * delta;  //applied acceleration to velocity
            GameBoard b = (GameBoard) getActor();
            // Vertical waves run this branch while the upward front, baseY + travel - cellSize/2,
            // is below baseWidth or the downward front is still above zero, and they return early
            // from it every frame.
            if (vertical && (baseY + travel - GameConstants.cellSize / 2f < GameConstants.baseWidth || (baseY - travel + GameConstants.cellSize / 2f) > 0)) {
                int newRow = Board.toCellY(baseY + travel - GameConstants.cellSize / 2f);
                // At most one row per frame. setSpreadOutward starts rowHigh one less and rowLow
                // one more than the origin row, so the first step puts both on it and the rowHigh
                // != rowLow check pushes that cell once: origin row 4 gives 3 and 5, then 4 and 4,
                // then 5 and 3.
                if (newRow > rowHigh) {
                    rowHigh++;
                    rowLow--;
                    if (b.isWithinBoard(colLeft, rowHigh)) {
                        Cell c = b.getCell(colLeft, rowHigh);
                        // Gems beside each newly reached cell get a sideways push of 90 from the
                        // adjacent cell and 50 from the cell two away.
                        pushUnit(c, c.getLeft(), 90);
                        pushUnit(c, c.getLeft() != null ? c.getLeft().getLeft() : null, 50);
                        pushUnit(c, c.getRightCell(), 90);
                        pushUnit(c, c.getRightCell() != null ? c.getRightCell().getRightCell() : null, 50);
                    }
                    if (rowHigh != rowLow && b.isWithinBoard(colRight, rowLow)) {
                        Cell c = b.getCell(colRight, rowLow);
                        pushUnit(c, c.getLeft(), 90);
                        pushUnit(c, c.getLeft() != null ? c.getLeft().getLeft() : null, 50);
                        pushUnit(c, c.getRightCell(), 90);
                        pushUnit(c, c.getRightCell() != null ? c.getRightCell().getRightCell() : null, 50);
                    }
                }
                // Every reached row of the wave's column whose cell is not empty gets a queued
                // move; before the first step rowLow exceeds rowHigh and the loop does nothing.
                for (int i = rowLow; i <= rowHigh; i++) {
                    if (b.isWithinBoard(colRight, i)) {
                        Cell c = b.getCell( colRight, i);
                        if (c.type != 0 || c.stateBits != 0) c.queueMove(0, columnIndex, rowIndex);
                    }

                }

                // The whole column colLeft, indices 0 to tileTypes - 1, is tested every frame, and
                // applyWave decides for each gem whether the front has reached it.
                for (int j = 0; j < GameConstants.tileTypes; j++) applyWave(colLeft, j, travel);

                elapsed += delta;
                return finished;
            }   //early exit for vertical traversal

            // Horizontal waves spread while colLeft is below tileTypes or colRight is at least
            // zero. Only startX + travel is measured; colLeft grows and colRight shrinks together,
            // one column per frame, and the first step puts both on the start column, so the
            // colLeft != colRight check handles it once.
            if (!vertical && (colLeft < GameConstants.tileTypes || colRight >= 0)) {
                //from center position; expand outward
                int newColumn = Board.toCellX(startX + travel);
                if (newColumn > colLeft) {
                    colLeft++;
                    colRight--;
                    if (b.isWithinBoard(colLeft, rowHigh)) {
                        Cell c = b.getCell(colLeft, rowHigh);
                        // Records whether the reached cell holds something; applyWave then skips
                        // gems whose centre lies in a marked column.
                        visited[colLeft] = c.type != 0;
                        pushUnit(c, c.getAbove(), 90);
                        pushUnit(c, c.getBelow(), 90);
                        pushUnit(c, c.getBelow() != null ? c.getBelow().getBelow() : null, 50);
                        // Drains every target the finder can reach from the new cell, queueing a
                        // move on each.
                        while (horizontalQueue.hasReachableTarget(colLeft, rowHigh)) {
                            horizontalQueue.findNextTarget(colLeft, rowHigh).queueMove(0, columnIndex, rowIndex);
                        }
                    }
                    if (colLeft != colRight && b.isWithinBoard(colRight, rowLow)) {
                        Cell c = b.getCell(colRight, rowLow);
                        visited[colRight] = !(c.type == 0);
                        pushUnit(c, c.getAbove() != null ? c.getAbove().getAbove(): null, 50);
                        pushUnit(c, c.getBelow(), 90);
                        pushUnit(c, c.getBelow() != null ? c.getBelow().getBelow() : null, 50);
                        while (verticalQueue.hasReachableTarget(colRight, rowLow)) {
                            verticalQueue.findNextTarget(colRight, rowLow).queueMove(0, columnIndex, rowIndex);
                        }
                    }
                }
                // Applies the wave to all rows of the columns up to tileTypes cells out from each
                // front.
                for (int b21 = 0; b21 <= GameConstants.tileTypes; b21++) {
                    for (int j = 0; j < GameConstants.tileTypes; j++) {
                        applyWave(colLeft - b21, j, travel);
                        applyWave(colRight + b21, j, travel);
                    }
                }
            }
            else if (elapsed < maxTime) {
                if (vertical) {
                    for (int j = 0; j < GameConstants.tileTypes; j++) applyWave(colLeft, j, travel);
                } else {
                    // b21 runs up to the number of columns colLeft has moved from the start
                    // column.
                    for (int b21 = 0; b21 <= colLeft - Board.toCellX(startX); b21++) {
                        for (int j = 0; j < GameConstants.tileTypes; j++) {
                            applyWave(colLeft - b21, j, travel);
                            applyWave(colRight + b21, j, travel);
                        }
                    }
                }
            } //end phase
            else {
                // The exclusion set goes back to SetPool here, which ends the ownership taken in
                // setExcluded or fromBuilder.
                SetPool.release(affected2);
                finished = true;
            }

            elapsed += delta;
            return finished;
        }

        public final void applyWave(int column, int row, float amount) {
            GameBoard b = ((GameBoard) getActor());
            // Cells that are not walkable, empty or inactive are left alone before any gem test.
            if (!b.cellGrid.isWalkable(column, row) || b.cellGrid.cells[column][row].occupant == null || !Assets.isActive(b.cellGrid.cells[column][row])) return;
            target_obj:
            {
                Gem o = b.cellGrid.cells[column][row].occupant;
                if (o != null && (affected2 != null && affected2.contains(o))) break target_obj;
                if (o == null || !(o.getTop() < GameConstants.designHeight - getActor().getY()) || o.isDestroying()
                        || o.isSwapping() || o.isDead() || !GemUtils.isBasicType(o)) {
                    break target_obj;
                }
                // Gems whose centre cell is marked in visited are skipped, by row index for
                // vertical waves and by column for horizontal ones.
                int objColumn = Board.toCellX(o.getCenterX()), objRow = Board.toCellY(o.getCenterY());
                if (b.isWithinBoard(objColumn, objRow)) {
                    if (vertical && visited[objRow]) break target_obj;
                    if (!vertical && visited[objColumn]) break target_obj;
                }
                // Vertical waves only take gems whose centre is within 30 pixels of the wave's x.
                if (vertical && Math.abs(o.getCenterX() - startX) > 30) break target_obj;
                // horizontal waves only take gems lying close to the wave's row
                if (!vertical && !((!o.isFalling() && Math.abs(o.getCenterY() - baseY) < 30)
                        || (o.isFalling() && o.getCenterY() - baseY < 50 && o.getCenterY() >= baseY)
                        || (baseY - o.getCenterY() < 20 && o.getCenterY() < baseY)))
                {
                    break target_obj;
                }
                else if ((vertical && Math.abs(o.getCenterY() - baseY) < amount) ||
                        (!vertical && Math.abs(o.getCenterX() - startX) < amount)) {
                    // The hit needs the gem within amount of the origin along the wave's axis, on
                    // either side: with velocity 1050 and no acceleration, travel is 105 after 0.1
                    // s, so centres within 105 pixels are hit. A gem that cannot swap is shifted
                    // instead of given the line.
                    if (o.effect != null) o.effect.recycle();
                    if (!GemUtils.canSwap(o)) o.addShiftAction(20);
                    else if (!o.isDestroying()) o.addLineImmediate(columnIndex, rowIndex);
                    if (o.type != 4 && !GemUtils.canDrop(o)) o.setPopping(true);
                }
            }
        }

        /**
         * Adds an impulse of size vel to the neighbour's free gem, pointing from the centre cell
         * to that gem: a gem straight to the right gets velocityX += vel and no vertical change.
         */
        public final void pushUnit(Cell center, Cell neighbor, float vel) {
            if (neighbor != null && Assets.isActive(neighbor)) {
                if (neighbor.occupant != null && neighbor.occupant.isFree()) {
                    float dx = neighbor.occupant.getX() - center.getX();
                    float dy = neighbor.occupant.getY() - center.getY();
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    neighbor.occupant.velocityX += dx / distance * vel;
                    neighbor.occupant.velocityY += dy / distance * vel;
                }
            }
        }

        @Override
        public void reset() {
            // Puts back kind, level, direction and default speed; travel, elapsed, finished and
            // visited are cleared in restart.
            super.reset();
            columnIndex = 0;
            rowIndex = 0;
            acceleration = 0;
            vertical = false;
            velocity = 1050.0F;
            maxTime = GameConstants.highlightAlpha;
        }

        @Override
        public void restart() {
            super.restart();
            elapsed = 0;
            travel = 0;
            finished = false;
            // visited is cleared in place, so the array the builder assigned is kept.
            for (int i = 0; i < visited.length; i++) {
                visited[i] = false;
            }
        }

        public static class Builder {
            /**
             * One shared builder: obtain resets the same object and returns it, so each builder
             * must reach fromBuilder before obtain is called again.
             */
            public static Builder INSTANCE = new Builder();

            static public Builder obtain() {
                INSTANCE.resetState();
                return INSTANCE;
            }

            public PushWaveAction action;

            public Builder() {
                // The template action is made directly, not from the pool, and fromBuilder only
                // copies from it.
                action = new PushWaveAction();
                resetState();
            }

            public void resetState() {
                action.columnIndex = 0;
                action.rowIndex = 0;
                action.startX = 0;
                action.baseY = 0;
                action.vertical = false;
                // Defaults for an origin of zero. The setSpread methods work these out again from
                // the position, so setPosition must come before them.
                action.colRight = Board.toCellX(0) + 1;
                action.rowLow = Board.toCellY(action.baseY);
                action.colLeft = Board.toCellX(action.startX) - 1;
                action.rowHigh = Board.toCellY(action.baseY);
                action.visited = new boolean[Math.max(GameConstants.tileTypes, GameConstants.boardHeight)];
                action.acceleration = 0;
                action.velocity = 1050.0F;

                action.maxTime = GameConstants.highlightAlpha;
                action.affected2 = null;
                action.horizontalQueue = action.horizontalQueue != null ? action.horizontalQueue : new TargetFinder();
                action.verticalQueue = action.verticalQueue != null ? action.verticalQueue : new TargetFinder();
            }
            public Builder setPosition(float x, float y) {
                action.startX = x;
                action.baseY = y;
                return this;
            }

            /**
             * Makes a horizontal wave: colLeft one less and colRight one more than the start
             * column, with both rows on the start row.
             */
            public Builder setSpreadInward() {
                action.vertical = false;
                action.colRight = Board.toCellX(action.startX) + 1;
                action.rowLow = Board.toCellY(action.baseY);
                action.colLeft = Board.toCellX(action.startX) - 1;
                action.rowHigh = Board.toCellY(action.baseY);
                return this;
            }

            public Builder setExcluded(HashSet<Gem> excluded) {
                // A null set is replaced with a fresh pooled one, because the action releases
                // whatever set it holds.
                action.affected2 = excluded == null ? SetPool.obtain() : excluded;
                return this;
            }

            public Builder setSize(int unit, int power) {
                action.columnIndex = unit;
                action.rowIndex = power;
                return this;
            }

            public Builder setSpreadOutward() {
                // Makes a vertical wave: both columns are the start column, with rowHigh one less
                // and rowLow one more than the start row, so the first act step lands both on it.
                action.vertical = true;
                action.colRight = Board.toCellX(action.startX);
                action.rowLow = Board.toCellY(action.baseY) + 1;
                action.colLeft = Board.toCellX(action.startX);
                action.rowHigh = Board.toCellY(action.baseY) - 1;
                return this;
            }
        }
    }
}
