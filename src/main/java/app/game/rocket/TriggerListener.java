/*
 * Contract for listeners that react to a board cell and can be switched on or off.
 */
package app.game.rocket;

public interface TriggerListener {
    void handle(Cell cell);

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
