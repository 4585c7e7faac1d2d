/*
 * Spawns pooled particles on the outline of a rounded rectangle and sends each one outward from
 * that outline. One static PerimeterPath is reused: spawn first copies the target bounds into it
 * with updateBounds, which lays eight segments end to end over [0, length), four straight edges
 * followed by four quarter-circle corners. For each particle, a random fraction in [0, 1) goes
 * through findSegment to pick a segment. positionAt turns that fraction into a point and
 * directionAt turns it into an outward unit direction. Bounds holds the rectangle and its corner
 * padding, and PathSegment holds one segment's start and end along the path.
 */
package app.effects.particles;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

import app.util.TextUtils2;

import java.util.HashMap;
import java.util.Map;

public class ParticleSpawner {
    /**
     * Every spawn call rewrites this single shared instance, so its segments and length always
     * reflect the most recent updateBounds.
     */
    public static PerimeterPath perimeter = new PerimeterPath();

    // Spawns particles at random points on the rounded rectangle, moving outwards from its edge.
    public static void spawn(ParticleGroup particleGroup, Bounds bounds, int count, float radius, Particle particle) {
        // Copies the bounds and rebuilds the segment layout before any lookup, because positionAt
        // and directionAt read the length and segment ranges left by the last update.
        perimeter.updateBounds(bounds);
        perimeter.radius = radius;
        Vector2 position, direction;
        for (; count > 0; count--) {
            // MathUtils.random() returns a value in [0, 1), so position01 * length stays below the
            // total length and lands in one of the contiguous half-open segments.
            float position01 = MathUtils.random();
            // The pool may hand back a recycled particle, so each property the template supplies
            // is assigned below.
            Particle particle1 = Pools.obtain(Particle.class);
            // positionAt returns the path's shared point vector, which the next call overwrites,
            // so its coordinates are copied out at once.
            position = perimeter.positionAt(position01);
            particle1.x = position.x;
            particle1.y = position.y;
            direction = perimeter.directionAt(position01);
            // Speed is the template's velocity component plus a random 0 to 50, multiplied by the
            // matching direction component. For example, template velocityY 100, random 0.5 and
            // the bottom edge's direction (0, -1) give velocityY -125 and velocityX 0.
            particle1.velocityX = (MathUtils.random() * 50 + particle.velocityX) * direction.x;
            particle1.velocityY = (MathUtils.random() * 50 + particle.velocityY) * direction.y;
            particle1.region = particle.region;
            // Scale and drag are randomised between a fixed floor (0.1 and 0.06) and the
            // template's value; region, gravity and the fade settings are copied unchanged.
            particle1.scale = MathUtils.random(0.1f, particle.scale);
            particle1.gravity = particle.gravity;
            particle1.drag = MathUtils.random(0.06f, particle.drag);
            particle1.scaleFadeRate = particle.scaleFadeRate;
            particle1.fadeStartAge = particle.fadeStartAge;
            particleGroup.particles.add(particle1);
        }
    }

    // The perimeter is laid out along [0, length): four edges followed by four rounded corners.
    public static class PerimeterPath {
        /**
         * Sum of all eight segment lengths; findSegment scales a 0 to 1 progress by it to get a
         * distance along the path.
         */
        public float length;
        /**
         * Read only by updateBounds, where each corner's path length is 0.5 · π · radius ·
         * padding.
         */
        public float radius;
        /**
         * Reused as the return value of positionAt, so a caller holding it sees it change on the
         * next call.
         */
        public Vector2 point;
        /**
         * This object's own copy: updateBounds copies fields into it rather than keeping the
         * caller's instance.
         */
        public Bounds bounds;

        /**
         * Creates the eight map entries that updateBounds later only edits, so updateBounds relies
         * on this having run. With the initial 1×1 bounds and padding 1, each edge spans 1 and
         * each corner π/2, so length starts at 4 + 2π ≈ 10.28.
         */
        public PerimeterPath() {
            radius = 10;
            point = new Vector2();
            bounds = new Bounds(0, 0, 1, 1, 1);
            segments = new HashMap<Side, PathSegment>();
            float position = 0;
            PathSegment pathSegment;
            pathSegment = new PathSegment(position, position + bounds.height);
            position += pathSegment.length();
            segments.put(Side.bottom, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.height);
            position += pathSegment.length();
            segments.put(Side.top, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.width);
            position += pathSegment.length();
            segments.put(Side.left, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.width);
            position += pathSegment.length();
            segments.put(Side.right, pathSegment);
            // Here a corner's length is padding · π / 2, a quarter circle of radius padding.
            pathSegment = new PathSegment(position, position + bounds.padding * MathUtils.PI / 2);
            position += pathSegment.length();
            segments.put(Side.bottomLeft, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.padding * MathUtils.PI / 2);
            position += pathSegment.length();
            segments.put(Side.topLeft, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.padding * MathUtils.PI / 2);
            position += pathSegment.length();
            segments.put(Side.topRight, pathSegment);
            pathSegment = new PathSegment(position, position + bounds.padding * MathUtils.PI / 2);
            position += pathSegment.length();
            segments.put(Side.bottomRight, pathSegment);
            length = position;
        }

