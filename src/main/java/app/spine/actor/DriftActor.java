/*
 * Actor that moves itself by velocity and acceleration on every act. It moves only while drifting
 * is set, driftEnabled is on and the board shows no hint.
 */
package app.spine.actor;

import app.board.GameBoard;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class DriftActor extends Actor
{
	public static boolean driftEnabled = false;

	public float velocityX;

	public float velocityY;

	public float accelerationX;

	public float accelerationY;

	public boolean drifting = false;

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (drifting && driftEnabled && !GameBoard.getInstance().isHintVisible())
		{
			// A long frame is clamped to 0.02 s. For example, a 0.5 s frame moves the actor only
			// as far as one 0.02 s step.
			delta = Math.min(0.02f, delta);
			setX(getX() + velocityX * delta);
			// Velocity change per step follows the acceleration on each axis
			float stepX = accelerationX * delta;
			float stepY = accelerationY * delta;
			setY(getY() + velocityY * delta + delta * stepY);
			velocityX += stepX;
			velocityY += stepY;
		}
	}
}
