/*
 * Plain data for one spark: its position, age, lifetime and draw type.
 */
package app.render.move;

public class SparkParticle {
	public float time;
	public float lifetime;
	public int type;
	public float x;
	public float y;
}
