/*
 * Marks gems that sit in a line of three or more same-coloured gems touching a falling or already
 * marked gem, using each gem's highlight flag as the mark. It first clears every highlight and
 * builds matchGrid of eligible gems. It then scans runs along the second index and then along the
 * first, repeating both scans until a pass adds no highlight. Because marks start cleared, only
 * falling gems can seed the first pass, and later passes spread marks through crossing lines. The
 * loop ends because highlights are only ever added.
 */
package app.board2;

import game.gem.Gem;
import game.gem.GemUtils;
import app.game.rocket.Board;

public class MatchDetector {
    public final boolean[][]   matchGrid;
    public final Board grid;
    
    public MatchDetector(Board grid) {
        this.matchGrid = new boolean[8][8];
        this.grid = grid;
    }
    
    public void markMatches() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Gem occupant = this.grid.getCell(i, j).occupant;
                if (occupant != null) {
                    occupant.setHighlighted(false);
                }
            }
        }
    
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                Gem occupant = this.grid.getCell(i, j).occupant;
                // A cell is eligible when it is occupied, has none of the flags in mask 139 set,
                // and GemUtils calls it a normal gem. Ineligible cells break runs.
                this.matchGrid[i][j] = (occupant != null &&
                        !occupant.hasAnyFlag(139) &&
                        GemUtils.isNormalGem(occupant));
            }
        }

        // 反复扫描行和列，直到没有新的宝石被标记
        boolean recheck;
        do {
            recheck = false;
            for (int i = 0; i < 8; ++i) {
                int j = 0;
                // A run of three must start at index 5 or lower to fit in eight cells, so later
                // starts are not tried.
                while (j <= 5) {
                    if (!this.matchGrid[i][j]) {
                        ++j;
                    } else {
                        int color = this.grid.getCell(i, j).occupant.color;
                        int hit = 1;
                        boolean markedGem = false;
                        ++j;
                        // The run stops at the first ineligible or differently coloured cell, and
                        // j is left on that cell so it can start the next run. Only cells after
                        // the run's first one can set markedGem.
                        while (j < 8 && this.matchGrid[i][j]) {
                            Gem gem = this.grid.getCell(i, j).occupant;
                            if (gem.color != color) break;

                            if (gem.isHighlighted() || gem.isFalling()) {
                                markedGem = true;
                            }

                            ++hit;
                            ++j;
                        }

                        if (hit >= 3 && markedGem) {
                            while (hit > 0) {
                                // Example: colours R R R B at j=2..5 with j=3 falling. hit reaches
                                // 3, the B cell breaks at j=5, and j-hit walks 2, 3, 4.
                                Gem gem = this.grid.getCell(i, j - hit).occupant;
                                if (!gem.isHighlighted()) {
                                    gem.setHighlighted(true);
                                    // Only a newly set highlight forces another pass, which may
                                    // let a crossing run in the other direction qualify.
                                    recheck = true;
                                }
                                --hit;
                            }
                        }
                    }
                }
            }

            // This is the same scan with the indices swapped; i is left on the breaking cell or
            // past the end, as above.
            for (int j = 0; j < 8; ++j) {
                int i = 0;
                while (i <= 5) {
                    if (!this.matchGrid[i][j]) {
                        ++i;
                    } else {
                        int color = this.grid.getCell(i, j).occupant.color;
                        int hit = 1;
                        boolean markedGem = false;
                        ++i;
                        while (i < 8 && this.matchGrid[i][j]) {
                            Gem gem = this.grid.getCell(i, j).occupant;
                            if (gem.color != color) break;

                            if (gem.isHighlighted() || gem.isFalling()) {
                                markedGem = true;
                            }

                            ++hit;
                            ++i;
                        }

                        if (hit >= 3 && markedGem) {
                            while (hit > 0) {
                                Gem gem = this.grid.getCell(i - hit, j).occupant;
                                if (!gem.isHighlighted()) {
                                    gem.setHighlighted(true);
                                    recheck = true;
                                }
                                --hit;
                            }
                        }
                    }
                }
            }

        } while (recheck);
    
    }
}
