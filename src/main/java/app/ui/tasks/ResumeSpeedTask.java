/*
 * A shared runnable that ArrowPowerup runs after the arrow's flight. It unpauses the board and
 * starts a shake, taking its strength from bounceThreshold, adding 1.5 to shakeX and setting decay
 * to 1.
 */
package app.ui.tasks;

import app.board.GameBoard;
import app.core.GameConstants;

import java.util.Objects;

public final class ResumeSpeedTask implements Runnable {
    public static final ResumeSpeedTask INSTANCE = new ResumeSpeedTask();

    @Override
    public final void run() {
        GameBoard board = GameBoard.getInstance();
        Objects.requireNonNull(board);
        float threshold = GameConstants.bounceThreshold;
        board.paused = false;
        board.shakeStrength = threshold;
        board.shakeX += 1.5F;
        board.shakeDecay = 1.0F;
    }
}