        /**
         * Copies the given bounds field by field, then rewrites every segment's start and end in a
         * fixed order: bottom, top, left, right, then the four corners. Each range begins where
         * the previous one ends, and length becomes their sum.
         */
        public void updateBounds(Bounds bounds) {
            this.bounds.x = bounds.x;
            this.bounds.y = bounds.y;
            this.bounds.width = bounds.width;
            this.bounds.height = bounds.height;
            this.bounds.padding = bounds.padding;

            float position = 0;
            PathSegment segment;
            segment = segments.get(Side.bottom);
            segment.start = position;
            // Bottom and top spans take the height and left and right take the width, matching
            // getRight adding height to x and getTop adding width to y.
            float bottomLen = bounds.height;
            segment.end = position + bottomLen;
            position += segment.length();

            segment = segments.get(Side.top);
            segment.start = position;
            float topLen = bounds.height;
            segment.end = position + topLen;
            position += segment.length();

            segment = segments.get(Side.left);
            segment.start = position;
            float leftLen = bounds.width;
            segment.end = position + leftLen;
            position += segment.length();

            segment = segments.get(Side.right);
            segment.start = position;
            float rightLen = bounds.width;
            segment.end = position + rightLen;
            position += segment.length();

            segment = segments.get(Side.bottomLeft);
            segment.start = position;
            // All four corners share this length. For example, radius 1 and padding 4 give 0.5 · π
            // · 1 · 4 ≈ 6.28 each.
            float quarterCircleLen = 0.5f * MathUtils.PI * radius * bounds.padding;
            segment.end = position + quarterCircleLen;
            position += segment.length();

            segment = segments.get(Side.topLeft);
            segment.start = position;

            segment.end = position + quarterCircleLen;
            position += segment.length();


            segment = segments.get(Side.topRight);
            segment.start = position;

            segment.end = position + quarterCircleLen;
            position += segment.length();

            segment = segments.get(Side.bottomRight);
            segment.start = position;

            segment.end = position + quarterCircleLen;
            position += segment.length();

            // With width 100, height 50, padding 4 and radius 1, the ranges are bottom [0, 50),
            // top [50, 100), left [100, 200) and right [200, 300). The corners add 4 × 6.28, so
            // length ≈ 325.13.
            length = position;

        }

        /**
         * Keys of the segment map, which directionAt and positionAt switch on; the layout order
         * along the path is set by updateBounds, not by this declaration order.
         */
        public enum Side {
            bottom,
            top,
            left,
            right,
            bottomLeft,
            topLeft,
            topRight,
            bottomRight
        }

        /**
         * Filled once in the constructor; findSegment tests each range, and because the half-open
         * ranges don't overlap, the map's iteration order does not change which segment is found.
         */
        public Map<Side, PathSegment> segments;

        /**
         * Scales progress to a distance and returns the entry whose [start, end) contains it, or
         * null when none does, as for progress of 1 or more, negative progress or a zero length.
         * Callers must keep progress in [0, 1) because directionAt and positionAt use the result
         * directly. For example, 0.5 × 325.13 = 162.57 selects left.
         */
        public Map.Entry<Side, PathSegment> findSegment(float progress) {
            float segProgress;
            Map.Entry<Side, PathSegment> foundSegment = null;
            segProgress = progress * length;
            for (Map.Entry<Side, PathSegment> entry2 : segments.entrySet()) {
                PathSegment segment = entry2.getValue();
                if (segProgress >= segment.start && segProgress < segment.end) {
                    foundSegment = entry2;
                    break;
                }
            }
            return foundSegment;
        }

        /**
         * Returns a new outward unit vector: a fixed axis direction on the edges, and on a corner
         * a start direction turned counterclockwise by up to 90° in proportion to how far along
         * that corner the distance lies.
         */
        public Vector2 directionAt(float progress) {
            Map.Entry<Side, PathSegment> foundSide = findSegment(progress);
            float segProgress;
            segProgress = progress * length;

            // A fraction from 0 to 1 through the found segment; it is in range because findSegment
            // chose the segment using the same distance and the same half-open test.
            float segmentProgress = foundSide.getValue().progressAt(segProgress);
            Vector2 returnDirection = new Vector2();
            switch (foundSide.getKey()) {
                case bottom: {
                    returnDirection.y = -1;
                    returnDirection.x = 0;
                    break;
                }

                case top: {
                    returnDirection.y = 1;
                    returnDirection.x = 0;
                    break;
                }
                case left: {
                    returnDirection.x = -1;
                    returnDirection.y = 0;
                    break;
                }
                case right: {
                    returnDirection.x = 1;
                    returnDirection.y = 0;
                    break;
                }
                case bottomLeft: {
                    returnDirection.x = -1;
                    returnDirection.y = 0;
                    // Vector2.rotate takes degrees and turns counterclockwise: (-1, 0) at the
                    // corner's start, about (-0.71, -0.71) halfway, and (0, -1) at its end.
                    returnDirection.rotate(segmentProgress * 90);
                    break;
                }
                case topLeft: {
                    returnDirection.x = 0;
                    returnDirection.y = 1;
                    returnDirection.rotate(segmentProgress * 90);
                    break;
                }
                case topRight: {
                    returnDirection.x = 1;
                    returnDirection.y = 0;
                    returnDirection.rotate(segmentProgress * 90);
                    break;
                }
                case bottomRight: {
                    returnDirection.x = 0;
                    returnDirection.y = -1;
                    returnDirection.rotate(segmentProgress * 90);
                    break;
                }
            }
            return returnDirection;
        }

