/*
 * Spreads a wave across the game board from a start cell. WaveEffect runs once: it reads and
 * releases its origin gem, starts one or more WaveAction instances and schedules flashes on the
 * cells around the start. Each WaveAction is filled in through the shared WaveBuilder singleton
 * and copied into a pooled action by from(); the board then calls act() every frame. A front moves
 * both ways along a column (vertical) or a row (horizontal), pushes free gems beside each newly
 * reached cell and drains two TargetFinder queues. It passes the gems it has covered to hitCell,
 * and finishes once both ends are past the board and maxTime seconds have elapsed.
 */
package app.effect;

import app.core.GameApp;
import app.core.GameConstants;
import app.core.TickController;
import app.board.GameBoard;
import app.game.hud.action.OnceAction;
import app.fx.particle.util.EffectUtils;
import game.gem.Gem;
import game.gem.GemUtils;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.game.rocket.TargetFinder;
import app.board2.SetPool;
import app.util.Assets;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

/**
 * 波浪效果
 */

public class WaveEffect extends OnceAction {
    /**
     * Null when started through createAt; perform then uses fixed style values.
     */
    public Gem origin;             // 可为null

    /**
     * Copied from origin.type, or 3 without an origin, and passed as the type of every WaveAction.
     */
    public int originType;         // 起始点的类型

    /**
     * Holds origin.color (or 7) and is passed as WaveAction.color through style().
     */
    public int maxTime;

    /**
     * Board y of the start corner; adding half a cell gives the wave centre y handed to
     * position().
     */
    public float acceleration;

    /**
     * Board x of the start corner, from Board.cellToX or origin.getX().
     */
    public float startY;           // originGem位置

    /**
     * Used both as every WaveAction's maxTime (minimum run time) and as the flash delay given to
     * the surrounding cells.
     */
    public float baseY = GameConstants.highlightAlpha;

    /**
     * Initial front speed in board units per second, copied into each WaveAction.velocity.
     */
    public float PopupBase = 1050;       // 传播速度

    /**
     * Copied into WaveAction.acceleration; 0 keeps the front at constant speed.
     */
    public float lowRow = 0;

    /**
     * rows == 0 selects a vertical wave, columns == 0 a horizontal one, and both nonzero a
     * rectangle of waves.
     */
    public int rows;

    public int columns;

    /**
     * Gems to leave alone; the same set is handed to every wave this effect starts, so a gem hit
     * by one wave is skipped by the others.
     */
    public HashSet<Gem> affected;

