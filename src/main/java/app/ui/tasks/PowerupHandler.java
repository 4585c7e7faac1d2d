/*
 * Single-method contract that each powerup implements to act at x, y.
 */
package app.ui.tasks;

public interface PowerupHandler {
    void apply(int x, int y);
}
