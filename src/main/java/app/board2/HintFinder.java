/*
 * Reveals one hint per call. It snapshots the 8x8 board into revealed cells (type 2) and enabled
 * hidden cells (type 0), keeps the hidden cells orthogonally next to a revealed one, and picks one
 * at random. The chosen cell switches to type 2, replays its fade from zero and reports the 0-to-2
 * change to EffectManager, then a sound plays. Setting skipNext makes exactly one following call
 * return without changes.
 */
package app.board2;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.game.rocket.Cell;
import app.effects.actions.EffectManager;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HintFinder {
    public final  GameBoard     board;
    public final boolean[][]   flippedGrid;
    public final boolean[][]   candidateGrid;
    public final List<Cell>    candidates;
    public        boolean       locked;
    public        boolean       skipNext;
    
    public HintFinder(GameBoard board) {
        this.flippedGrid = new boolean[8][8];
        this.candidateGrid = new boolean[8][8];
        this.candidates = new ArrayList<>(64);
        this.board = board;
    }
    
    public final void findHint() {
        
        if (this.skipNext) {
            this.skipNext = false;
            return;
        }
        
        Cell cell;
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                cell = this.board.getCell(i, j);
                // Both grids are rewritten for every cell on each call, so nothing from a previous
                // call carries over.
                this.flippedGrid[i][j] = false;
                if (cell.type == 2) {
                    this.flippedGrid[i][j] = true;
                }
                this.candidateGrid[i][j] = false;
                if (cell.enabled && cell.type == 0) {
                    this.candidateGrid[i][j] = true;
                }
            }
        }
        
        // 只保留与已翻开格子相邻的候选格子
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                if (this.candidateGrid[i][j]) {
                    // A cell is skipped only when none of its four neighbours is revealed;
                    // off-board sides count as not revealed. Example: cell (0,3) with (1,3)
                    // revealed fails the second clause, so it is kept.
                    if ((i <= 0 || !this.flippedGrid[i - 1][j]) && (i + 1 >= 8 || !this.flippedGrid[i + 1][j]) && (j <= 0 || !this.flippedGrid[i][j - 1]) && (j + 1 >= 8 || !this.flippedGrid[i][j + 1])) {
                        continue;
                    }
                    this.candidates.add(this.board.getCell(i, j));
                }
            }
        }
        if (!this.candidates.isEmpty()) {
            // Shuffling and then taking index 0 gives every candidate the same chance.
            Collections.shuffle(this.candidates, MathUtils.random);
            final Cell c = this.candidates.get(0);
            if (c.type == 0) {
                c.type = 2;
                c.fade.restart();
                c.fade.setValue(0.0f);
                // The identity check stops the same fade action being added a second time while it
                // is still attached.
                if (!c.getActions().contains(c.fade, true)) {
                    c.addAction(c.fade);
                }
                EffectManager.getInstance().onStateChanged(c, 0, 2, true);
            }
            // Clearing here leaves the list empty for the next call; when nothing qualified, the
            // list was never filled.
            this.candidates.clear();
            SoundBank.play(74);
        }
        
    }
}
