/*
 * Pooled actor that draws a fading ribbon along a quadratic Bezier path. act ages every stored
 * point, using z as seconds since the point was emitted, and drops points that have faded out.
 * While the path runs, act samples the curve and pushes the new point to the front of the list.
 * draw pauses the sprite batch and renders four triangle-strip passes through the shared immediate
 * renderer. It then resumes the batch and, once the path is done, draws a glow at the head. When
 * there is no path, or the path is finished and every point has faded, draw frees the actor back
 * to its pool.
 */
package app.fx.trails;

import app.core.GameApp;
import app.core.TickController;
import app.game.board.BoardScreen;
import app.stage.GameStage;
import app.tutorial.PopCallback;

import support.BezierCurve;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Iterator;
import java.util.LinkedList;

public class TrailActor extends Actor implements Pool.Poolable {

	/**
	 * These textures are shared by all trails and must be set before the first draw reaches bind.
	 */
	public static Texture trailTexture;
	public static Texture glowTexture;

	/**
	 * reset removes a trail from this list.
	 */
	public static LinkedList<TrailActor> activeTrails = new LinkedList<TrailActor>();

	/**
	 * act casts the listener to PopCallback, so any listener must also implement that interface.
	 */
	public static interface TrailListener {

	}

	/**
	 * This is the shared Color.WHITE constant, so assign a new Color instead of editing it in
	 * place.
	 */
	public Color tint = Color.WHITE;

	/**
	 * These are scratch vectors that addQuadVertices overwrites on every call.
	 */
	public Vector2 headDir = new Vector2();
	public Vector2 currentPos = new Vector2();
	public Vector2 previousPos = new Vector2();

	public static class TrailPath {

		public BezierCurve.QuadraticCurve curve = new BezierCurve.QuadraticCurve(new Vector2(), new Vector2(), new Vector2());
		public float duration = 0.25f;
	}

	public TrailPath path;

	public float elapsed = 0f;
	public float glowSize = 0;
	public float alpha = 1f;

	public Matrix4 transform = new Matrix4();

	/**
	 * The newest point is at the front; each point's z holds its age in seconds.
	 */
	public LinkedList<Vector3> points = new LinkedList<Vector3>();
	public ImmediateModeRenderer20 renderer = GameApp.instance.immediateRenderer;

	public TrailListener listener;

