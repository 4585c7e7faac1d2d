package app.game.rocket;

public abstract class LinkedNode extends BaseEffect {
	public LinkedNode parent;
	public boolean isRoot = false;

	/**
	 * Returns this node if it is the root, otherwise its parent.
	 */
	public LinkedNode resolve() {
		// Only one level is followed. A non-root without a parent returns null.
		return isRoot ? this : parent;
	}
}
