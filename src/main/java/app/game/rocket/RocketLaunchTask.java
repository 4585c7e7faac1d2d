/*
 * Runs as the rocket view's exit callback set by RocketCell.launch. It plays a sound, adds 1000 to
 * the combo total and starts a board wave effect near the rocket. It then replaces the bar with a
 * flying particle actor, clipped between the two panels, that carries front and back pooled
 * effects. Finally it detaches the view and schedules a RocketCleanupTask.
 */
package app.game.rocket;

import app.audio.SoundBank;
import app.board.GameBoard;
import app.effect.WaveEffect2;
import app.effects.particles.ParticleEffects;
import app.effects2.NamedGroup;
import app.game.ScreenScale;
import app.game.board.BoardScreen;
import app.game.move.ParticleObvoVel;
import app.scoring.ComboScore;
import app.skeleton.GameRegistry;
import app.ui.panel.MainPanelGroup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RocketLaunchTask implements Runnable
{
    public final RocketCell owner;
	public final double travelSpeed;
	public final float maxHeight;
	public final float baseY;
	public final float timeScale;

	@Override
	public final void run()
	{
		RocketCell rocket = owner;
		// The fields are reused under new names. travelSpeed becomes the wave speed and the delay
		// base, and maxHeight becomes the wave offset and vertical velocity. baseY becomes the end
		// y, and timeScale becomes the elapsed and life time.
		double time = travelSpeed;
		float cameraSpeed = maxHeight;
		float mainPanelY = baseY;
		float nextScene = timeScale;

        SoundBank.play(124);
        ComboScore.addToTotal(1000);

		float w = Board.cellToX(rocket.cell.col);
		// The wave starts at the rocket's column, at the y of row + 2 less 7 units.
		float h = Board.cellToY(rocket.cell.row + 2) - 7;

		WaveEffect2 effect = Actions.action(WaveEffect2.class);

		effect.target = null;
		effect.originX = w;
		effect.originY = h;
		effect.rows = 0;
		effect.columns = 1;
		effect.excluded = null;
		GameBoard.getInstance().addAction(effect);
		effect.distance = 0.0f;
		effect.offset = cameraSpeed;
		effect.speed = (float) time;

		ParticleObvoVel particle = new ParticleObvoVel();

		particle.effectLayer=rocket.view;

		float xx = rocket.view.barGroup.getX();
		float yy = (rocket.cell.getY() + GameBoard.getInstance().getY());
		int col = rocket.cell.col;

        NamedGroup aGroup = GameRegistry.inventory;
		int panelState = MainPanelGroup.panelState;

        float upperPanelY = aGroup.children.get("UPPER_PANEL").getY();
        float bottomPanelTop = aGroup.children.get("BOTTOM_PANEL").getTop();

		// The clip area is 480 plus twice the screen scale value wide, starting one scale value
		// left of 0. It runs from the bottom panel's top up to the upper panel's y.
		particle.clipBounds.set(-ScreenScale.getScaleX(), bottomPanelTop, ScreenScale.getScaleX() * 2.0f + 480, upperPanelY - bottomPanelTop);
        particle.elapsedY = nextScene;
        particle.velocityY = cameraSpeed;
        particle.lifeTime = nextScene;
		particle.offsetX = particle.effectLayer.barGroup.getWidth();
		particle.offsetY = particle.effectLayer.barGroup.getHeight();

		particle.posX = xx;
		particle.posY = yy;
		particle.startY = yy;
		particle.endY = mainPanelY;

		particle.setColor(1,1,1,1);
		particle.setPosition(0,0);
		particle.setSize(particle.offsetX,particle.offsetY);

		particle.frontEffect = ParticleEffects.frontRocketSparksPool.obtain();

		particle.backEffect = ParticleEffects.backRocketFirePool.obtain();
		particle.frontSpec = particle.effectLayer.barState.findAnimation("rocket_front_particle");
		particle.backSpec = particle.effectLayer.barState.findAnimation("rocket_back_particle");

		particle.backEffect.setPosition(particle.posX + particle.frontSpec.getX(), particle.posY + particle.frontSpec.getY());

		BoardScreen.current.addToLayer(particle,1);

		// With view cleared, isActive returns false and the root stops drawing and stepping the
		// bar.
		rocket.view = null;

		// Cleanup waits half the travel time. With the 2.0 example from launch, that is 1 second.
		GameBoard.getInstance().addAction(Actions.delay((float) time / 2.0f, Actions.run(new RocketCleanupTask(rocket))));
	}

	public RocketLaunchTask(RocketCell parentCell,double fallDuration,float flyHeight,float screenBottom,float maxBottom)
	{
		super();
		owner=parentCell;
		travelSpeed=fallDuration;
		maxHeight=flyHeight;
		baseY=screenBottom;
		timeScale=maxBottom;
	}
}
