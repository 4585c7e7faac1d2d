/*
 * Finds runs of three or more same-coloured swappable gems on the 8x8 board and clears them, with
 * scoring, sound and animation. Horizontal runs are found first, then vertical runs; any runs that
 * share a gem are merged into one pooled MapGrid group, using each gem's sprite field as its group
 * marker. Each group is then popped from matchGroups and dropped if any of its gems is not ready.
 * A group of exactly three animates each gem away (special gems fly to a slot). A larger group is
 * laid out on the MapGrid's own grids to work out which cells get a non-zero cost, and then each
 * gem either spawns an effect or slides toward such a cell. Every group ends with its gems' sprite
 * cleared and the grid returned to the pool, so matched, matchGroups and the sprite markers all
 * start each resolve call empty.
 */
package app.board.swap;

import app.util.Assets;
import game.gem.GemUtils;
import app.board.GameBoard;
import app.board2.SetPool;
import app.core.GameApp;
import app.core.GameConstants;
import app.core.TickController;
import app.audio.SoundBank;
import app.fx.particle.util.EffectUtils;
import app.game.hud.action.HideBlockAction;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import app.game.rocket.ChargeTask;
import app.game.rocket.DismissTask;
import app.game.rocket.PlaySoundTask;
import app.game.rocket.Slot;
import app.scoring.ComboScore;
import app.spine.actor.SplineMoveAction;
import game.gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the scratch state for one match pass over a Board; resolve is the only entry point and
 * reuses the same fields on every call.
 */
public class MatchSolver {
    /**
     * Scratch flags indexed [row][col], rebuilt at the start of each resolve; true marks a cell
     * whose occupant may join a run.
     */
    public final boolean[][] matched;
    /**
     * Groups waiting to be processed; the Array is unordered, so removeValue may move the last
     * element into the gap, and the list is always empty again when resolve returns.
     */
    public final Array<MapGrid> matchGroups = new Array<>(false, 16);
    public final Board board;

    /**
     * The flag grid is sized once from the board constants, while resolve itself walks a fixed 8x8
     * area.
     */
    public MatchSolver(Board board2) {
        this.matched = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
        this.board = board2;
    }

