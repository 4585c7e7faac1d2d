/*
 * Keeps a pooled row of path nodes on a Drifter, lays them out left to right and answers kind
 * queries; reset drops the array so the pool can reuse the instance.
 */
package app.fx.particle.util;

import app.board.Drifter;

import com.badlogic.gdx.utils.Pool;

public class PathNodes extends Drifter implements Pool.Poolable {

    public PathNode[] nodes;
    public int count;

    public static int[] INDEX_ORDER = {0, 1, 2, 3, 4};
    public static final float SPACING = PathNode.NODE_SIZE + 0.5f;

    // kind 7 matches any node that is present
    public boolean hasNodeOfKind(int kind) {
        for (PathNode node : nodes) {
            if (node != null) {
                if (node.kind == kind || kind == 7) return true;
            }
        }
        return false;
    }

    public void setNodes(PathNode[] nodes) {
        count = nodes.length;
        this.nodes = nodes;
        for (int i = 0; i < count; i++) {
            // Node i sits at i*SPACING+13.5 across and 12 up, so node 2 is two spacings right of
            // node 0; the given array is kept, not copied, and must hold no nulls.
            this.nodes[i].offsetX = (i * SPACING) + 13.5f;
            this.nodes[i].offsetY = 12f;
        }
    }

    @Override
    public void reset() {
        count = 0;
        nodes = null;
    }
}
