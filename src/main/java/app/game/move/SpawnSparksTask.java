/*
 * Scatters rocket fragment particles around a FlyAction's impact point. The point is the actor's
 * horizontal center and bottom plus the offset from the last hit test, made board-local by
 * subtracting the board position. Each fragment frame spawns twice, jittered up to 15 units on
 * each axis.
 */
package app.game.move;

import app.board.GameBoard;
import app.effect.Particle;
import app.game.rocket.Textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class SpawnSparksTask implements Runnable {
    public final EffectManager.FlyAction owner;

    @Override
    public final void run() {
        EffectManager.FlyAction action = owner;
        Array<? extends TextureRegion> frames = Textures.rocketFragments;
        Actor actor = action.getActor();
        float x = (actor.getX(1) + action.offset.x) - GameBoard.getInstance().getX();
        float y = (actor.getY() + action.offset.y) - GameBoard.getInstance().getY();
        for (int repeat = 0; repeat < 2; repeat++) {
            for (int i = 0; i < frames.size; i++) {
                Particle.spawn((TextureRegion) frames.get(i), MathUtils.random(-15.0f, 15.0f) + x, MathUtils.random(-15.0f, 15.0f) + y);
            }
        }
    }

    public SpawnSparksTask(EffectManager.FlyAction action) {
        this.owner = action;
    }
}
