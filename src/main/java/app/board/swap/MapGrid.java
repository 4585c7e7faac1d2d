/*
 * Keeps reusable search state for the board (an open list, a closed set of gem pairs, and height,
 * tile and cost tables indexed [row][col]), plus static timing values that other swap code reads.
 * The static block sets default timings and stocks a pool of six grids. configure rescales those
 * timings from a single factor. findBestTile picks one gem from a rectangle of the tables, and
 * spawnNode adds a BurstEffect spanning a run of cells to the current screen's hint layer.
 */
package app.board.swap;

import app.core.GameConstants;
import app.game.board.BoardScreen;
import app.game.rocket.Board;
import app.effect.BurstEffect;
import game.gem.Gem;
import support.Pair;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MapGrid implements Pool.Poolable {
    /**
     * These defaults from the static block hold until configure overwrites them.
     */
    public static float baseSpeed = 0.0f;
    public static float minSpeed = 0.0f;
    public static float scaleFactor = 0.0f;
    public static float lowSpeed = 0.0f;
    public static float minFactor = 0.0f;
    public static float spread = 0.0f;
    public static float stepSize = 0.0f;
    public static float jitter = 0.0f;
    public static float tuneA = 0.0f;
    public static float tuneB = 0.0f;
    /**
     * Paired neighbour offsets: index 0 is (0,-1), 1 is (-1,0), 2 is (1,0) and 3 is (0,1).
     */
    public static final int[] DX = new int[]{0, -1, 1, 0};
    public static final int[] DY = new int[]{-1, 0, 0, 1};
    public static boolean initialized = false;
    public static Pool<MapGrid> POOL = null;

    static {
        baseSpeed = 0.22f;
        minSpeed = 0.04f;
        scaleFactor = 1.15f;
        lowSpeed = 0.18f;
        minFactor = 0.18f;
        spread = 0.03999999f;
        stepSize = 0.25f;
        jitter = 0.1f;
        tuneA = 0.22f;
        tuneB = 0.12f;
        initialized = false;
        // The pool keeps at most six free grids, and the loop below pre-creates all six.
        MapGrid.POOL = new Pool(6, 6) {
            @Override
            public Object newObject() {
                return new MapGrid();
            }
        };
        for (int v = 0; v < 6; ++v) {
            MapGrid.POOL.free(new MapGrid());
        }
    }

    public boolean inUse;
    public final LinkedList<Gem> openList;
    public final Set<Pair<Gem, Gem>> closedSet;
    public final byte[][] heights;
    public final Gem[][] tiles;
    public final int[][] costs;

    public MapGrid() {
        this.openList = new LinkedList();
        this.closedSet = new HashSet();
        this.heights = new byte[GameConstants.boardHeight][GameConstants.tileTypes];
        this.tiles = new Gem[GameConstants.boardHeight][GameConstants.tileTypes];
        this.costs = new int[GameConstants.boardHeight][GameConstants.tileTypes];
    }

    public static void spawnNode(int x, int y, int width, int height, Gem gem) {
        // Only a run one cell wide or one cell tall passes. For x=2, y=3, width=1, height=4 the
        // code gets lastX=2 and lastY=6 and sets vertical. The corners are then
        // cellToX(2),cellToY(3) and cellToX(3),cellToY(7).
        if(width != 1 && height != 1) {
            throw new AssertionError();
        }
        int lastX = width + x - 1;
        int lastY = height + y - 1;
        float step = MapGrid.stepSize;
        int poolSize = BurstEffect.POOL_SIZE;
        BurstEffect burstEffect = Pools.obtain(BurstEffect.class);
        burstEffect.tint = BurstEffect.colorFor(gem);
        float halfStep = step / 2.0f;
        // Both times are half of stepSize, which is 0.125 with the default 0.25.
        burstEffect.totalTime = halfStep;
        burstEffect.duration = halfStep;
        burstEffect.phase = 0;
        burstEffect.source = gem;
        burstEffect.spawned = false;
        burstEffect.vertical = false;
        if(x == lastX) {
            burstEffect.vertical = true;
        }
        float left = Board.cellToX(x);
        float bottom = Board.cellToY(y);
        burstEffect.endX = left;
        burstEffect.endY = bottom;
        float right = Board.cellToX(lastX + 1);
        float top = Board.cellToY(lastY + 1);
        burstEffect.midX = right;
        burstEffect.midY = top;
        burstEffect.offsetX = 0.0f;
        burstEffect.offsetY = 0.0f;
        float cellSize = GameConstants.cellSize;
        burstEffect.height = cellSize;
        burstEffect.width = cellSize;
        burstEffect.trailX = right - cellSize - left;
        burstEffect.trailY = top - cellSize - bottom;
        burstEffect.trailWidth = cellSize;
        burstEffect.scaleY = cellSize;
        burstEffect.startX = Board.cellToX(gem.getCellU());
        burstEffect.startY = Board.cellToY(gem.getCellV());
        burstEffect.setPosition(left, bottom);
        burstEffect.setSize(right - left, top - bottom);
        BoardScreen screen = BoardScreen.current;
        // Shifts the effect from board cell coordinates by the board's own position.
        burstEffect.moveBy(screen.board.getX(), screen.board.getY());
        screen.hintLayer.actors.add(burstEffect);
    }

    public static void configure(float value) {
        // With value 2: baseSpeed is 0.11, lowSpeed and minFactor are 0.07, scaleFactor is about
        // 1.63, stepSize is 0.185, tuneA is 0.155 and tuneB is 0.055. spread comes out at about
        // 0.04 for any value.
        MapGrid.baseSpeed = 0.22f / value;
        MapGrid.scaleFactor = ((float)Math.sqrt(((double)value))) * 1.15f;
        MapGrid.minSpeed = 0.04f;
        MapGrid.lowSpeed = MapGrid.baseSpeed - MapGrid.minSpeed;
        MapGrid.minFactor = MapGrid.baseSpeed - 0.04f;
        MapGrid.spread = MapGrid.baseSpeed - MapGrid.minFactor;
        MapGrid.stepSize = 0.37f / value;
        MapGrid.jitter = 0.1f;
        MapGrid.tuneA = MapGrid.stepSize - 0.03f;
        MapGrid.tuneB = MapGrid.tuneA - MapGrid.jitter;
    }

    /**
     * Scans rows minY..maxY and columns startX..maxX, both inclusive. With preferEmpty false only
     * zero-cost cells count; with it true every cell counts, and the first nonzero-cost cell
     * reached returns at once. A counted gem whose effect starts at itself also returns
     * immediately. Otherwise the last other gem with an effect is kept, and it beats the gem with
     * the greatest fellTime, where later cells win ties. Null means no cell qualified.
     */
    public final Gem findBestTile(int minY, int maxY, int startX, int maxX, boolean preferEmpty) {
        Gem claimed = null;
        Gem latest = null;
        float bestTime = Float.NEGATIVE_INFINITY;
        for (int row = minY; row <= maxY; row++) {
            for (int col = startX; col <= maxX; col++) {
                Gem tile = this.tiles[row][col];
                if (preferEmpty || this.costs[row][col] == 0) {
                    // A counted cell that holds null raises AssertionError.
                    if (tile == null) {
                        throw new AssertionError();
                    }
                    if (preferEmpty && this.costs[row][col] != 0) {
                        return this.tiles[row][col];
                    }
                    if (tile.effect != null) {
                        // A tile that starts its effect wins at once.
                        if (tile.effect.firstCell == tile) {
                            return tile;
                        }
                        claimed = tile;
                    } else if (bestTime == -1.0f || tile.fellTime >= bestTime) {
                        bestTime = tile.fellTime;
                        latest = tile;
                    }
                }
            }
        }
        return claimed == null ? latest : claimed;
    }

    @Override
    public void reset() {
        // Only the list and the set are cleared; the tables and inUse keep their contents when the
        // grid is reused from the pool.
        this.openList.clear();
        this.closedSet.clear();
    }
}
