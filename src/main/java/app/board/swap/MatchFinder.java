/*
 * Looks for swaps that would make a match. resolveBoard copies occupants into originals (cells
 * with any piece) and current (swappable cells), then tries each vertical pair and then each
 * horizontal pair with trySwap. That marks in changed the gems a swap would move. In check-only
 * mode it stops at the first hit; otherwise it collects the occupants of marked cells into
 * pending. hasMatchAfter runs the same pair scan over a caller-supplied grid, and hasPossibleMove
 * is a separate pattern scan over the movable and special grids. Each scan ends with clearGrids,
 * because the copy loops write only qualifying cells and would otherwise keep stale gems.
 */
package app.board.swap;

import app.board.GameBoard;
import app.board3.WallGridActor;
import app.core.GameConstants;
import app.game.rocket.Board;
import app.game.rocket.Cell;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.utils.Array;

public class MatchFinder
{
	public final Board board;
	public final WallGridActor adjacency;
	/**
	 * Filled only by resolveBoard(false): one occupant per marked cell, in row-major order.
	 */
	public final Array<Gem> pending;
	public final Gem[][] originals;
	public final Gem[][] current;
	public final boolean[][] changed;
	public final boolean[][] movable;
	public final boolean[][] special;
	/**
	 * One counter per gem color, so normal gem colors must be below boardWidth - 1.
	 */
	public final int[] counts;
	public Gem selected;

	public MatchFinder(final Board board, final WallGridActor adjacency)
	{
		this.board = board;
		this.adjacency = adjacency;
		this.pending = new Array<>(GameConstants.boardHeight * GameConstants.tileTypes);
		this.originals = new Gem[GameConstants.boardHeight][GameConstants.tileTypes];
		this.current = new Gem[GameConstants.boardHeight][GameConstants.tileTypes];
		this.changed = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
		this.counts = new int[GameConstants.boardWidth - 1];
		this.movable = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
		this.special = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
	}

	/**
	 * Counts same-colored gems through (y, x) in current, first along the column and then along
	 * the row. It returns true once either run reaches three, counting the cell itself.
	 */
	public final boolean hasLineAt(final int y, final int x)
	{
		if(current[y][x] == null) return false;

		final int type = current[y][x].color;

		int count = 1;

		for(int i = y - 1; i >= 0 && isColorAt(i, x, type); i--) count++;

		for(int i = y + 1; i < 8 && isColorAt(i, x, type); i++) count++;

		if(count >= 3) return true;

		count = 1;

		for(int i = x - 1; i >= 0 && isColorAt(y, i, type); i--) count++;

		for(int i = x + 1; i < 8 && isColorAt(y, i, type); i++) count++;

		return count >= 3;
	}

	/**
	 * Pairs with a null original or a wall between them are skipped. changed is not cleared
	 * between pairs, so a cell marked by an earlier pair also makes this return true.
	 */
	public final boolean trySwap(final int y1, final int x1, final int y2, final int x2)
	{
		if(originals[y1][x1] == null || originals[y2][x2] == null || !adjacency.checkWall(y1, x1, y2, x2)) return false;

		if(!GemUtils.isLinked(originals[y1][x1], originals[y2][x2]))
		{
			// The swap is tried in current and then undone below, so each pair is tested against
			// the unswapped grid.
			Gem swap = current[y1][x1];
			current[y1][x1] = current[y2][x2];
			current[y2][x2] = swap;

			// A line at (y1, x1) after the swap is made by the gem that came from (y2, x2), so
			// that cell is the one marked.
			if(hasLineAt(y1, x1)) changed[y2][x2] = true;
			if(hasLineAt(y2, x2)) changed[y1][x1] = true;

			swap = current[y1][x1];
			current[y1][x1] = current[y2][x2];
			current[y2][x2] = swap;
		}
		else
		{
			// Linked pairs are marked without any line test.
			final int type1 = originals[y1][x1].type;
			final int type2 = originals[y2][x2].type;

			// a linked pair with a type 4 piece marks only the type 4 pieces
			if((type1 == 4) || (type2 == 4))
			{
				if(type1 == 4) changed[y1][x1] = true;
				if(type2 == 4) changed[y2][x2] = true;
			}
			else changed[y1][x1] = changed[y2][x2] = true;
		}

		return changed[y1][x1] || changed[y2][x2];
	}

