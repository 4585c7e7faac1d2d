/*
 * Reshuffles the movable gems of a board until no line of three same-colored swappable gems
 * remains and, while combos are enabled, MatchFinder still finds a swap. prepareShuffle marks the
 * enabled, movable cells in toClear and collects one gem per marked cell from board.spawnPiece
 * into cells. It then calls reshuffle(true), which writes the shuffled list back into the marked
 * cells until isValidBoard passes. hasMatch runs the same line scan over the snapshot grid.
 * syncActors snaps occupants back onto their cells. Every grid is indexed [y][x], with boardHeight
 * rows and tileTypes columns.
 */
package app.board.swap;

import app.board.GameBoard;
import app.core.GameConstants;
import app.game.hud.action.OnceAction;
import app.game.rocket.Cell;
import app.level.LevelManager;
import game.gem.Gem;
import game.gem.GemUtils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoardManager
{
	public final List<Gem> cells;
	public final GameBoard board;
	/**
	 * Cells whose occupant is replaced during a reshuffle, in the row-major order that cells is
	 * filled and read.
	 */
	public final boolean[][] toClear;
	/**
	 * Cells whose occupant gets a fresh random color on each attempt; prepareShuffle sets every
	 * entry to false.
	 */
	public final boolean[][] specialMask;
	/**
	 * Scratch grid shared by isValidBoard and hasMatch; each call rebuilds it, so it means nothing
	 * between calls.
	 */
	public final boolean[][] matchMask;
	/**
	 * hasMatch reads gem colors from this grid, not from the board.
	 */
	public final Gem[][] snapshot;
	public final MatchFinder finder;

	public BoardManager(final GameBoard board, final MatchFinder finder)
	{
		this.cells = new ArrayList<>(GameConstants.boardHeight * GameConstants.tileTypes);
		this.toClear = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
		this.specialMask = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
		this.matchMask = new boolean[GameConstants.boardHeight][GameConstants.tileTypes];
		this.snapshot = new Gem[GameConstants.boardHeight][GameConstants.tileTypes];
		this.board = board;
		this.finder = finder;
	}

	/**
	 * Walks from the end and swaps position i with an index drawn from 0..i-1, so an element is
	 * never swapped with itself; for three elements, index 2 trades with 0 or 1, then index 1 with
	 * 0.
	 */
	public static <T> void shuffleList(final List<T> list)
	{
		for(int i = list.size() - 1; i > 0; --i)
		{
			final int n = MathUtils.random(i - 1);
			final T temp = list.get(n);

			list.set(n, list.get(i));
			list.set(i, temp);
		}
	}

	public static <T> void shuffleArray(final T[] array)
	{
		for(int i = array.length - 1; i > 0; --i)
		{
			final int n = MathUtils.random(i - 1);

			final T temp = array[n];

			array[n] = array[i];
			array[i] = temp;
		}
	}

	/**
	 * Returns false as soon as three swappable gems of one color sit in a row or a column;
	 * otherwise the board passes unless combos are enabled and MatchFinder finds no swap.
	 */
	public final boolean isValidBoard()
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
				matchMask[y][x] = GameBoard.isSwappable(board.getCell(y, x));

		// Runs can start only at x up to tileTypes - 3, since three cells must fit; with 8 columns
		// the starts are 0..5. The inner loop stops at the first cell that is not swappable or has
		// another color, and matchMask keeps it from reading occupants of cells that are not
		// swappable.
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x <= GameConstants.tileTypes - 3; x++)
				if(matchMask[y][x])
				{
					final int type = board.getCell(y, x).occupant.color;
					int count = 1;

					for(int k = x + 1; k < GameConstants.tileTypes && matchMask[y][k] && (board.getCell(y, k).occupant.color == type); k++)
						if(++count == 3) return false;
				}

		for(int x = 0; x < GameConstants.tileTypes; x++)
			for(int y = 0; y <= GameConstants.boardHeight - 3; y++)
				if(matchMask[y][x])
				{
					final int type = board.getCell(y, x).occupant.color;
					int count = 1;

					for(int k = y + 1; k < GameConstants.boardHeight && matchMask[k][x] && (board.getCell(k, x).occupant.color == type); k++)
						if(++count == 3) return false;
				}

		// Refreshed first so that comboEnabled is current when read below.
		GameBoard.refreshComboEnabled();

		// a possible swap is only required while combos are enabled
		if(!GameBoard.comboEnabled || finder.resolveBoard(true))
			return true;

		return false;
	}

	/**
	 * With checkFirst set and the board already valid, the collected gems are dropped and false
	 * means no shuffle took place, not a failure. Otherwise the result is whether the last of at
	 * most 1000 attempts passed isValidBoard.
	 */
	public final boolean reshuffle(boolean checkFirst)
	{
		if(checkFirst && isValidBoard())
		{
			cells.clear();

			return false;
		}

		int attempts = 0;

		boolean valid;

		// Each attempt reshuffles the same gem list and rewrites every marked cell, so a failed
		// attempt leaves nothing behind for the next one to undo.
		do
		{
			Collections.shuffle(cells, MathUtils.random);

			// i advances only on marked cells, so cells must hold exactly one gem per true toClear
			// entry, or cells.get runs past its end.
			for(int i = 0, y = 0; y < GameConstants.boardHeight; y++)
				for(int x = 0; x < GameConstants.tileTypes; x++)
				{
					// MathUtils.random(n) is inclusive, so the color falls in 0..goalCount-1.
					if(specialMask[y][x]) board.getCell(y, x).occupant.applyColor(MathUtils.random(LevelManager.instance.goalCount - 1));

					if(toClear[y][x]) board.getCell(y, x).setOccupant(cells.get(i++));
				}
		}
		while(!(valid = isValidBoard()) && ++attempts < 1000);

		// Emptied on every path so that the next prepareShuffle starts from an empty list.
		cells.clear();

		return valid;
	}

	public void prepareShuffle()
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
		{
			for(int x = GameConstants.tileTypes; --x >= 0; )
			{
				final Cell cell = board.getCell(y, x);

				specialMask[y][x] = false;

				// A cell takes part only when it is enabled and its occupant can move; every other
				// cell keeps its gem.
				if(cell.enabled && cell.canMove()) toClear[y][x] = true;
				else toClear[y][x] = false;
			}
		}

		// Gems are collected in row-major order, the same order reshuffle uses to place them.
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
				if(toClear[y][x])
				{
					final Gem piece = board.spawnPiece(y, x);

					cells.add(piece);
				}

		// The result is ignored, so the caller cannot tell whether the final board passed.
		reshuffle(true);
	}

	/**
	 * Reports true when three falling cells in a row or column hold normal gems of one color in
	 * snapshot.
	 */
	public final boolean hasMatch()
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
				matchMask[y][x] = board.getCell(y, x).isFalling() && GemUtils.isNormalGem(snapshot[y][x]);

		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x <= GameConstants.tileTypes - 3; x++)
				if(matchMask[y][x])
				{
					final int type = snapshot[y][x].color;
					int count = 1;

					for(int k = x + 1; k < GameConstants.tileTypes && matchMask[y][k] && (snapshot[y][k].color == type); k++)
						if(++count == 3) return true;
				}

		for(int x = 0; x < GameConstants.tileTypes; x++)
			for(int y = 0; y <= GameConstants.boardHeight - 3; y++)
				if(matchMask[y][x])
				{
					final int type = snapshot[y][x].color;
					int count = 1;

					for(int k = y + 1; k < GameConstants.boardHeight && matchMask[k][x] && (snapshot[k][x].color == type); k++)
						if(++count == 3) return true;
				}

		return false;
	}

	/**
	 * Puts every occupant back at its cell's position and makes it fully opaque.
	 */
	public void syncActors()
	{
		for(int y = 0; y < GameConstants.boardHeight; y++)
			for(int x = 0; x < GameConstants.tileTypes; x++)
			{
				final Cell cell = board.getCell(y, x);
				final Actor actor = cell.occupant;

				if(actor != null)
				{
					actor.getColor().a = 1;

					actor.setPosition(cell.getX(), cell.getY());
				}
			}
	}

	/**
	 * One-shot action that deselects its actor and sets its settled and drifting flags; the cast
	 * requires the actor to be a Gem.
	 */
	public class SettleAction extends OnceAction
	{
		@Override
		public void perform()
		{
			final Gem actor = (Gem) this.actor;

			actor.setSelected(false);
			actor.settled = true;
			// GameBoard.shuffleBoard stops the springs only while the gem slides to its cell.
			actor.drifting = true;
		}
	}
}
