/*
 * Runs after a contest level with two int values that it ignores, then reopens the contest screen.
 */
package app.game.board;

import app.board.IntPairListener;
import app.selrolia.ContestEntry;
import app.selrolia.ContestManager;

public final class LevelCallback implements IntPairListener {
    public final ContestScreen screen;

    public LevelCallback(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void accept(int moveCount, int tileNeeded) {
        ContestScreen self = screen;
        ContestManager manager = ContestManager.getInstance();
        // Scores only while the contest is running: it adds one point to the player's entry and
        // saves asynchronously.
        if (!manager.isEnded()) {
            ContestEntry userEntry = manager.getUserContestant();
            userEntry.setScore(userEntry.getScore().intValue() + 1);
            // Takes one draw from the contest generator before saving, so the saved random state
            // moves on even though PickLevelTask put its state back.
            manager.rng.nextLong();
            manager.saveAsync();
        }

        // Clears the flag that PickLevelTask set when it picked the level.
        self.ended = false;
        ContestScreen.openContest();
    }
}
