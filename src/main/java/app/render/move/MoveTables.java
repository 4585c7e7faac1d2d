/*
 * Shared tables and the entry point for chain moves. Each entry in CURVES pairs by index with
 * CURVE_LENGTHS. Every curve starts at the origin and ends on the x axis at that length, so
 * SparkEmitter can stretch it to any distance. PARTICLE_POOL holds spark particles, and
 * pathsByAction maps each live action to its waiting list.
 */
package app.render.move;

import app.audio.SoundBank;
import game.gem.Gem;
import support.BezierCurve;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MoveTables {
	public static BezierCurve[] CURVES = {
			BezierCurve.createQuadratic(0.00F, 0.00F, 35.32F, 64.17F, 83.49F, 0.00F),
			BezierCurve.createQuadratic(0.00F, 0.00F, 52.26F, 9.71F, 121.04F, 0.00F),
			BezierCurve.createQuadratic(0.00F, 0.00F, 84.53F, -132.21F, 267.88F, 0.00F),
			BezierCurve.createCubic(0.00F, 0.00F, 135.00F, 129.00F, 187.31F, -135.46F, 325.00F, 0.00F),
			BezierCurve.createCubic(0.00F, 0.00F, 199.86F, -52.03F, 217.12F, 73.39F, 332.21F, 0.00F),
			BezierCurve.createCubic(0.00F, 0.00F, 186.71F, -195.04F, 202.98F, 234.66F, 429.28F, 0.00F)
	};
	
	public static float[] CURVE_LENGTHS = {
			83.49F, 121.04F, 267.88F, 325.00F, 332.21F, 429.28F
	};
	
	/**
	 * Initial capacity and maximum free objects are both 1024.
	 */
	public static Pool<SparkParticle> PARTICLE_POOL = new ReflectionPool<>(SparkParticle.class, 1024, 1024);
	
	
	public static Map<ChainMoveAction, LinkedList<Gem>> pathsByAction = new HashMap<>();
	
	public static void startMove(Gem source, Gem pivot, boolean advanced) {
		
		
		// A move counts as chained only if the pivot is neither being destroyed nor dead. The
		// pivot's colour and type become the move's target colour and mode.
		ChainMoveAction action = Actions.action(ChainMoveAction.class);
		action.pivot = pivot;
		boolean chained = (!pivot.isDestroying() && !pivot.isDead());
		
		action.chained = chained;
		if (chained) {
			
			pivot.addToBoard();
			pivot.retain();
		}
		action.init(source, pivot.color, pivot.type, advanced);
		source.getBoard().addAction(action);
		SoundBank.play(55);
	}
}
