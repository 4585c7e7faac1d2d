/*
 * One-shot blast around an owner gem. It releases and drops the owner, shoves gems in its own and
 * adjacent columns, and queues moves on the owner's cell when swappable and on the surrounding
 * ring of cells. When no hint is showing, it also throws falling items upward, pushes nearby free
 * gems outward and shakes the board. The action's actor must be the GameBoard, and owner must be
 * set before perform runs.
 */
package app.effects.move;

import app.board2.BoardEffects;
import app.board.GameBoard;
import app.core.GameConstants;
import app.game.hud.action.OnceAction;
import app.game.rocket.BaseEffect;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.util.Assets;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PushNeighborsAction extends OnceAction {

    public Gem owner;
    /**
     * Reused scratch ring of surrounding cells, rewritten on each perform.
     */
    public Cell[] neighbours = new Cell[8];

    /**
     * Non-walkable positions return null, which the later loops treat as an empty slot.
     */
    public static Cell getUnitAt(int x, int y) {
        if (GameBoard.getInstance().cellGrid.isWalkable(x, y)) {
            return GameBoard.getInstance().cellGrid.cells[x][y];
        }

        return null;
    }

    @Override
    public void perform() {
        owner.release();
        owner.addFallAction(0.05f);

        // The column is clamped to 0..boardHeight-1 before pushColumn indexes cellGrid with it.
        int cellX = MathUtils.clamp(Board.toCellX(owner.getCenterX()), 0, GameConstants.boardHeight - 1);
        pushColumn(cellX);

        if (cellX > 0) {
            pushColumn(cellX - 1);
        }

        if (cellX + 1 < 8) {
            pushColumn(cellX + 1);
        }

        int x = Board.toCellX(owner.getCenterX());
        int y = Board.toCellY(owner.getCenterY());

        if (GameBoard.getInstance().canSwap(x, y)) {
            GameBoard.getInstance().getCell(x, y).queueMoveFrom(0.2f, owner);
        }

        // Entries circle the owner's cell starting at x + 1, so index 7 sits next to index 0.
        neighbours[0] = getUnitAt(x + 1, y);
        neighbours[1] = getUnitAt(x + 1, y - 1);
        neighbours[2] = getUnitAt(x, y - 1);
        neighbours[3] = getUnitAt(x - 1, y - 1);
        neighbours[4] = getUnitAt(x - 1, y);
        neighbours[5] = getUnitAt(x - 1, y + 1);
        neighbours[6] = getUnitAt(x, y + 1);
        neighbours[7] = getUnitAt(x + 1, y + 1);

        // Seeding last with entry 7 lets the ring wrap. A cell whose behaviour isSameKind matches
        // the previous ring cell is dropped, so a run of matching neighbours queues only its first
        // cell. Cells without a behaviour are kept and break the run.
        BaseEffect last = neighbours[7] != null && Assets.hasBehavior(neighbours[7]) ? neighbours[7].behavior : null;

        for (int i = 0; i < neighbours.length; i++) {
            if (neighbours[i] != null && Assets.hasBehavior(neighbours[i])) {
                if (!BaseEffect.isSameKind(last, neighbours[i].behavior)) {
                    last = neighbours[i].behavior;
                    continue;
                }

                last = neighbours[i].behavior;
                neighbours[i] = null;
            } else {
                last = null;
            }
        }

        for (int i = 0; i < neighbours.length; i++) {
            if (neighbours[i] != null) {
                neighbours[i].queueMoveFrom(0.2f, owner);
            }
        }

        if (!((GameBoard) actor).isHintVisible()) {
            GameBoard board = (GameBoard) actor;
            float px = owner.getCenterX();
            float py = owner.getCenterY();
            BoardEffects dropper = board.dropper;

            // Throw falling items in the neighbouring columns upwards
            for (int col = 0; col < 8; col++) {
                BoardEffects.Slot column = dropper.slots[col];
                // Only columns within one of the owner's column are touched; each unit of distance
                // lowers an item's reach by half a cell.
                int distance = Math.abs(Board.toCellX(px) - column.index);

                if (distance <= 1) {
                    column.refreshEffects();
                    column.clearEffects();
                    float bottom = py - GameConstants.cellSize / 2.0f;
                    BoardEffects.EffectItem node = column.effectPool.head;
                    int index = 0;

                    // Walks the column from head through prev; index counts only items above
                    // bottom, so each one raises reach by a cell. With cellSize 80, bottom 400 and
                    // distance 0, the first such item reaches 640 and the second 720.
                    for (; node != null; node = (BoardEffects.EffectItem) node.prev) {
                        if (node.gem.getY() > bottom) {
                            float cellSize = GameConstants.cellSize;
                            float reach = index * cellSize + (3.0f * cellSize + bottom) - cellSize / 2.0f * distance;

                            if (node.gem.getY() < reach) {
                                float speed = (float) Math.sqrt((reach - node.gem.getY()) * -1.5f * GameConstants.offscreenBottom);

                                // Speed is only raised, so an item already moving faster keeps its
                                // velocity.
                                if (node.velocity < speed) {
                                    node.gem.setFalling(true);
                                    node.velocity = speed;
                                }
                            }

                            index++;
                        }
                    }
                }
            }

            // Push nearby gems away from the blast
            for (int cx = 0; cx < GameConstants.boardHeight; cx++) {
                for (int cy = 0; cy < GameConstants.boardHeight; cy++) {
                    Cell cell = board.getCell(cx, cy);

                    if (cell.occupant != null && cell.canMove() && cell.occupant.isFree()) {
                        Gem gem = board.getCell(cx, cy).occupant;
                        float gx = gem.getCenterX();
                        float gy = gem.getCenterY();
                        float dx = gx - owner.getCenterX();
                        float dy = gy - owner.getCenterY();
                        float distance = (float) Math.sqrt(dy * dy + dx * dx);

                        // Gems within 270 units gain a 300-unit impulse along the unit vector away
                        // from the owner's centre, added to their current velocity.
                        if (distance < 270.0f) {
                            gem.velocityX = dx / distance * 300.0f + gem.velocityX;
                            gem.velocityY = dy / distance * 300.0f + gem.velocityY;
                        }
                    }
                }
            }

            board.shake(0.75f);
        }
    }

    /**
     * Gives each movable, non-destroying, non-special gem in column x whose y lies within 90 units
     * of the owner's y a 200-unit impulse away from the owner's centre. It then schedules a
     * MoveStepTask after a short delay.
     */
    public final void pushColumn(int x) {
        float y = owner.getY();
        float yend = owner.getY();
        Cell u;
        GameBoard board = (GameBoard) actor;
        int color = owner.color;
        int type = owner.type;

        for (int yi = 0; yi < GameConstants.boardHeight; yi++) {
            u = board.cellGrid.cells[x][yi];

            if (u.occupant != null && u.canMove() && !u.occupant.isDestroying() && GemUtils.isNotSpecial(u.occupant)) {
                Gem target = u.occupant;
                float uy;

                // A selected gem is measured by its cell's y rather than its own position.
                if (target.isSelected()) {
                    uy = target.cell.getY();
                } else {
                    uy = target.getY();
                }

                if (uy >= y - 90.0f && uy < 90.0f + yend) {
                    if (target.effect != null && target.effect != owner.effect) {
                        target.effect.recycle();
                    }

                    target.velocityX += (target.getX() - owner.getCenterX()) / (float) Math.sqrt(
                        ((target.getX() - owner.getCenterX()) * (target.getX() - owner.getCenterX())) + ((target.getY() - owner.getCenterY()) * (target.getY() - owner.getCenterY()))) * 200.0f;

                    target.velocityY += (target.getY() - owner.getCenterY()) / (float) Math.sqrt(
                        ((target.getX() - owner.getCenterX()) * (target.getX() - owner.getCenterX())) + ((target.getY() - owner.getCenterY()) * (target.getY() - owner.getCenterY()))) * 200.0f;

                    // Gems that cannot both drop and swap get a 1.4 scale pop before the step; the
                    // others just wait 0.02 s.
                    boolean thrust = !(GemUtils.canDrop(target) && GemUtils.canSwap(target));

                    target.addAction(Actions.sequence(thrust ? Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.02f), Actions.delay(0.02f)) : Actions.delay(
                        0.02f), Actions.run(new MoveStepTask(target, color, type))));
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        owner = null;
    }
}
