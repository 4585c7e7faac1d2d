/*
 * Bundles a board, its wall adjacency actor and an intrusive queue that pools CellState records,
 * each carrying a row and column, a step count, a count and a flag.
 */
package app.board.swap;

import app.board3.WallGridActor;
import app.game.rocket.Board;
import app.pool.IntrusiveQueue;
import app.pool.PoolItem;

public class BoardContext
{
	public final Board board;
	public final WallGridActor adjacency;
	public final IntrusiveQueue<CellState> nodePool = new IntrusiveQueue<>();

	public BoardContext(final Board board, final WallGridActor adjacency)
	{
		this.board = board;
		this.adjacency = adjacency;
	}

	public static class CellState extends PoolItem
	{
		public int row;
		public int column;
		public int steps;
		public int count;
		public boolean flagged;
	}
}