	/**
	 * Nulls both gem grids; changed is left as is and reset by the next scan.
	 */
	public final void clearGrids()
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				originals[y][x] = null;
				current[y][x] = null;
			}
	}

	/**
	 * Rebuilds the color tally from the live board, skipping empty cells and gems that are not
	 * normal.
	 */
	public void countColors()
	{
		for(int i = 0; i < GameConstants.boardWidth - 1; i++) counts[i] = 0;

		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				final Gem cell = board.getCell(y, x).occupant;

				if(cell != null && !GemUtils.isNotNormal(cell)) counts[cell.color]++;
			}
	}

	/**
	 * True when any one color has at least three normal gems on the board; fewer than three of
	 * every color means no line can form.
	 */
	public boolean hasEnoughTiles()
	{
		countColors();

		boolean enough = false;

		for(int i = 0; i < GameConstants.boardWidth - 1; i++)
		{
			if(counts[i] >= 3)
			{
				enough = true;

				break;
			}
		}

		return enough;
	}

	/**
	 * Fills special with whether each cell holds a normal gem, and movable with whether it holds a
	 * gem on a cell of empty type. It then tests fixed patterns around every run of three cells.
	 */
	public boolean hasPossibleMove()
	{
		if(!hasEnoughTiles()) return false;

		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				final Cell cell = board.getCell(y, x);
				final Gem gem = cell.occupant;
				special[y][x] = false;

				if(GemUtils.isNormalGem(gem)) special[y][x] = true;
				movable[y][x] = gem != null && cell.isEmptyType();
			}

		// For each vertical triple starting at (y, x), checks whether a neighbor above, below or
		// beside one cell can swap into it while the other two cells hold normal gems.
		for(int y = 0; y + 2 < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				if(y > 0 && canSwapWith(y - 1, x, y, x) && bothSpecial(y + 1, x, y + 2, x)) return true;

				if(y + 3 < GameConstants.boardHeight && canSwapWith(y + 3, x, y + 2, x) && bothSpecial(y, x, y + 1, x)) return true;

				if(x > 0)
				{
					if(canSwapWith(y, x - 1, y, x) && bothSpecial(y + 1, x, y + 2, x)) return true;

					if(canSwapWith(y + 1, x - 1, y + 1, x) && bothSpecial(y, x, y + 2, x) || canSwapWith(y + 2, x - 1, y + 2, x) && bothSpecial(y, x, y + 1, x)) return true;
				}

				if(x + 1 < GameConstants.tileTypes)
				{
					if(canSwapWith(y, x + 1, y, x) && bothSpecial(y + 1, x, y + 2, x)) return true;

					if(canSwapWith(y + 1, x + 1, y + 1, x) && bothSpecial(y, x, y + 2, x) || canSwapWith(y + 2, x + 1, y + 2, x) && bothSpecial(y, x, y + 1, x)) return true;
				}
			}

		// The same pattern test for horizontal triples starting at (y, x), with neighbors left,
		// right, above or below.
		for(int x = 0; x + 2 < GameConstants.tileTypes; x++)
			for(int y = 0; y < GameConstants.boardHeight; y++)
			{
				if(x > 0 && canSwapWith(y, x - 1, y, x) && bothSpecial(y, x + 1, y, x + 2)) return true;

				if(x + 3 < GameConstants.tileTypes && canSwapWith(y, x + 3, y, x + 2) && bothSpecial(y, x, y, x + 1)) return true;

				if(y > 0)
				{
					if(canSwapWith(y - 1, x, y, x) && bothSpecial(y, x + 1, y, x + 2)) return true;

					if(canSwapWith(y - 1, x + 1, y, x + 1) && bothSpecial(y, x, y, x + 2) || canSwapWith(y - 1, x + 2, y, x + 2) && bothSpecial(y, x, y, x + 1)) return true;
				}

				if(y + 1 < GameConstants.tileTypes)
				{
					if(canSwapWith(y + 1, x, y, x) && bothSpecial(y, x + 1, y, x + 2)) return true;

					if(canSwapWith(y + 1, x + 1, y, x + 1) && bothSpecial(y, x, y, x + 2) || canSwapWith(y + 1, x + 2, y, x + 2) && bothSpecial(y, x, y, x + 1)) return true;
				}
			}

		return false;
	}

	public final boolean isColorAt(final int row, final int col, final int type)
	{
		return current[row][col] != null && (current[row][col].color == type);
	}

	public final boolean bothSpecial(final int y1, final int x1, final int y2, final int x2)
	{
		return special[y1][x1] && special[y2][x2];
	}

	/**
	 * The first cell must hold a normal gem, both cells must be movable, and no wall may separate
	 * them.
	 */
	public final boolean canSwapWith(final int y1, final int x1, final int y2, final int x2)
	{
		return movable[y1][x1] && movable[y2][x2] && special[y1][x1] && adjacency.checkWall(y1, x1, y2, x2);
	}

	/**
	 * With checkOnly set, returns true at the first productive pair and fills nothing. Otherwise
	 * it scans every pair, fills pending and returns false.
	 */
	public final boolean resolveBoard(final boolean checkOnly)
	{
		for(int y = 0; y < 8; y++)
			for(int x = 0; x < 8; x++)
			{
				final Cell cell = board.getCell(y, x);

				// A cell that has a piece but is not swappable enters originals only, so trySwap
				// still considers it while hasLineAt treats it as empty.
				if(GameBoard.hasPiece(cell)) originals[y][x] = cell.occupant;

				if(GameBoard.isSwappable(cell)) current[y][x] = cell.occupant;

				changed[y][x] = false;
			}

		for(int y = 1; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
				if(trySwap(y - 1, x, y, x) && checkOnly)
				{
					clearGrids();

					return true;
				}

		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 1; x < 8; x++)
				if(trySwap(y, x - 1, y, x) && checkOnly)
				{
					clearGrids();

					return true;
				}

		// Only a full scan refreshes pending; a check-only scan leaves the previous contents.
		if(!checkOnly)
		{
			pending.clear();

			for(int y = 0; y < GameConstants.boardHeight; y++)
				for(int x = 0; x < GameConstants.tileTypes; x++)
					if(changed[y][x]) pending.add(board.getCell(y, x).occupant);
		}

		clearGrids();

		return false;
	}

	/**
	 * Like resolveBoard in check-only mode, but reads gems from placed. Idle gems on cells of
	 * empty type go into originals, and normal gems on falling cells go into current.
	 */
	public boolean hasMatchAfter(final Gem[][] placed)
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				final Cell cell = board.getCell(y, x);

				if(cell.isEmptyType() && placed[y][x] != null && placed[y][x].isIdle()) originals[y][x] = placed[y][x];

				if(cell.isFalling() && GemUtils.isNormalGem(placed[y][x])) current[y][x] = placed[y][x];

				changed[y][x] = false;
			}

		for(int y = 1; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
				if(trySwap(y - 1, x, y, x))
				{
					clearGrids();

					return true;
				}

		for(int y = 0; y < 8; y++)
			for(int x = 1; x < 8; x++)
				if(trySwap(y, x - 1, y, x))
				{
					clearGrids();

					return true;
				}

		clearGrids();

		return false;
	}
}
