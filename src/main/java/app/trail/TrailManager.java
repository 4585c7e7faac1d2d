/*
 * Builds the touch trail point by point: each addPoint call appends a pooled point to the head
 * segment, while finished segments wait in nodes for TrailActor to draw. Along the way it snaps
 * points onto the starting gem and records a hint. The hint is set the first time the stroke nears
 * a gem of another colour or an earlier trail, and ticks pause when that happens. It also fills in
 * each point's ribbon direction once the next point is known, and charges one move once a drag
 * leaves its start.
 */
package app.trail;

import app.board.GameBoard;
import app.core.GameConstants;
import app.core.TickController;
import game.gem.Gem;
import app.game.rocket.Board;
import app.levels.LevelState;
import app.util.TextUtils2;
import app.pool.IntrusiveQueue;
import app.pool.PoolItem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class TrailManager {

  /**
   * Finished segments in draw order; head is the segment being extended and is drawn after them.
   * addPoint does nothing while head is null.
   */
  public Array<TrailSegment> nodes = new Array(true, 16, TrailSegment.class);
  public TrailSegment head;
  /**
   * Stays set once found, because the search runs only while it is null.
   */
  public Vector2 hint = null;
  public Array<Gem> actors;
  public boolean dragging = false;
  public static Vector2 tmpVector = new Vector2();
  public void addPoint(float x, float y) {
    if (head == null) return;
    TrailPoint last = null;
    // An empty queue skips both the snap and the spacing check, so the first point is always
    // added.
    if (head.points.tail != null) {
      last = head.points.tail;
      GameBoard board = GameBoard.getInstance();
      Gem hovered = board.getPieceAt(Board.toCellX(x), Board.toCellY(y));
      // Touches over the segment's own starting gem collapse onto its centre.
      if (hovered == head.from) {
        x = head.from.getCenterX();
        y = head.from.getCenterY();
      }
      // Skip points too close to the previous one
      float distance = TextUtils2.lerp(y, last.position.y, y - last.position.y,
          (x - last.position.x) * (x - last.position.x));
      if (distance < 100) return;
    }

    if (hint == null) {
      if (actors != null) {
        for (int i = 0; i < actors.size; i++) {
          Gem actor = actors.get(i);
          if (actor.color != head.from.color) {
            if ((x - actor.getCenterX()) * (x - actor.getCenterX())
                + (y - actor.getCenterY()) * (y - actor.getCenterY())
                < 0.3 * GameConstants.cellSize * GameConstants.cellSize) {
              // The hint sits halfway between the gem centre and the touch: centre (100,100) and
              // touch (120,80) give (110,90). The test radius is √0.3 ≈ 0.55 of a cell.
              hint = new Vector2(actor.getCenterX(), actor.getCenterY());
              hint.add((x - actor.getCenterX()) / 2.0f, (y - actor.getCenterY()) / 2.0f);
              TickController.pauseTicks();
              break;
            }
          }
        }
      }

      if (hint == null) {
        // Only finished segments are checked, so the stroke never hints against itself; the radius
        // here is trailScale·√2.
        for (int i = 0; i < nodes.size; i++) {
          TrailSegment node = nodes.get(i);
          TrailPoint point = node.points.head;
          boolean found = false;
          while (point != null) {
            Vector2 position = point.position;
            if (position.dst2(x, y) < TrailActor.trailScale * 2 * TrailActor.trailScale) {
              hint = new Vector2(position);
              hint.add((x - position.x) / 2.0f, (y - position.y) / 2.0f);
              TickController.pauseTicks();
              found = true;
              break;
            }
            point = (TrailPoint) point.prev;
          }
          if (found) break;
        }
      }
    }

    TrailPoint point = Pools.<TrailPoint>obtain(TrailPoint.class);
    point.position.set(x, y);
    head.points.push(point);
    if (last != null) {
      // Direction is the unit normal (-y, x) of the step to the new point, e.g. last (0,0) and new
      // (10,0) give (0,1). Later points average this with the normal of their incoming step, so
      // (0,1) and (1,0) give about (0.707,0.707). Opposite normals sum to zero and nor leaves the
      // result zero, a case TrailActor handles.
      if (last == head.points.head) {
        last.direction.set(point.position).sub(last.position).nor();
        last.direction.set(-last.direction.y, last.direction.x);
      } else {
        TrailPoint previous = (TrailPoint) last.next;
        tmpVector.set(last.position).sub(previous.position).nor();
        tmpVector.set(-tmpVector.y, tmpVector.x);
        last.direction.set(point.position).sub(last.position).nor();
        last.direction.set(-last.direction.y, last.direction.x);
        last.direction.add(tmpVector).nor();
      }
    }
    if (dragging) {
      float distanceThresholdSq = GameConstants.cellSize * GameConstants.cellSize * 0.25f;
      // The anchor is the queue's head point. The first point more than half a cell from it
      // (squared threshold 0.25·cell²) costs one move, and clearing dragging stops any further
      // charge for this drag.
      TrailPoint current = head.points.head;
      TrailPoint anchor = current;
      while (current != null) {
        if (anchor.position.dst2(current.position) > distanceThresholdSq) {
          LevelState.movesLeft--;
          dragging = false;
          break;
        }
        current = (TrailPoint) current.prev;
      }
    }
  }

  public static class TrailSegment implements Pool.Poolable {
    public Gem from;
    public Gem to;
    public IntrusiveQueue<TrailPoint> points = new IntrusiveQueue();

    @Override
    public void reset() {
      from = null;
      to = null;

      TrailPoint point = points.pop();
      while (point != null) {
        Pools.free(point);
        point = points.pop();
      }
      points.clear();
    }
  }

  public static class TrailPoint extends PoolItem {
    public Vector2 position = new Vector2();
    public Vector2 direction = new Vector2();

    @Override
    public void reset() {
      // A zero direction marks a point whose successor has not arrived yet.
      position.set(0,0);
      direction.set(0,0);
    }
  }
}
