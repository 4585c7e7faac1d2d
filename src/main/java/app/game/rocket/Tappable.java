/*
 * Tap callback; Tile reads col as a colour and row as a node kind.
 */
package app.game.rocket;

public interface Tappable {
	void onTap(int col, int row);
}