        /**
         * Writes the point for a progress in [0, 1) into the shared point field and returns that
         * field. Edges start from the rectangle's corner, offset by padding, and add the distance
         * into the segment. Corners place a rotated vector of length padding around a centre inset
         * by padding from the matching corner.
         */
        public Vector2 positionAt(float progress) {
            float segProgress;
            Map.Entry<Side, PathSegment> foundSide = findSegment(progress);
            segProgress = progress * length;
            // Distance travelled into the found segment, used directly as the offset along a
            // straight edge.
            float segRelativeProgress = segProgress - foundSide.getValue().start;
            float segmentProgress = foundSide.getValue().progressAt(segProgress);
            Vector2 returnPoint = point;
            switch (foundSide.getKey()) {
                case bottom: {
                    returnPoint.y = bounds.y;
                    returnPoint.x = bounds.x + bounds.padding + segRelativeProgress;
                    break;
                }

                case top: {
                    returnPoint.y = bounds.getTop();
                    returnPoint.x = bounds.x + bounds.padding + segRelativeProgress;
                    break;
                }
                case left: {
                    returnPoint.x = bounds.x;
                    // For example, bounds x 0, y 0, padding 4 and 62.57 into the left segment give
                    // the point (0, 66.57).
                    returnPoint.y = bounds.y + bounds.padding + segRelativeProgress;
                    break;
                }
                case right: {
                    returnPoint.x = bounds.getRight();
                    returnPoint.y = bounds.y + bounds.padding + segRelativeProgress;
                    break;
                }
                case bottomLeft: {

                    // The centre is (x + padding, y + padding); the vector of length padding
                    // sweeps from the left of that centre to below it.
                    returnPoint.x = -1;
                    returnPoint.y = 0;
                    returnPoint.rotate(segmentProgress * 90);
                    returnPoint.scl(bounds.padding);
                    returnPoint.x += bounds.x + bounds.padding;
                    returnPoint.y += bounds.y + bounds.padding;
                    break;
                }
                case topLeft: {
                    returnPoint.x = 0;
                    returnPoint.y = 1;
                    returnPoint.rotate(segmentProgress * 90);
                    returnPoint.scl(bounds.padding);
                    returnPoint.x += bounds.x + bounds.padding;
                    // The top-left centre is (x + padding, getTop() - padding).
                    returnPoint.y += bounds.getTop() - bounds.padding;
                    break;
                }
                case topRight: {
                    returnPoint.x = 1;
                    returnPoint.y = 0;
                    returnPoint.rotate(segmentProgress * 90);
                    returnPoint.scl(bounds.padding);
                    returnPoint.x += bounds.getRight() - bounds.padding;
                    returnPoint.y += bounds.getTop() - bounds.padding;
                    break;
                }
                case bottomRight: {
                    returnPoint.x = 0;
                    returnPoint.y = -1;
                    returnPoint.rotate(segmentProgress * 90);
                    returnPoint.scl(bounds.padding);
                    returnPoint.x += bounds.getRight() - bounds.padding;
                    returnPoint.y += bounds.y + bounds.padding;
                    break;
                }
            }

            return returnPoint;
        }

    }

    /**
     * One range [start, end) of distance along the perimeter; PerimeterPath edits start and end in
     * place.
     */
    public static class PathSegment {
        public float start, end;

        public PathSegment(float start, float end) {
            this.start = start;
            this.end = end;
        }

        public float length() {
            return end - start;
        }

        /**
         * Maps an absolute distance to the fraction through this segment. For example, 162.57 in
         * [100, 200) gives 0.6257, and any distance outside the range returns -1.
         */
        public float progressAt(float progress) {
            if (progress >= start && progress < end)
                return (progress - start) / (end - start);
            return -1;
        }
    }

    public static class Bounds {
        public float x, y, width, height, padding;

        /**
         * For example, x 0, padding 4 and height 50 give a right edge of 58.
         */
        public float getRight() {
            return x + padding * 2 + height;
        }

        public float getTop() {
            return y + padding * 2 + width;
        }

        public Bounds(float x, float y, float width, float height, float padding) {
            super();
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.padding = padding;
        }
    }
}