	@Override
	public void act(float delta) {
		super.act(delta);

		elapsed += delta;

		Iterator<Vector3> it = points.iterator();
		while (it.hasNext()) {
			Vector3 p = it.next();
			p.z += delta;
			float alpha = edgeFade(p.z);
			if (alpha < 0.001f) {
				it.remove();
				Pools.get(Vector3.class, 128).free(p);
			}
		}

		// This block runs through the frame in which elapsed crosses the duration. With duration
		// 0.25 and elapsed going from 0.24 to 0.257, the clamp gives t = 1. On the next frame
		// elapsed - delta equals 0.25, so the block is skipped and the end event fires only once.
		if (path != null && elapsed - delta < path.duration) {

			elapsed = MathUtils.clamp(elapsed, 0, path.duration);

			float t = elapsed / path.duration;
			// pow2In makes the head start slowly and speed up: t = 0.5 maps to curve parameter
			// 0.25.
			Vector2 position = path.curve.evaluate(Interpolation.pow2In.apply(t));
			Vector3 vPosition = Pools.get(Vector3.class, 128).obtain();
			vPosition.x = position.x;
			vPosition.y = position.y;
			vPosition.z = 0f;
			points.addFirst(vPosition);

			// At 128 points the oldest point, at the tail, goes back to the Vector3 pool.
			if (points.size() > 128) {
				Vector3 point = points.pollLast();
				Pools.get(Vector3.class, 128).free(point);
			}

			if (elapsed >= path.duration) {
				if (listener != null) {
					((PopCallback) listener).playPop(vPosition.x, vPosition.y);
					TickController.pauseTicks();
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Pools.free calls reset, which also detaches the actor from the stage.
		if (path == null || (elapsed > path.duration && points.isEmpty())) {
			Pools.get(TrailActor.class).free(this);
			return;
		}

		// A segment direction needs at least two points.
		if (points.size() < 2) {
			return;
		}

		//end the group spritebatch
		batch.end();

		// enable blending
		Gdx.gl.glEnable(GL20.GL_BLEND);

		// apply game world camera
		transform.set(((GameStage) BoardScreen.current.shared).getCamera().combined)
						.mul(batch.getTransformMatrix());

		trailTexture.bind();

		// The first two passes are a half-brightness copy shifted 2 units down, and the last two
		// are full colour. Each pass of a pair covers one half of the ribbon width.
		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		// The loop walks from newest to oldest. index counts down to 1, so it measures the
		// distance from the tail.
		for (int i = 0; i < points.size() - 1; i++) {
			int index = points.size() - 1 - i;
			addQuadVertices(index, points.get(i), points.get(i + 1), 1, -2f, 0.5f, parentAlpha);
		}
		{
			// The last two points are taken in reverse order, which flips the perpendicular, so
			// side is negated to stay on the same half.
			Vector3 p1 = points.get(points.size() - 1);
			Vector3 p2 = points.get(points.size() - 2);
			int index = 0;
			addQuadVertices(index, p1, p2, -1, -3f, 0.5f, parentAlpha);
		}
		renderer.end();

		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		for (int i = 0; i < points.size() - 1; i++) {
			int index = points.size() - 1 - i;
			addQuadVertices(index, points.get(i), points.get(i + 1), -1, -2f, 0.5f, parentAlpha);
		}
		{
			Vector3 p1 = points.get(points.size() - 1);
			Vector3 p2 = points.get(points.size() - 2);
			int index = 0;
			addQuadVertices(index, p1, p2, 1, -3f, 0.5f, parentAlpha);
		}
		renderer.end();

		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		for (int i = 0; i < points.size() - 1; i++) {
			int index = points.size() - 1 - i;
			addQuadVertices(index, points.get(i), points.get(i + 1), 1, 0f, 1f, parentAlpha);
		}
		{
			Vector3 p1 = points.get(points.size() - 1);
			Vector3 p2 = points.get(points.size() - 2);
			int index = 0;
			addQuadVertices(index, p1, p2, -1, 0f, 1f, parentAlpha);
		}
		renderer.end();

		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
		for (int i = 0; i < points.size() - 1; i++) {
			int index = points.size() - 1 - i;
			addQuadVertices(index, points.get(i), points.get(i + 1), -1, 0f, 1f, parentAlpha);
		}
		{
			Vector3 p1 = points.get(points.size() - 1);
			Vector3 p2 = points.get(points.size() - 2);
			int index = 0;
			addQuadVertices(index, p1, p2, 1, 0f, 1f, parentAlpha);
		}
		renderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);

		batch.begin();

		// The glow is 9 wide and 6 tall, centred horizontally, with its top edge on the head
		// point, and it fades with the head's age.
		if (elapsed >= path.duration) {

			glowSize = 9f;
			alpha = edgeFade(points.getFirst().z);

			float w = glowSize;
			float h = glowSize / 1.5f;
			float x = points.getFirst().x - w / 2;
			float y = points.getFirst().y - h;

			float previousColor = batch.getPackedColor();

			Texture texture = glowTexture;
			batch.setColor(1f, 1f, 1f, alpha);
			batch.draw(texture, x, y, w, h);
			batch.setPackedColor(previousColor);
		}
	}

	/**
	 * Emits two strip vertices: one at the edge, offset along the segment normal (the direction
	 * rotated 90 degrees), and one on the centre line. If both points are identical, nor leaves a
	 * zero vector and the pair collapses to the centre.
	 */
	public final void addQuadVertices(int index, Vector3 p1, Vector3 p2, int side, float yComp, float colorComp,
					float parentAlpha) {
		currentPos.set(p1.x, p1.y);
		previousPos.set(p2.x, p2.y);
		headDir.set(currentPos).sub(previousPos).nor();
		headDir.set(-headDir.y, headDir.x);
		float width = 12f;

		float fadeEdge = 0.05f;
		// Across the first 5% of the duration the width grows from 0 to 14.4, then it eases back
		// to 12 by 10%. It holds at 12 until 50%, and after that it follows edgeFade but is
		// clamped between 10 and 12.
		if (p1.z < path.duration * fadeEdge) {
			float t = p1.z / (path.duration * fadeEdge);
			width *= 1.2f;
			width *= Interpolation.pow3Out.apply(t);
		}
		else if (p1.z < path.duration * 0.1f) {
			float t = (p1.z - (path.duration * fadeEdge)) / (path.duration * fadeEdge);
			width += Interpolation.pow3Out.apply(1 - t) * 2.4f;
		}
		else if (p1.z < path.duration * 0.5f) {
			// full width
		}
		else {
			float alpha = edgeFade(p1.z);
			width *= alpha;
			width = MathUtils.clamp(width, 10f, 12f);
		}

		// the first points near the tail taper linearly
		width *= index < 10 ? index / 10f : 1f;

		// Only half the width is used because each pass draws one side.
		headDir.scl(width / 2f);
		headDir.scl(side);

		renderer.color(tint.r * getColor().r * colorComp, tint.g * getColor().g * colorComp, tint.b * getColor().b
						* colorComp,
						fadeIn(index) * edgeFade(p1.z) * tint.a * parentAlpha * getColor().a);
		// u runs from 0 at the edge to 1 at the centre, and v stays at 0.
		renderer.texCoord(0, 0);
		renderer.vertex(getX() + currentPos.x + (headDir.x), getY() + currentPos.y + (headDir.y) + yComp, 0);

		renderer.color(tint.r * getColor().r * colorComp, tint.g * getColor().g * colorComp, tint.b * getColor().b
						* colorComp,
						fadeIn(index) * edgeFade(p1.z) * tint.a * parentAlpha * getColor().a);
		renderer.texCoord(1, 0);
		renderer.vertex(getX() + currentPos.x, getY() + currentPos.y + yComp, 0);
	}

	/**
	 * Returns pow3In over the first 10 indices, so index 5 gives 0.125 and index 0 gives 0.
	 */
	public final float fadeIn(int index) {

		float maxIndex = 10f;
		if (index < maxIndex) {
			float t = (float) index / (float) maxIndex;
			t = Interpolation.pow3In.apply(t);
			return t;
		}
		return 1f;
	}

	/**
	 * Alpha rises linearly over the first 10% of the duration, holds at 1 until 50%, then falls by
	 * sineOut over 0.5 seconds. With duration 0.25, an age of 0.375 gives t = 0.5 and an alpha of
	 * about 0.29.
	 */
	public final float edgeFade(float z) {
		if (z < path.duration * 0.1f) {
			float t = z / (path.duration * 0.1f);
			return t;
		}
		else if (z <= path.duration * 0.5) {
			return 1f;
		}
		float t = z - (path.duration * 0.5f);
		t = MathUtils.clamp(t * 2f, 0f, 1f);
		return 1f - Interpolation.sineOut.apply(t);
	}

	@Override
	public void reset() {

		if (path != null) {
			Pools.get(TrailPath.class).free(path);
		}

		listener = null;
		path = null;
		elapsed = 0f;
		points.clear();
		transform.idt();
		for (Vector3 v : points) {
			Pools.get(Vector3.class, 128).free(v);
		}
		activeTrails.remove(this);
		glowSize = 0;
		alpha = 1f;
		this.remove();
	}
}