    /**
     * Runs one full pass: it marks swappable cells, builds and merges run groups, then scores and
     * animates each group and frees it back to MapGrid.POOL.
     */
    public void resolve() {
        for (int v = 0; v < 8; v++) {
            for (int u = 0; u < 8; u++) {
                this.matched[v][u] = GameBoard.isSwappable(this.board.getCell(v, u));
            }
        }
        // horizontal runs
        for (int v2 = 0; v2 < 8; v2++) {
            // A run of three must start at index 5 or lower, so scanning stops there; the inner
            // loop leaves u2 on the first cell that breaks the run, so the next check resumes
            // exactly there and runs never overlap. Example: colours A A A B at 0..3 give count 3
            // and leave u2 at 3.
            for (int u2 = 0; u2 <= 5; ) {
                if (this.matched[v2][u2]) {
                    int c = this.board.getCell(v2, u2).occupant.color;
                    int count = 1;
                    while (true) {
                        u2++;
                        // The u2 >= 8 test is checked first, so a run reaching the last column
                        // ends without reading past the row.
                        if (u2 >= 8 || !this.matched[v2][u2] || this.board.getCell(v2, u2).occupant.color != c) {
                            break;
                        }
                        count++;
                    }
                    // Only runs of three or more get a group; shorter stretches are skipped
                    // because u2 has already moved past them.
                    if (count >= 3) {
                        MapGrid mapGrid = MapGrid.POOL.obtain();
                        this.matchGroups.add(mapGrid);
                        // u2 now points one past the run, so u2 - k walks from its first gem to
                        // its last; with u2 = 3 and count = 3 this visits columns 0, 1 and 2.
                        for (int k = count; k > 0; k--) {
                            Gem tile = this.board.getCell(v2, u2 - k).occupant;
                            if (tile.sprite == null) {
                                tile.sprite = mapGrid;
                                mapGrid.openList.add(tile);
                            }
                        }
                    }
                } else {
                    u2++;
                }
            }
        }
        // vertical runs, merging groups that share a gem
        for (int u3 = 0; u3 < 8; u3++) {
            // Same scan as the horizontal pass, but down each column, with v3 as the row index.
            for (int v3 = 0; v3 <= 5; ) {
                if (this.matched[v3][u3]) {
                    int c2 = this.board.getCell(v3, u3).occupant.color;
                    int count2 = 1;
                    while (true) {
                        v3++;
                        if (v3 >= 8 || !this.matched[v3][u3] || this.board.getCell(v3, u3).occupant.color != c2) {
                            break;
                        }
                        count2++;
                    }
                    if (count2 >= 3) {
                        MapGrid mapGrid2 = MapGrid.POOL.obtain();
                        this.matchGroups.add(mapGrid2);
                        for (int k2 = count2; k2 > 0; k2--) {
                            Gem tile2 = this.board.getCell(v3 - k2, u3).occupant;
                            // A gem that already belongs to a group links the two runs. The older
                            // group is removed from matchGroups and all its gems are moved into
                            // the new group, so an L, T or cross becomes one group. A chain of
                            // runs keeps merging the same way: a second vertical run crossing the
                            // same horizontal run absorbs the group that already holds it.
                            if (tile2.sprite != null) {
                                if (tile2.sprite != mapGrid2) {
                                    this.matchGroups.removeValue(tile2.sprite, true);
                                    MapGrid previous = tile2.sprite;
                                    if (previous == mapGrid2) {
                                        throw new AssertionError();
                                    }
                                    Iterator it = previous.openList.iterator();
                                    while (it.hasNext()) {
                                        Gem gem = (Gem) it.next();
                                        gem.sprite = mapGrid2;
                                        mapGrid2.openList.add(gem);
                                    }
                                    // The old group has already been taken out of matchGroups, so
                                    // it is never processed, and its gems now point at mapGrid2.
                                    MapGrid.POOL.free(previous);
                                }
                            } else {
                                if (tile2.sprite == null) {
                                    tile2.sprite = mapGrid2;
                                    mapGrid2.openList.add(tile2);
                                }
                            }
                        }
                    }
                } else {
                    v3++;
                }
            }
        }
        // Groups are taken from the end until none are left; each one is freed at the bottom of
        // this loop whether or not it was cleared.
        while (this.matchGroups.size > 0) {
            MapGrid tileMap = this.matchGroups.pop();
            if (tileMap.openList.size() < 3) {
                throw new AssertionError();
            }
            // inUse is true when any gem in the group has all bits of flag 2 set; it also selects
            // the bonus passed to ComboScore.nextBonus below.
            tileMap.inUse = false;
            Iterator it2 = tileMap.openList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (((Gem) it2.next()).hasAllFlags(2)) {
                    tileMap.inUse = true;
                    break;
                }
            }
            // a blocked gem cancels the group unless a flagged gem is part of it; a gem already
            // popping was matched on an earlier frame, so its group is never taken twice
            boolean blocked = false;
            // Any gem that is already destroying blocks the group, whatever inUse is.
            for (Gem candidate : tileMap.openList) blocked |= candidate.isDestroying();
            if (!tileMap.inUse) {
                for (Gem candidate : tileMap.openList) {
                    if (!candidate.isIdle()) {
                        blocked = true;
                        break;
                    }
                }
            }
            if (!blocked) {
                // Exactly three gems take the simple path; the earlier assertion rules out fewer,
                // so the else branch always handles four or more.
                if (tileMap.openList.size() == 3) {
                    // The score starts from the streak bonus plus the fixed bonus for a run of
                    // three, and each gem's item score is added to it in the loop.
                    int score = ComboScore.nextBonus(tileMap.inUse) + ComboScore.bonusFor(3);
                    for (Gem gem2 : tileMap.openList) {
                        // A special gem nobody holds a reference to flies into a slot. A held
                        // special gem, or any other gem, takes one of the branches below.
                        if (GemUtils.isSpecialGem(gem2) && gem2.refCount == 0) {
                            final List<Gem> gems = tileMap.openList;
                            // If neither lookup finds a slot, the gem skips the flight but is
                            // still requeued and scored below.
                            Slot slot = Assets.findSlot(gem2);

                            if(slot == null){
                                slot = Assets.findFallbackSlot(gem2);
                            }

                            if (slot != null) {
                                // The slot is set to level 1 and its cell locked before the flight
                                // starts; retain keeps the gem alive until the release at the end
                                // of the action sequence.
                                slot.setLevel(1);
                                gem2.markDestroyed();
                                gem2.retain();
                                slot.getModel().setLocked(true);
                                Actor leftMost = gems.get(0);
                                for (int k3 = 0; k3 < gems.size(); k3++) {
                                    Actor gem3 =  gems.get(k3);
                                    if (gem3.getX() < leftMost.getX()) {
                                        leftMost = gem3;
                                    }
                                }
                                Vector2 startPoint = new Vector2(0.0f, 0.0f);
                                // Spline points are offsets from the gem's current position:
                                // startPoint is zero, and endPoint is the slot actor's position
                                // minus the gem's centre (align value 1 is centre in libGDX).
                                Vector2 endPoint = new Vector2(slot.getActor().getX() - gem2.getX(1), slot.getActor().getY() - gem2.getY(1));
                                // The two control points sit above the path at 3 and 4 board
                                // widths, which bends the flight into an arc.
                                Vector2 startControl = new Vector2(endPoint.x, 3.0f * GameConstants.baseWidth);
                                Vector2 endControl = new Vector2(0.0f, 4.0f * GameConstants.baseWidth);
                                Cell src = gem2.cell;
                                Cell dst = slot.getModel();

                                // Distance in whole cells between the gem's cell and the slot's
                                // cell; the int arithmetic is exact before the square root.
                                float pow = (float) Math.sqrt((dst.col - src.col) * (dst.col - src.col) + (dst.row - src.row) * (dst.row - src.row));
                                // Flight time grows with distance but is capped at three cells: a
                                // distance of 1 gives 1/8*0.7+0.4 = 0.4875s, and a distance of 5
                                // is clamped to 3, giving 0.6625s.
                                float pow2 = ((Math.min(3.0f, pow) / 8.0f) * 0.7f) + 0.4f;
                                int sourceIdx = 0;
                                for (int k4 = 0; k4 < gems.size(); k4++) {
                                    if (gems.get(k4) == gem2) {
                                        sourceIdx = k4;
                                        break;
                                    }
                                }
                                // later gems of the group start their flight a little sooner
                                float pow3 = pow2 - (sourceIdx * 0.06f);


                                // The spline is given in the order startControl, startPoint,
                                // endPoint, endControl, so the gem moves from startPoint to
                                // endPoint; rotationOffset turns it to face along the path.
                                SplineMoveAction moveSpline = SplineMoveAction.create(new Vector2[]{startControl, startPoint, endPoint, endControl}, false);
                                moveSpline.setDuration(pow3);
                                moveSpline.rotationOffset = 270f;
                                moveSpline.setInterpolation(Interpolation.sineIn);

                                Action checkAction = Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.sineOut);
                                // The steps run in strict order: attach to the board, pop up to
                                // 1.2x, dismiss, fly, charge the slot, shrink, play the sound, and
                                // finally release the reference taken by retain above.
                                checkAction = Actions.sequence(new Action[]{
                                        Actions.run(() -> gem2.addToBoard()),
                                        checkAction,
                                        Actions.run(new DismissTask(gem2)),
                                        moveSpline,
                                        Actions.run(new ChargeTask(slot)),
                                        Actions.scaleTo(0.2f, 0.2f, 0.15f),
                                        Actions.run(PlaySoundTask.INSTANCE),
                                        Actions.run(() -> gem2.release())
                                });

                                gem2.addAction(checkAction);
                            }
                            // The cell is requeued and neighbours are notified at 0.1s, even when
                            // no slot was found.
                            gem2.cell.requeueMove(0.1f);
                            gem2.cell.spreadTo(0.1f, gem2);
                            score += ComboScore.scoreForItem(gem2);
                        } else if(GameApp.screenSettings.mode == 3 && EffectUtils.canCollect(gem2)) {
                            EffectUtils.playAttack(tileMap.openList, gem2);
                            gem2.cell.requeueMove(0.1f);
                            gem2.cell.spreadTo(0.1f, gem2);
                            score += ComboScore.scoreForItem(gem2);
                        } else {
                            // Both variants scale up, shrink to 0.382 and fade out; initialized
                            // decides whether the baseSpeed delay spawns sparks or triggers a
                            // shake.
                            if(MapGrid.initialized){

                                gem2.addAction(Actions.parallel(
                                        Actions.scaleTo(MapGrid.scaleFactor, MapGrid.scaleFactor, MapGrid.minSpeed, Interpolation.sineOut),
                                        Actions.delay(MapGrid.minSpeed, Actions.scaleTo(0.382f,0.382f, MapGrid.lowSpeed, Interpolation.sineIn)),
                                        Actions.delay(MapGrid.baseSpeed, Actions.run(new SpawnSparksTask(gem2))),
                                        Actions.delay(MapGrid.minFactor, Actions.alpha(0.0f, MapGrid.spread, Interpolation.sineOut))
                                ));
                            } else {
                                gem2.addAction(Actions.parallel(
                                        Actions.delay(MapGrid.baseSpeed, Actions.run(ShakeTask.INSTANCE)),
                                        Actions.scaleTo(MapGrid.scaleFactor, MapGrid.scaleFactor, MapGrid.minSpeed, Interpolation.sineOut),
                                        Actions.delay(MapGrid.minSpeed, Actions.scaleTo(0.382f,0.382f, MapGrid.lowSpeed, Interpolation.sineIn)),
                                        Actions.delay(MapGrid.minFactor, Actions.alpha(0.0f, MapGrid.spread, Interpolation.sineOut))
                                ));
                            }
                            // The plain pop uses a 0.2s requeue, slower than the 0.1s used by the
                            // two special branches.
                            gem2.addFallAction(MapGrid.baseSpeed);
                            gem2.cell.requeueMove(0.2f);
                            gem2.cell.spreadTo(0.2f, gem2);
                            gem2.swapWith(null);
                            gem2.setPopping(true);
                            score += ComboScore.scoreForItem(gem2);
                        }
                    }
                    // Ticks are paused and the score is added once per group, after every gem has
                    // been scheduled.
                    TickController.pauseTicks();
                    ComboScore.addToTotal(score);
                    SoundBank.play(48);
                } else {
                    TickController.pauseTicks();
                    int row = -1;
                    int col = -1;
                    // The bounds start outside the 0..7 range (max at -1, min at 8), so the first
                    // gem sets both. After the loop, rowE..row and colE..col enclose the group.
                    int rowE = 8;
                    int colE = 8;
                    Iterator it4 = tileMap.openList.iterator();
                    while (it4.hasNext()) {
                        Gem gem4 = (Gem) it4.next();
                        rowE = Math.min(gem4.getCellU(), rowE);
                        row = Math.max(gem4.getCellU(), row);
                        colE = Math.min(gem4.getCellV(), colE);
                        col = Math.max(gem4.getCellV(), col);
                        // Each gem is placed on the group's own grid at its cell, with its height
                        // and cost reset; getCellU picks the first index and getCellV the second.
                        tileMap.tiles[gem4.getCellU()][gem4.getCellV()] = gem4;
                        tileMap.heights[gem4.getCellU()][gem4.getCellV()] = 0;
                        tileMap.costs[gem4.getCellU()][gem4.getCellV()] = 0;
                    }
                    // This is the last index where a run of three can start inside the box; with
                    // row = 6, rowBound is 4.
                    int rowBound = (row - 3) + 1;
                    int colBound = (col - 3) + 1;
                    // count cells covered by both a horizontal and a vertical run
                    int heightCount = 0;
                    // Like the board scan, the inner while advances col2 past each run, so cells
                    // of one run are never counted twice.
                    for (int row2 = rowE; row2 <= row; row2++) {
                        for (int col2 = colE; col2 <= colBound; col2++) {
                            if (tileMap.tiles[row2][col2] != null) {
                                int run = 1;
                                while (true) {
                                    int i = col2 + 1;
                                    col2 = i;
                                    if (i > col || tileMap.tiles[row2][col2] == null) {
                                        break;
                                    }
                                    run++;
                                }
                                if (run >= 3) {
                                    for (int box = run; box > 0; box--) {
                                        byte[] bArr = tileMap.heights[row2];
                                        int i2 = col2 - box;
                                        bArr[i2] = (byte) (bArr[i2] + 1);
                                        // A cell reaches 2 only when a second run covers it, so
                                        // heightCount ends up as the number of crossing cells.
                                        if (tileMap.heights[row2][col2 - box] == 2) {
                                            heightCount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    for (int col3 = colE; col3 <= col; col3++) {
                        for (int row3 = rowE; row3 <= rowBound; row3++) {
                            if (tileMap.tiles[row3][col3] != null) {
                                int run2 = 1;
                                while (true) {
                                    int i3 = row3 + 1;
                                    row3 = i3;
                                    if (i3 > row || tileMap.tiles[row3][col3] == null) {
                                        break;
                                    }
                                    run2++;
                                }
                                if (run2 >= 3) {
                                    for (int box2 = run2; box2 > 0; box2--) {
                                        byte[] bArr2 = tileMap.heights[row3 - box2];
                                        bArr2[col3] = (byte) (bArr2[col3] + 1);
                                        if (tileMap.heights[row3 - box2][col3] == 2) {
                                            heightCount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A solid 3x3 block needs at least 9 crossing cells. Any crossing cell whose
                    // full 3x3 neighbourhood is also at height 2 or more is raised to 3; raising
                    // in place does not affect later checks, which only test for at least 2.
                    if (heightCount >= 9) {
                        for (int row4 = rowE; row4 <= row; row4++) {
                            for (int col4 = colE; col4 <= col; col4++) {
                                if (tileMap.heights[row4][col4] == 2) {
                                    boolean p = true;
                                    for (int u = row4 - 1; u <= row4 + 1; u++) {
                                        for (int v = col4 - 1; v <= col4 + 1; v++) {
                                            // Neighbours outside the board count as missing, so a
                                            // cell on the edge of the board is never raised.
                                            if (u < 0 || u >= GameConstants.boardHeight || v < 0 || v >= GameConstants.tileTypes || tileMap.heights[u][v] < 2) {
                                                p = false;
                                            }
                                        }
                                    }
                                    if (p) {
                                        byte[] bArr3 = tileMap.heights[row4];
                                        bArr3[col4] = (byte) (bArr3[col4] + 1);
                                    }
                                }
                            }
                        }
                    }
                    // Heights become costs: 3 (block centre) gives 4, 2 (crossing) gives 1, and
                    // everything else gives 0. Heights are then reset so the pooled grid is clean
                    // for next time.
                    for (int row5 = rowE; row5 <= row; row5++) {
                        for (int col5 = colE; col5 <= col; col5++) {
                            if (tileMap.heights[row5][col5] > 2) {
                                tileMap.costs[row5][col5] = 4;
                            } else if (tileMap.heights[row5][col5] == 2) {
                                tileMap.costs[row5][col5] = 1;
                            } else {
                                tileMap.costs[row5][col5] = 0;
                            }
                            tileMap.heights[row5][col5] = 0;
                        }
                    }
                    // Second run scan: it now scores each run and marks a chosen gem in each run
                    // that is longer than three.
                    int score2 = ComboScore.nextBonus(tileMap.inUse);
                    for (int row6 = rowE; row6 <= row; row6++) {
                        for (int col6 = colE; col6 <= colBound; col6++) {
                            if (tileMap.tiles[row6][col6] != null) {
                                int run3 = 1;
                                while (true) {
                                    int i4 = col6 + 1;
                                    col6 = i4;
                                    if (i4 > col || tileMap.tiles[row6][col6] == null) {
                                        break;
                                    }
                                    run3++;
                                }
                                if (run3 >= 3) {
                                    // findBestTile searches the run's span, with the flag telling
                                    // it whether the run is exactly three long; the chosen gem is
                                    // passed to spawnNode along with the run's origin and size.
                                    Gem center = tileMap.findBestTile(row6, row6, col6 - run3, col6 - 1, run3 == 3);
                                    MapGrid.spawnNode(row6, col6 - run3, 1, run3, center);
                                    if (run3 > 3) {
                                        // A horizontal four sets the chosen cell's cost to 2, and
                                        // five or more sets 4, replacing any crossing cost written
                                        // earlier.
                                        tileMap.costs[center.getCellU()][center.getCellV()] = run3 == 4 ? (byte) 2 : 4;
                                    }
                                    score2 += ComboScore.bonusFor(run3);
                                }
                            }
                        }
                    }
                    for (int col7 = colE; col7 <= col; col7++) {
                        for (int row7 = rowE; row7 <= rowBound; row7++) {
                            if (tileMap.tiles[row7][col7] != null) {
                                int run4 = 1;
                                while (true) {
                                    int i5 = row7 + 1;
                                    row7 = i5;
                                    if (i5 > row || tileMap.tiles[row7][col7] == null) {
                                        break;
                                    }
                                    run4++;
                                }
                                if (run4 >= 3) {
                                    Gem center2 = tileMap.findBestTile(row7 - run4, row7 - 1, col7, col7, run4 == 3);
                                    MapGrid.spawnNode(row7 - run4, col7, run4, 1, center2);
                                    if (run4 > 3) {
                                        // A vertical four uses 3 instead of 2, so horizontal and
                                        // vertical fours stay distinguishable; a later vertical
                                        // run can overwrite a horizontal run's value.
                                        tileMap.costs[center2.getCellU()][center2.getCellV()] = run4 == 4 ? (byte) 3 : 4;
                                    }
                                    score2 += ComboScore.bonusFor(run4);
                                }
                            }
                        }
                    }
                    // A single pooled set is shared by every SpawnEffectTask and swap action
                    // scheduled for this group.
                    HashSet<Gem> set = SetPool.obtain();
                    for (int row8 = rowE; row8 <= row; row8++) {
                        for (int col8 = colE; col8 <= col; col8++) {
                            Gem gem5 = tileMap.tiles[row8][col8];
                            if (gem5 != null) {
                                gem5.setPopping(true);
                                gem5.delayAction(MapGrid.jitter, Actions.action(HideBlockAction.class));
                                // A cost-0 gem is consumed by the group and slides toward a
                                // neighbour with a non-zero cost. Every other gem is retained and
                                // spawns an effect whose type comes from its cost.
                                if (tileMap.costs[row8][col8] == 0) {
                                    // slide towards the nearest gem that stays as a special piece
                                    Gem target = null;
                                    // The search widens one step at a time in the four directions
                                    // given by DX and DY and takes the first non-zero-cost cell
                                    // inside the box. The assertion fires if no such cell is found
                                    // within 7 steps.
                                    for (int dist = 1; target == null; dist++) {
                                        if (dist >= 8) {
                                            throw new AssertionError();
                                        }
                                        for (int facing = 0; facing < 4; facing++) {
                                            int xu = row8 + (MapGrid.DX[facing] * dist);
                                            int yv = col8 + (MapGrid.DY[facing] * dist);
                                            if (xu >= rowE && xu <= row && yv >= colE && yv <= col && tileMap.costs[xu][yv] != 0) {
                                                target = tileMap.tiles[xu][yv];
                                                break;
                                            }
                                        }
                                    }
                                    // The move starts after the same jitter delay as the hide
                                    // action, so the gem slides while it disappears.
                                    gem5.addAction(Actions.delay(MapGrid.jitter, Actions.moveTo(target.getX(), target.getY(), MapGrid.tuneB, Interpolation.sineIn)));
                                    gem5.addFallAction(MapGrid.tuneA);
                                } else {
                                    gem5.retain();
                                    gem5.delayAction(MapGrid.stepSize, Actions.run(new SpawnEffectTask(gem5, tileMap.costs[row8][col8], set)));
                                }
                                gem5.cell.requeueMove(MapGrid.jitter);
                                gem5.cell.spreadTo(MapGrid.jitter, gem5);
                                gem5.addSwapAction(MapGrid.jitter, null, set);
                                score2 += ComboScore.scoreForItem(gem5);
                            }
                        }
                    }
                    // The group's tiles and costs are cleared inside the box so the pooled MapGrid
                    // returns with empty grids; rowE is used up as the loop counter here.
                    while (rowE <= row) {
                        for (int col9 = colE; col9 <= col; col9++) {
                            tileMap.tiles[rowE][col9] = null;
                            tileMap.costs[rowE][col9] = 0;
                        }
                        rowE++;
                    }
                    ComboScore.addToTotal(score2);
                    SoundBank.play(49);
                }
                // push free neighbouring gems away from each cleared gem
                for (int i6 = 0; i6 < tileMap.openList.size(); i6++) {
                    Actor actor = (Actor) tileMap.openList.get(i6);
                    Gem gem = (Gem) tileMap.openList.get(i6);

                    HashSet<Gem> shrapnel = new HashSet<>();
                    Cell ct = gem.cell;
                    // Only playable cells push; a neighbour is taken only if its cell is walkable
                    // and occupied.
                    if (ct != null && Assets.isPlayable(ct.type)) {
                        Board gs = ct.board;
                        if (gs.isWalkable(ct.col, ct.row - 1) && gs.getCell(ct.col, ct.row - 1).occupant != null) {
                            shrapnel.add(gs.getCell(ct.col, ct.row - 1).occupant);
                        }
                        if (gs.isWalkable(ct.col - 1, ct.row) && gs.getCell(ct.col - 1, ct.row).occupant != null) {
                            shrapnel.add(gs.getCell(ct.col - 1, ct.row).occupant);
                        }
                        if (gs.isWalkable(ct.col + 1, ct.row) && gs.getCell(ct.col + 1, ct.row).occupant != null) {
                            shrapnel.add(gs.getCell(ct.col + 1, ct.row).occupant);
                        }
                        if (gs.isWalkable(ct.col, ct.row + 1) && gs.getCell(ct.col, ct.row + 1).occupant != null) {
                            shrapnel.add(gs.getCell(ct.col, ct.row + 1).occupant);
                        }
                    }
                    // Gems of the same group are removed so they never push each other.
                    shrapnel.removeAll(tileMap.openList);
                    for (Gem gem2 : shrapnel) {
                        // The impulse is 30 units along the unit vector pointing away from the
                        // cleared gem; a neighbour 40 units to the right gets d = 40 and velocityX
                        // += 30.
                        if (gem2.isFree() && gem2.cell.canMove()) {
                            float x = gem2.getX();
                            float y = gem2.getY();
                            float d = (float) Math.sqrt(((x - actor.getX()) * (x - actor.getX())) + ((y - actor.getY()) * (y - actor.getY())));

                            gem2.velocityX += ((x - actor.getX()) / d) * 30.0f;
                            gem2.velocityY += ((y - actor.getY()) / d) * 30.0f;

                        }
                    }

                }
            }
            // Runs for blocked groups too. Clearing sprite lets the next resolve see these gems as
            // ungrouped, and the list is emptied before the grid goes back to the pool.
            while (tileMap.openList.size() > 0) {
                tileMap.openList.pop().sprite = null;
            }
            MapGrid.POOL.free(tileMap);
        }
    }
}