    /**
     * Runs once when the board reaches this action: it animates the origin, starts the waves and
     * then schedules cell flashes outward from the start cell.
     */
    @Override
    public void perform() {
        GameBoard board = GameBoard.getInstance();

        // 先播放激活动画，注意这里特殊情况起始点是空的情况
        if (origin != null) {
            // The origin's color and type become the style of every wave started below.
            maxTime = origin.color;
            originType = origin.type;

            // Balances the retain() in createFromGem.
            origin.release();

            // An origin already being destroyed gets no second fall, pop or hit effect.
            if (!origin.isDestroying()) {
                origin.addFallAction(GameConstants.dimAlpha);
                origin.setPopping(true);
                EffectUtils.playHitEffect(origin);
            }
        } else {
            maxTime = 7;
            originType = 3;
        }

        // With createFromGem type 1 (rows = 1, columns = 1), the else branch starts a vertical and
        // a horizontal wave from the origin cell itself.
        if (rows == 0) {
            // 垂直扩散
            WaveAction.WaveBuilder waveBuilder = WaveAction.WaveBuilder.obtain();
            // position() must come before vertical()/horizontal(), because those compute the start
            // indices from startY and baseY.
            waveBuilder
                    .style(maxTime, originType)
                    .position(startY + GameConstants.cellSize / 2f, acceleration + GameConstants.cellSize / 2f);
            // Written straight into the builder's template action, replacing the defaults set by
            // obtain().
            waveBuilder.action.velocity = PopupBase;
            waveBuilder.action.maxTime = baseY;
            waveBuilder.action.acceleration = lowRow;
            waveBuilder
                    .vertical()
                    .exclude(affected);

            // from() copies the template into a fresh pooled action, so the shared builder can be
            // reused for the next wave.
            board.addAction(WaveAction.from(waveBuilder));
        } else if (columns == 0) {
            // 水平扩散
            WaveAction.WaveBuilder waveBuilder = WaveAction.WaveBuilder.obtain();
            waveBuilder
                    .style(maxTime, originType)
                    .position(startY + GameConstants.cellSize / 2f, acceleration + GameConstants.cellSize / 2f);
            waveBuilder.action.velocity = PopupBase;
            waveBuilder.action.maxTime = baseY;
            waveBuilder.action.acceleration = lowRow;
            waveBuilder
                    .horizontal()
                    .exclude(affected);

            board.addAction(WaveAction.from(waveBuilder));
        } else {    // 处理矩形
            // Each cell of the block starts two waves at offsets j cells right and i cells up;
            // rows = 2 and columns = 3 start 12 waves.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    WaveAction.WaveBuilder waveBuilder = WaveAction.WaveBuilder.obtain();
                    waveBuilder
                            .style(maxTime, originType)
                            .position(startY + GameConstants.cellSize / 2f + j * GameConstants.cellSize, acceleration + GameConstants.cellSize / 2f + i * GameConstants.cellSize);
                    waveBuilder.action.velocity = PopupBase;
                    waveBuilder.action.maxTime = baseY;
                    waveBuilder.action.acceleration = lowRow;
                    waveBuilder
                            .vertical()
                            .exclude(affected);

                    board.addAction(WaveAction.from(waveBuilder));

                    // obtain() resets the same singleton, which is fine here because from() has
                    // already copied the vertical wave.
                    waveBuilder = WaveAction.WaveBuilder.obtain();

                    waveBuilder
                            .style(maxTime, originType)
                            .position(startY + GameConstants.cellSize / 2f + j * GameConstants.cellSize, acceleration + GameConstants.cellSize / 2f + i * GameConstants.cellSize);
                    waveBuilder.action.velocity = PopupBase;
                    waveBuilder.action.maxTime = baseY;
                    waveBuilder.action.acceleration = lowRow;
                    waveBuilder
                            .horizontal()
                            .exclude(affected);

                    board.addAction(WaveAction.from(waveBuilder));
                }
            }
        }

        // 使当前点最先掉落
        int indexX = Board.toCellX(Math.round(startY) + GameConstants.cellSize / 2f);
        int indexY = Board.toCellY(Math.round(acceleration) + GameConstants.cellSize / 2f);

        // indexX/indexY locate the start cell from the rounded corner plus half a cell; that cell
        // flashes after baseY seconds.
        if (board.isWithinBoard(indexX, indexY)) {
            board.getCell(indexX, indexY).flashAfter(this.baseY);
        }

        // For each distance i, cells i columns left and right of the first rows rows flash with
        // false. Cells i rows above and below the first columns columns flash with true. With rows
        // == 0 only the vertical neighbours flash.
        for (int i = 1; i < Math.max(GameConstants.tileTypes, GameConstants.boardHeight); i++) {
            for (int j = 0; j < rows; j++) {
                if (board.isWithinBoard(indexX + i, indexY + j)) {
                    board.getCell(indexX + i, indexY + j).flashDelayed(this.baseY, false);
                }
                if (board.isWithinBoard(indexX - i, indexY + j)) {
                    board.getCell(indexX - i, indexY + j).flashDelayed(this.baseY, false);
                }
            }

            for (int j = 0; j < columns; j++) {
                if (board.isWithinBoard(indexX + j, indexY + i)) {
                    board.getCell(indexX + j, indexY + i).flashDelayed(this.baseY, true);
                }
                if (board.isWithinBoard(indexX + j, indexY - i)) {
                    board.getCell(indexX + j, indexY - i).flashDelayed(this.baseY, true);
                }
            }
        }
    }

    /**
     * Takes a pooled instance, fills every field perform reads besides the defaults that reset()
     * restores, and queues it on the board.
     */
    public static WaveEffect create(Gem origin, float startY, float acceleration, int row, int column, HashSet<Gem> exclude) {
        WaveEffect waveEffect = Actions.action(WaveEffect.class);

        waveEffect.origin = origin;
        waveEffect.startY = startY;
        waveEffect.acceleration = acceleration;
        waveEffect.rows = row;
        waveEffect.columns = column;
        waveEffect.affected = exclude;

        GameBoard.getInstance().addAction(waveEffect);

        return waveEffect;
    }

    // 直接以坐标为起始点
    public static WaveEffect createAt(int startX, int startY, int row, int column) {
        // Converts cell indices to board coordinates; the null exclude set makes each wave obtain
        // its own pooled set.
        return create(null, Board.cellToX(startX), Board.cellToY(startY), row, column, null);
    }

    public static WaveEffect createFrom(Gem origin, int leftX, int bottomY, int row, int column, HashSet<Gem> affected) {
        // leftX and bottomY are cell indices of the block's lower-left corner.
        return create(origin, Board.cellToX(leftX), Board.cellToY(bottomY), row, column, affected);
    }

    /**
     * Retains the origin so it stays usable until perform releases it.
     */
    public static WaveEffect createFromGem(Gem origin, HashSet<Gem> affected) {
        float x = origin.getX(), y = origin.getY();
        origin.retain();

        // Type 1 gives the cross (both directions), type 2 a horizontal wave and type 3 a vertical
        // one. Any other type returns null and queues nothing.
        switch (origin.type) {
            case 1:
                return create(origin, x, y, 1, 1, affected);
            case 2:
                return create(origin, x, y, 1, 0, affected);
            case 3:
                return create(origin, x, y, 0, 1, affected);
            default:
                return null;
        }
    }

    /**
     * Restores pooled defaults; create overwrites position, shape, origin and exclude set on every
     * use.
     */
    @Override
    public void reset() {
        super.reset();

        origin = null;
        originType = 0;
        maxTime = 0;
        lowRow = 0;
        baseY = GameConstants.highlightAlpha;
        PopupBase = 1050;
    }

    /**
     * One travelling front along a single row or column. It runs as a board action until act
     * returns true.
     */
    public static class WaveAction extends Action {
        /**
         * color and type are passed to queueMove and addLineImmediate for every gem the front
         * converts.
         */
        public int color;

        public int type;

        /**
         * Speed in units per second; grows by acceleration each frame.
         */
        public float velocity;

        /**
         * Seconds the wave keeps hitting after both ends have left the board; the wave cannot
         * finish earlier.
         */
        public float maxTime; // 最小传播时间

        public float elapsed;  // 经历秒数

        /**
         * startY is the x of the wave centre and baseY its y, both in board units.
         */
        public float startY;           // origin位置

        public float baseY;

        public float acceleration; // 加速度

        /**
         * How far each end has moved from the centre; hitCell compares gem offsets against it.
         */
        public float distance;     // 已经增加的距离

        /**
         * One queue is drained at the right or upper end and the other at the left or lower end.
         */
        public TargetFinder horizontalQueue, verticalQueue;

        // 垂直传播
        public boolean vertical;

        /**
         * Gems already hit; hitCell skips any gem in it and adds each basic gem it converts.
         */
        public HashSet<Gem> affected2;

        /**
         * Current cells of the two ends. A horizontal wave moves rightIndex up and leftIndex down;
         * a vertical wave moves highRow up and lowRow down.
         */
        public int leftIndex;
        public int lowRow;
        public int rightIndex;
        public int highRow;

        /**
         * Indexed by row (vertical) or column (horizontal); sized max(tileTypes, boardHeight) so
         * either axis fits.
         */
        public boolean[] visited;

        /**
         * Once set, act returns true at once on any further call.
         */
        public boolean finished;

        public static class WaveBuilder {
            /**
             * A single shared builder, so each obtain() discards what the previous caller set;
             * from() must run before the next obtain().
             */
            public static WaveBuilder instance = new WaveBuilder();

            public WaveAction action;

            public WaveBuilder() {
                action = new WaveAction();
                reset();
            }

            public static WaveBuilder obtain() {
                instance.reset();
                return instance;
            }

            /**
             * The indices set here are placeholders that horizontal() or vertical() replace.
             */
            public void reset() {
                action.color = 0;
                action.type = 0;
                action.startY = 0f;
                action.baseY = 0f;

                action.vertical = false;

                action.leftIndex = Board.toCellX(0f) + 1;
                action.lowRow = Board.toCellY(action.baseY);

                action.rightIndex = Board.toCellX(action.startY) - 1;
                action.highRow = Board.toCellY(action.baseY);

                // A new array for each wave, so waves do not share visited marks.
                action.visited = new boolean[Math.max(GameConstants.tileTypes, GameConstants.boardHeight)];

                action.acceleration = 0;
                action.velocity = 1050f;
                action.maxTime = GameConstants.highlightAlpha;

                action.affected2 = null;

                // The template's queues are reused across obtains instead of being recreated.
                action.horizontalQueue = action.horizontalQueue == null ? new TargetFinder() : action.horizontalQueue;
                action.verticalQueue = action.verticalQueue == null ? new TargetFinder() : action.verticalQueue;
            }

            public WaveBuilder style(int color, int type) {
                action.color = color;
                action.type = type;
                return this;
            }

            public WaveBuilder position(float startY, float baseY) {
                action.startY = startY;
                action.baseY = baseY;
                return this;
            }

            /**
             * Both ends start one step outside the origin column. For origin column 4, leftIndex =
             * 5 and rightIndex = 3; the first advance makes both 4, and the origin column is
             * processed once.
             */
            public WaveBuilder horizontal() {
                action.vertical = false;

                action.leftIndex = Board.toCellX(action.startY) + 1;
                action.lowRow = Board.toCellY(action.baseY);

                action.rightIndex = Board.toCellX(action.startY) - 1;
                action.highRow = Board.toCellY(action.baseY);
                return this;
            }

            /**
             * Same trick on rows: origin row 6 gives lowRow 7 and highRow 5, which meet at 6 on
             * the first advance.
             */
            public WaveBuilder vertical() {
                action.vertical = true;

                action.leftIndex = Board.toCellX(action.startY);
                action.lowRow = Board.toCellY(action.baseY) + 1;

                action.rightIndex = Board.toCellX(action.startY);
                action.highRow = Board.toCellY(action.baseY) - 1;
                return this;
            }

            /**
             * A null argument is replaced by a set from SetPool, so affected2 is non-null after
             * this call.
             */
            public WaveBuilder exclude(HashSet<Gem> affected2) {
                action.affected2 = affected2 == null ? SetPool.obtain() : affected2;
                return this;
            }
        }

        /**
         * Copies the builder's template into a pooled action. elapsed, distance and finished are
         * not copied, so a pooled action relies on its restart() having cleared them.
         */
        public static WaveAction from(WaveBuilder waveBuilder) {
            WaveAction waveAction = Actions.action(WaveAction.class);

            waveAction.color = waveBuilder.action.color;
            waveAction.type = waveBuilder.action.type;

            waveAction.vertical = waveBuilder.action.vertical;

            waveAction.leftIndex = waveBuilder.action.leftIndex;
            waveAction.lowRow = waveBuilder.action.lowRow;

            waveAction.rightIndex = waveBuilder.action.rightIndex;
            waveAction.highRow = waveBuilder.action.highRow;

            waveAction.startY = waveBuilder.action.startY;
            waveAction.baseY = waveBuilder.action.baseY;

            // The action takes over the array created by the builder's last reset.
            waveAction.visited = waveBuilder.action.visited;
            waveAction.affected2 = waveBuilder.action.affected2 != null ? waveBuilder.action.affected2 : SetPool.obtain();

            waveAction.velocity = waveBuilder.action.velocity;
            waveAction.maxTime = waveBuilder.action.maxTime;
            waveAction.acceleration = waveBuilder.action.acceleration;

            waveAction.horizontalQueue = waveAction.horizontalQueue == null ? new TargetFinder() : waveAction.horizontalQueue;
            waveAction.verticalQueue = waveAction.verticalQueue == null ? new TargetFinder() : waveAction.verticalQueue;

            // The queues are set up with the start cell of each end and a code chosen by direction
            // (1/2 vertical, 3/4 horizontal).
            waveAction.horizontalQueue.setup(waveAction.highRow, waveAction.rightIndex, waveAction.vertical ? 1 : 3);
            waveAction.verticalQueue.setup(Board.toCellY(waveAction.baseY), Board.toCellX(waveAction.startY), waveAction.vertical ? 2 : 4);

            return waveAction;
        }

        /**
         * Moves the front by one frame and returns true only on the frame the wave finishes or
         * later.
         */
        @Override
        public boolean act(float delta) {
            if (finished) return true;

            // 当前步长
            float step = velocity * delta;
            // The step uses the speed from before this frame's acceleration; at 1050 and delta
            // 0.016 the front moves 16.8 units.
            distance += step;

            // 下一次的步长
            velocity += acceleration * delta;

            // 垂直传播，波前仍在棋盘范围内
            if (vertical && (baseY + distance - GameConstants.cellSize / 2f < GameConstants.baseWidth
                    || baseY - distance + GameConstants.cellSize / 2f > 0)) {
                // The vertical branch runs while either the upper or the lower front, trimmed by
                // half a cell, is still inside the board. nextHighRow is the row under the upper
                // front.
                int nextHighRow = Board.toCellY(baseY + distance - GameConstants.cellSize / 2f);

                // Advances at most one row per frame even if the front crossed several, so every
                // row gets its pushes and queue drains in turn.
                if (nextHighRow > highRow) {
                    highRow++;
                    lowRow--;

                    if (((GameBoard) getActor()).isWithinBoard(rightIndex, highRow)) {
                        Cell rightCell = ((GameBoard) getActor()).getCell(rightIndex, highRow);
                        // Marks the row when its cell type is nonzero; hitCell then skips gems
                        // centred in that row.
                        visited[highRow] = rightCell.type != 0;

                        // Gems one cell to the side get a push of 90 and gems two cells away a
                        // push of 50, away from the reached cell.
                        tracePopCell(rightCell, rightCell.getLeft(), 90);

                        Cell nextRightCell = rightCell.getLeft() != null ?
                                rightCell.getLeft().getLeft() : null;
                        tracePopCell(rightCell, nextRightCell, 50);

                        tracePopCell(rightCell, rightCell.getRightCell(), 90);

                        Cell nextUpRightCell = rightCell.getRightCell() != null ?
                                rightCell.getRightCell().getRightCell() : null;
                        tracePopCell(rightCell, nextUpRightCell, 50);

                        // Every target the queue can reach from this cell is sent a queueMove with
                        // the wave's style.
                        while (horizontalQueue.hasReachableTarget(rightIndex, highRow)) {
                            Cell cell = horizontalQueue.findNextTarget(rightIndex, highRow);
                            cell.queueMove(0, color, type);
                        }
                    }

                    // On the first advance both ends share the origin row, which is handled only
                    // once above.
                    if (highRow != lowRow) {
                        if (((GameBoard) getActor()).isWithinBoard(leftIndex, lowRow)) {
                            Cell leftCell = ((GameBoard) getActor()).getCell(leftIndex, lowRow);

                            visited[lowRow] = leftCell.type != 0;

                            tracePopCell(leftCell, leftCell.getLeft(), 90);

                            Cell nextLeftCell = leftCell.getLeft() != null ?
                                    leftCell.getLeft().getLeft() : null;
                            tracePopCell(leftCell, nextLeftCell, 50);

                            tracePopCell(leftCell, leftCell.getRightCell(), 90);

                            Cell nextUpLeftCell = leftCell.getRightCell() != null ?
                                    leftCell.getRightCell().getRightCell() : null;
                            tracePopCell(leftCell, nextUpLeftCell, 50);

                            while (verticalQueue.hasReachableTarget(leftIndex, lowRow)) {
                                Cell cell = verticalQueue.findNextTarget(leftIndex, lowRow);
                                cell.queueMove(0, color, type);
                            }
                        }
                    }
                }

                // Every frame, all rows of the wave's column are checked against the current
                // distance.
                for (int x = 0; x < GameConstants.tileTypes; x++) {
                    hitCell(rightIndex, x, distance);
                }
                elapsed += delta;
                // finished is still false here, so the vertical branch returns false.
                return finished;
            }

            // 水平传播，左右两端尚未都越界
            if (!vertical && (rightIndex < GameConstants.tileTypes || leftIndex >= 0)) {
                // The horizontal branch runs until rightIndex reaches tileTypes and leftIndex
                // drops below 0. nextRightIndex is the cell under the right front.
                int nextRightIndex = Board.toCellY(startY + distance);

                if (nextRightIndex > rightIndex) {
                    rightIndex++;
                    leftIndex--;

                    if (((GameBoard) getActor()).isWithinBoard(rightIndex, highRow)) {
                        Cell rightCell = ((GameBoard) getActor()).getCell(rightIndex, highRow);

                        // A nonzero cell type marks the whole column, so hitCell later skips gems
                        // in it.
                        visited[rightIndex] = rightCell.type != 0;

                        tracePopCell(rightCell, rightCell.getBelow(), 90);

                        tracePopCell(rightCell, rightCell.getAbove(), 90);

                        Cell nextUpRightCell = rightCell.getAbove() != null ?
                                rightCell.getAbove().getAbove() : null;
                        tracePopCell(rightCell, nextUpRightCell, 50);

                        while (horizontalQueue.hasReachableTarget(rightIndex, highRow)) {
                            Cell cell = horizontalQueue.findNextTarget(rightIndex, highRow);
                            cell.queueMove(0, color, type);
                        }
                    }

                    // Skips the shared origin column on the first advance, as in the vertical
                    // branch.
                    if (rightIndex != leftIndex) {
                        if (((GameBoard) getActor()).isWithinBoard(leftIndex, lowRow)) {
                            Cell leftCell = ((GameBoard) getActor()).getCell(leftIndex, lowRow);

                            visited[leftIndex] = leftCell.type != 0;

                            Cell nextLeftCell = leftCell.getBelow() != null ? leftCell.getBelow().getBelow() : null;
                            tracePopCell(leftCell, nextLeftCell, 50);

                            tracePopCell(leftCell, leftCell.getAbove(), 90);

                            Cell nextUpLeftCell = leftCell.getAbove() != null ?
                                    leftCell.getAbove().getAbove() : null;
                            tracePopCell(leftCell, nextUpLeftCell, 50);

                            while (verticalQueue.hasReachableTarget(leftIndex, lowRow)) {
                                Cell cell = verticalQueue.findNextTarget(leftIndex, lowRow);
                                cell.queueMove(0, color, type);
                            }
                        }
                    }
                }

                // Sweeps every column from each end back across the board on each frame; hitCell's
                // distance test decides what is hit.
                for (int x = 0; x <= GameConstants.tileTypes; x++) {
                    for (int y = 0; y < GameConstants.tileTypes; y++) {
                        hitCell(rightIndex - x, y, distance);
                        hitCell(leftIndex + x, y, distance);
                    }
                }
            } else {
                // 两个侧向都到达的时候才经过最小传播时间
                if (elapsed < maxTime) {
                    // Reached once both ends are off the board (the vertical condition failing
                    // also lands here). Hitting continues until elapsed reaches maxTime, so gems
                    // that fall into the line late are still caught.
                    if (vertical) {
                        for (int i = 0; i < GameConstants.tileTypes; i++) {
                            hitCell(rightIndex, i, distance);
                        }
                    } else {
                        // steps is the column count from the centre to the right end: centre
                        // column 4 and rightIndex 9 give 6 columns per side, from 9 down to 4 and
                        // from leftIndex up.
                        int steps = rightIndex - Board.toCellX(startY);
                        for (int i = 0; i <= steps; i++) {
                            for (int j = 0; j < GameConstants.tileTypes; j++) {
                                hitCell(rightIndex - i, j, distance);
                                hitCell(leftIndex + i, j, distance);
                            }
                        }
                    }
                } else {
                    // Returns the hit set to SetPool and ends the wave; act returns true on this
                    // same frame.
                    SetPool.release(affected2);

                    finished = true;
                }
            }

            // elapsed counts only frames outside the vertical branch's return above.
            elapsed += delta;
            return finished;
        }

        /**
         * Applies the wave to the gem in cell (x, y) if it is eligible, lies in the wave's line
         * and has been covered by the front.
         */
        public final void hitCell(int x, int y, float distance) {
            GameBoard board = (GameBoard) getActor();

            // Cells that are not walkable, empty or inactive are ignored before the occupant is
            // examined.
            if (!board.cellGrid.isWalkable(x, y)) {
                return;
            }

            if (board.cellGrid.cells[x][y].occupant == null
                    || !Assets.isActive(board.cellGrid.cells[x][y])) {
                return;
            }

            Gem child = board.cellGrid.cells[x][y].occupant;

            if (child != null && (affected2 == null
                    || !affected2.contains(child))) {
                // The gem must have its top below designHeight minus the board's y and be settled,
                // alive and not special.
                if (child.getTop() < GameConstants.designHeight - getActor().getY()
                        && !child.isDestroying() && !child.isSwapping() && !child.isDead()
                        && GemUtils.isNotSpecial(child)) {
                    int nx = Board.toCellX(child.getCenterX());
                    int ny = Board.toCellY(child.getCenterY());

                    if (((GameBoard) getActor()).isWithinBoard(nx, ny)) {
                        // Rows (vertical) or columns (horizontal) marked in visited are skipped.
                        // They were marked when the front reached a cell with a nonzero type.
                        if (vertical && visited[ny]) return;
                        if (!vertical && visited[nx]) return;
                    }

                    // A vertical wave only takes gems centred within 30 units of its column.
                    if (vertical && Math.abs(child.getCenterX() - startY) > 30) return;

                    // A horizontal wave keeps a gem that is resting within 30 units of baseY,
                    // falling from 0 to 50 units above it, or less than 20 below it. With baseY
                    // 100, a resting gem at 125 is kept; a resting gem at 70 is 30 below and
                    // returns.
                    if (!vertical && (child.isFalling() || !(Math.abs(child.getCenterY() - baseY) < 30))
                            && (!child.isFalling() || !(child.getCenterY() - baseY < 50) || !(child.getCenterY() >= baseY))
                            && (!(baseY - child.getCenterY() < 20) || !(child.getCenterY() < baseY))) {
                        return;
                    }

                    // 命中
                    if (vertical && Math.abs(child.getCenterY() - baseY) < distance ||
                            !vertical && Math.abs(child.getCenterX() - startY) < distance) {
                        // Hit once the gem's offset from the centre, along the wave's axis, is
                        // under the distance travelled.
                        if (child.effect != null) {
                            child.effect.recycle();
                        }

                        // Each hit sends a tick to the listener when haptics are enabled.
                        if (GameApp.getSettings().hapticsEnabled) {
                            TickController.getListener().onSpeedUpdate(0.2f, 10);
                        }

                        // Gems that can swap take the wave's color and type; the rest get
                        // addShiftAction(20).
                        if (GemUtils.canSwap(child)) {
                            // 这个时候需要重新赋值
                            child.addLineImmediate(color, type);
                        } else {
                            // 否则直接爆炸
                            child.addShiftAction(20);
                        }

                        // Recording basic gems stops later frames and waves sharing this set from
                        // hitting them again.
                        if (GemUtils.isBasicType(child)) {
                            affected2.add(child);
                        }

                        // Gems that are neither basic nor type 4 are marked popping.
                        if (child.type != 4 && !GemUtils.isBasicType(child)) {
                            child.setPopping(true);
                        }
                    }
                }
            }
        }

        /**
         * Adds an impulse of the given size to a free gem in target, pointing from baseCell's
         * position to the gem. A gem at (160, 100) with baseCell at (100, 100) is 60 away, so
         * velocityX grows by 90 × 60/60 = 90.
         */
        public final void tracePopCell(Cell baseCell, Cell target, float velocity) {
            if (target == null || !Assets.isActive(target)) {
                return;
            }

            Gem targetGem = target.occupant;

            if (targetGem == null) {
                return;
            }

            if (targetGem.isFree()) {
                float currentX = targetGem.getX(), currentY = targetGem.getY();

                float distance = (float) Math.sqrt((currentX - baseCell.getX()) * (currentX - baseCell.getX())
                        + (currentY - baseCell.getY()) * (currentY - baseCell.getY()));
                targetGem.velocityX += (currentX - baseCell.getX()) / distance * velocity;
                targetGem.velocityY += (currentY - baseCell.getY()) / distance * velocity;
            }
        }

        /**
         * Clears per-run progress and the visited marks so a pooled wave starts from its centre
         * again.
         */
        @Override
        public void restart() {
            super.restart();

            elapsed = 0;
            distance = 0;
            finished = false;

            for (int i = 0; i < visited.length; i++) {
                visited[i] = false;
            }
        }

        /**
         * libGDX's Action.reset also calls restart(), so elapsed, distance, finished and visited
         * are cleared too; from() sets the remaining fields on reuse.
         */
        @Override
        public void reset() {
            super.reset();

            color = 0;
            type = 0;

            acceleration = 0;

            vertical = false;
            velocity = 1050f;
            maxTime = GameConstants.highlightAlpha;
        }
    }
}
