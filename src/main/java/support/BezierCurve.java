/*
 * Bezier curves in 2D with quadratic and cubic forms, built from plain coordinates by the factory
 * methods. evaluate returns a point for parameter t, where t from 0 to 1 runs from start to end.
 */
package support;

import com.badlogic.gdx.math.Vector2;

public abstract class BezierCurve {

  /**
   * Shared output vector: each evaluate call overwrites and returns this same object, so copy it
   * before evaluating again if both points are needed.
   */
  public Vector2 result = new Vector2();

  /**
   * The parameter t is not clamped; values outside 0..1 extrapolate past the end points.
   */
  public abstract Vector2 evaluate(float t);

  /**
   * Each point is copied into a new Vector2, so the curve does not share vectors with the caller.
   */
  public static BezierCurve createCubic(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
    Vector2 start = new Vector2(x1, y1);
    Vector2 control1 = new Vector2(x2, y2);
    Vector2 control2 = new Vector2(x3, y3);
    Vector2 end = new Vector2(x4, y4);
    return new BezierCurve.CubicCurve(start, control1, control2, end);
  }

  public static BezierCurve createQuadratic(float x1, float y1, float x2, float y2, float x3, float y3) {
    Vector2 start = new Vector2(x1, y1);
    Vector2 control = new Vector2(x2, y2);
    Vector2 end = new Vector2(x3, y3);
    return new QuadraticCurve(start, control, end);
  }

  public static class QuadraticCurve extends BezierCurve {
    public Vector2 start;
    public Vector2 control;
    public Vector2 end;

    public QuadraticCurve(Vector2 start, Vector2 control, Vector2 end) {
      this.start = start;
      this.control = control;
      this.end = end;
    }

    @Override
    public Vector2 evaluate(float t) {
      // Quadratic: B(t) = (1 - t)^2 * P0 + 2(1 - t) * t * P1 + t^2 * P2
      float u = (1 - t);
      // The three weights always sum to 1. At t = 0.5 they are 0.25, 0.5 and 0.25, giving the
      // midpoint (0.25·P0 + 0.5·P1 + 0.25·P2).
      float uu = u * u;
      float ut2 = 2 * u * t;
      float tt = t * t;

      result.x = uu * start.x + ut2 * control.x + tt * end.x;
      result.y = uu * start.y + ut2 * control.y + tt * end.y;

      return result;
    }
  }

  public static class CubicCurve extends BezierCurve {
    public Vector2 start, control1, control2, end;

    public CubicCurve(Vector2 start, Vector2 control1, Vector2 control2, Vector2 end) {
      this.start = start;
      this.control1 = control1;
      this.control2 = control2;
      this.end = end;
    }

    @Override
    public Vector2 evaluate(float t) {
      // Cubic: B(t) = (1 - t)^3 * P0 + 3(1 - t)^2 * t * P1 + 3(1 - t) * t^2 * P2 + t^3 * P3
      float u = 1 - t;
      // At t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125. At t = 0 only the start point
      // counts, and at t = 1 only the end point.
      float tt = t * t;
      float uu = u * u;
      float uuu = uu * u;
      float ttt = tt * t;

      result.x = uuu * start.x +
          3 * uu * t * control1.x +
          3 * u * tt * control2.x +
          ttt * end.x;
      result.y = uuu * start.y +
          3 * uu * t * control1.y +
          3 * u * tt * control2.y +
          ttt * end.y;

      return result;
    }
  }
}
