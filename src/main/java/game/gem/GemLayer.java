/*
 * Builds the clipped layer that holds gem actors for one board, with a gem group and an overlay
 * group both sized baseWidth square, plus a row order table and a list of free slots; freeAll
 * returns a group's gems to the pool.
 */
package game.gem;

import app.board.GameBoard;
import app.core.GameConstants;
import app.spine.actor.ClipGroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

public class GemLayer extends ClipGroup {
    public final GameBoard board;
    public final Group gemGroup;
    public final Group overlayGroup;
    /**
     * Starts as the identity order 0 to boardHeight-1.
     */
    public final int[] order;
    public final LinkedList<Integer> freeSlots;

    public GemLayer(GameBoard game) {
        // Without transforms these groups draw without changing the batch matrix, so they cannot
        // be rotated or scaled themselves.
        setTransform(false);
        this.board = game;
        setSize(GameConstants.baseWidth, GameConstants.baseWidth);
        gemGroup = new Group();
        gemGroup.setTransform(false);
        gemGroup.setSize(GameConstants.baseWidth, GameConstants.baseWidth);
        overlayGroup = new Group();
        overlayGroup.setTransform(false);
        overlayGroup.setSize(GameConstants.baseWidth, GameConstants.baseWidth);
        // Only gemGroup is attached here; overlayGroup stays unattached in this constructor.
        addActor(gemGroup);
        freeSlots = new LinkedList<>();
        order = new int[GameConstants.boardHeight];
        for (int i = 0; i < GameConstants.boardHeight; i++) order[i] = i;
    }

    public static void freeAll(Group group) {
        // Makes sure the Gem pool exists, capped at boardHeight * tileTypes entries, before
        // freeing into it.
        Pools.get(Gem.class, GameConstants.boardHeight * GameConstants.tileTypes);
        Array children = group.getChildren();
        while (children.size > 0) Pools.free((Gem) children.get(0));
    }
}
