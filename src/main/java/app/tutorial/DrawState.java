/*
 * Holds the mutable state of one board's tutorial drawing sequence, along with a tracker of ids in
 * use; reset restores the starting values before reuse.
 */
package app.tutorial;

import app.board.GameBoard;
import game.gem.Gem;
import support.IdGenerator;

import com.badlogic.gdx.utils.Array;

public class DrawState {
  public int phase;
  public float speed;
  public int stepCount;
  public float startX;
  public float fadeRate;
  public int extra;
  public float offsetX;
  public float offsetY;
  public float timer;
  public Array<Gem> path;
  public GameBoard owner;
  public static int activeCount;
  public boolean active;
  public IdGenerator tracker;

  public DrawState(GameBoard owner) {
    this.owner = owner;
    this.tracker = new IdGenerator();
  }

  /**
   * Sets speed to 0.5 and fadeRate to 0.2, zeroes the counters and offsets, drops the path and
   * empties the tracker's ids; owner and the static activeCount are left as they are.
   */
  public void reset() {
    this.phase = 0;
    this.speed = 0.5f;
    this.stepCount = 0;
    this.startX = 0.0f;
    this.fadeRate = 0.2f;
    this.extra = 0;
    this.offsetX = 0.0f;
    this.offsetY = 0.0f;
    this.timer = 0.0f;
    this.path = null;
    this.active = false;
    this.tracker.usedIds.clear();
  }
}
