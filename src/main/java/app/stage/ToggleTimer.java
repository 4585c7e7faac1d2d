package app.stage;

import app.board.GameBoard;

/**
 * Timer that restarts when its toggle turns on.
 */
public class ToggleTimer {

    public GameBoard stage;

    public boolean active;
    public float fadeTime;
    public float elapsed;

    public ToggleTimer(GameBoard stage) {
        this.stage = stage;
    }

    /**
     * Sets the toggle; turning it on restarts the timer.
     */
    public void setActive(boolean active) {
        // Only an off-to-on change restarts the timer. Setting true again while active keeps
        // elapsed and fadeTime.
        if (this.active != active) {
            if (active) {
                elapsed = 0;
                fadeTime = 5;
            }
        }
        this.active = active;
    }
}
