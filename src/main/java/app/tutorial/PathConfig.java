/*
 * Plain holder of a start position, a gem list, counters and an index, tied to the board passed
 * in.
 */
package app.tutorial;

import app.board.GameBoard;
import game.gem.Gem;

import com.badlogic.gdx.utils.Array;

public class PathConfig {
  public float startY;
  public Array<Gem> nodes;
  public float startX;
  public int count;
  public int limit;
  public GameBoard owner;
  public int index;

  public PathConfig(GameBoard owner) {
    this.owner = owner;
  }
}
