/*
 * Renders the touch trails as textured ribbons of quads with a rounded end cap, reading the
 * segments and hint that TrailManager keeps. draw pauses the stage's batch and switches to the
 * shared polygon batch with the same matrices. It then draws every finished segment, then the head
 * segment, then the intersection sprite at the hint. drawSegment follows each segment's points
 * from the queue head along prev links, writing one quad per pair of points and then a cap built
 * from the last quad's far edge. Texture coordinates are set once in the constructor; only
 * positions and colour change per frame.
 */
package app.trail;

import app.audio.GameAssets;
import app.board.GameBoard;
import app.core.GameApp;
import app.core.GameConstants;
import app.effect.BurstEffect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TrailActor extends Actor {

  /**
   * Half-width of the ribbon: each quad edge spans trailScale either side of a point along its
   * direction, e.g. a point at (50,50) with direction (0,1) gets corners at y = 50 ± trailScale.
   */
  public static float trailScale = GameConstants.cellSize * 0.33f;

  public Texture texture;
  /**
   * Four vertices of five floats each, in SpriteBatch order x, y, packed colour, u, v; the
   * constructor fills the u, v slots and drawSegment fills the rest. upper is the body quad and
   * lower is the end cap.
   */
  public float[] upperVertices = new float[20];
  public float[] lowerVertices = new float[20];
  public TrailManager manager;

  /**
   * Shared scratch vectors, overwritten for every corner computed.
   */
  public static Vector2 tmpVector = new Vector2();
  public static Vector2 tmpVector2 = new Vector2();

  public TrailActor(TrailManager manager, GameBoard board) {
    setTouchable(Touchable.disabled);
    this.manager = manager;

    TextureRegion region = GameAssets.matchCircleCenter;
    texture = region.getTexture();

    // Corners take the region's (u,v2), (u,v), (u2,v), (u2,v2) in turn, matching the corner order
    // in which drawSegment writes positions.
    upperVertices[3] = region.getU();
    upperVertices[4] = region.getV2();

    upperVertices[8] = region.getU();
    upperVertices[9] = region.getV();

    upperVertices[13] = region.getU2();
    upperVertices[14] = region.getV();

    upperVertices[18] = region.getU2();
    upperVertices[19] = region.getV2();

    region = GameAssets.matchCircleRight;

    lowerVertices[3] = region.getU();
    lowerVertices[4] = region.getV2();

    lowerVertices[8] = region.getU();
    lowerVertices[9] = region.getV();

    lowerVertices[13] = region.getU2();
    lowerVertices[14] = region.getV();

    lowerVertices[18] = region.getU2();
    lowerVertices[19] = region.getV2();
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // The stage batch must end before the polygon batch begins, and it is restarted at the end so
    // actors drawn after this one still find an active batch.
    batch.end();

    TeskinOptimizedPolygonSpriteBatch polygonBatch = GameApp.instance.polygonBatch;
    polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
    polygonBatch.setTransformMatrix(batch.getTransformMatrix());

    polygonBatch.begin();

    for (int i = 0; i < manager.nodes.size; i++) {
      drawSegment(manager.nodes.get(i), polygonBatch);
    }
    // The head segment is drawn after the finished ones, so the stroke in progress lies on top.
    drawSegment(manager.head, polygonBatch);
    if (manager.hint != null) {
      GameAssets.intersectionSprite.setOriginBasedPosition(manager.hint.x, manager.hint.y);
      GameAssets.intersectionSprite.draw(polygonBatch, parentAlpha);
    }

    polygonBatch.end();

    batch.begin();
  }

  public void drawSegment(TrailManager.TrailSegment segment, Batch batch) {
    if (segment == null) return;

    TrailManager.TrailPoint current = segment.points.head;
    TrailManager.TrailPoint next = null;

    boolean locked = false;

    // All corners of both quads share the colour of the segment's starting gem. They are written
    // only when the segment has points, and the cap relies on this because it is drawn only after
    // a quad.
    float color = BurstEffect.colorFor(segment.from).toFloatBits();
    if (current != null) {
      next = (TrailManager.TrailPoint) current.prev;

      upperVertices[2] = color;
      upperVertices[7] = color;
      upperVertices[12] = color;
      upperVertices[17] = color;
      lowerVertices[2] = color;
      lowerVertices[7] = color;
      lowerVertices[12] = color;
      lowerVertices[17] = color;
    }

    // Each pass draws the quad between current and next and stops once next is the tail, so the
    // final point only shapes the cap. With three points, one quad runs from the head to the
    // middle point and the cap follows; with two or fewer points, nothing is drawn.
    while (current != null && next != null) {
      if (next == segment.points.tail) break;

      tmpVector.set(current.direction).scl(trailScale).add(current.position);
      upperVertices[0] = tmpVector.x;
      upperVertices[1] = tmpVector.y;

      tmpVector.set(current.direction).scl(-1 * trailScale).add(current.position);
      upperVertices[5] = tmpVector.x;
      upperVertices[6] = tmpVector.y;

      // A point whose direction is still zero, never set or cancelled out by a reversal, borrows
      // the current point's direction so the far edge does not collapse onto one spot.
      if (next.direction.len2() == 0) {
        tmpVector.set(current.direction).scl(-1 * trailScale).add(next.position);
      } else {
        tmpVector.set(next.direction).scl(-1 * trailScale).add(next.position);
      }

      upperVertices[10] = tmpVector.x;
      upperVertices[11] = tmpVector.y;

      if (next.direction.len2() == 0) {
        tmpVector.set(current.direction).scl(trailScale).add(next.position);
      } else {
        tmpVector.set(next.direction).scl(trailScale).add(next.position);
      }
      upperVertices[15] = tmpVector.x;
      upperVertices[16] = tmpVector.y;

      batch.draw(texture, upperVertices, 0, 20);
      // Records that a quad exists, so the cap has a far edge to copy.
      locked = true;

      current = next;
      next = (TrailManager.TrailPoint) next.prev;
    }

    // Cap the end of the trail with the rounded piece
    if (locked && next == segment.points.tail) {
      float size = trailScale;
      // The cap's near edge copies the last quad's far corners in swapped order, so the two pieces
      // join without a gap.
      lowerVertices[0] = upperVertices[15];
      lowerVertices[1] = upperVertices[16];

      lowerVertices[5] = upperVertices[10];
      lowerVertices[6] = upperVertices[11];

      // tmpVector becomes the unit vector from the last drawn point to one far corner, i.e. across
      // the ribbon; tmpVector2 is that vector turned a quarter turn, so it runs along the ribbon.
      tmpVector.set(lowerVertices[0], lowerVertices[1]);
      tmpVector.sub(current.position);
      tmpVector.nor();

      tmpVector2.set(-tmpVector.y, tmpVector.x);
      // The cap reaches twice trailScale from the point when the segment has a target gem,
      // otherwise trailScale.
      tmpVector2.scl((segment.to != null ? 2.0f : 1.0f) * -size);
      tmpVector2.add(current.position);

      // scl changes tmpVector in place, leaving it at -trailScale times the unit vector; the next
      // corner depends on that value.
      tmpVector2.add(tmpVector.scl(-size));
      lowerVertices[10] = tmpVector2.x;
      lowerVertices[11] = tmpVector2.y;

      // Subtracting the stored -trailScale·unit and adding its flip (now +trailScale·unit) moves
      // the corner 2·trailScale across, mirroring the previous corner, so the cap is as wide as
      // the ribbon.
      tmpVector2.sub(tmpVector).add(tmpVector.scl(-1));
      lowerVertices[15] = tmpVector2.x;
      lowerVertices[16] = tmpVector2.y;

      batch.draw(texture, lowerVertices, 0, 20);
    }
  }
}
