/*
 * Effect node with a flag word and three child links, where bit 0 of flags marks a node as ready.
 */
package app.game.rocket;

public abstract class StateNode extends BaseEffect {

    public int flags = 0;

    public StateNode[] children = new StateNode[3];

    public void setChildren(StateNode a, StateNode b, StateNode c) {
        this.children[0] = a;
        this.children[1] = b;
        this.children[2] = c;
    }

    public boolean isReady() {
        return (this.flags & 0x1) != 0;
    }

    public StateNode findReadyChild() {
        if (this.isReady()) {
            return this;
        }
        // Returns itself when ready, otherwise the first ready child in slot order, otherwise
        // null; all three slots must be set, because each is read without a null check.
        for (int i = 0; i < children.length; i++) {
            if (children[i].isReady()) {
                return children[i];
            }
        }
        return null;
    }
}
