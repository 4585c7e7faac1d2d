/*
 * Reacts to a hit on a staged gem. Each select or move takes one count off its
 * PooledEffectComponent, plays a stage sound and scatters shard particles for the stage just
 * broken. The first hit while no bounce is running also starts a hop-and-wobble action sequence on
 * a helper Actor and a pooled explosion effect. ClearFlagTask at the end of that sequence clears
 * the active flag again. When the count runs out, the owner is set popping, reported to
 * EffectManager, and its shard burst is tripled.
 */
package app.effects;

import app.audio.SoundBank;
import app.effect.Particle;
import app.effects.actions.EffectManager;
import app.effects.component.PooledEffectComponent;
import app.effects.particles.ParticleEffects;
import app.fx.assets.FxAssets;
import app.game.board.BoardScreen;
import game.gem.Gem;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;

public class BounceHandler implements ActionHandler {

    @Override
    public boolean handleSelect(Gem gem, int color, int type, HashSet<Gem> targets) {
        playBounce(gem);
        return true;
    }

    @Override
    public boolean handleMove(Gem gem, Gem actor, HashSet<Gem> targets) {
        playBounce(gem);
        return true;
    }

    /**
     * Gems whose listener is null or no longer in use are ignored and report true, like every
     * other path.
     */
    public boolean playBounce(Gem actor) {
        PooledEffectComponent state = (PooledEffectComponent) actor.listener;

        if (state == null || !state.isInUse()) {
            return true;
        }

        if (state.isInUse()) {
            // The decrement must come before the sound switch and the fragment lookup, since both
            // index by the remaining count.
            state.refCount--;

            if (!state.isInUse()) {
                state.owner.setPopping(true);
                EffectManager.getInstance().onGemCleared(state.owner, true);
            }
        }

        switch (state.refCount) {
            case 0 -> SoundBank.play(119);
            case 1 -> SoundBank.play(118);
            case 2 -> SoundBank.play(117);
        }

        // active blocks a second animation while one is running; it is set before the sequence is
        // built and cleared by ClearFlagTask.
        if (!state.active) {
            state.active = true;

            // Results are unused; the calls keep the random sequence unchanged
            MathUtils.random(5.0f, 20.0f);
            MathUtils.random(5.0f, 10.0f);
            MathUtils.randomBoolean();
            float skewAmount = MathUtils.randomBoolean() ? 1.0f : -1.0f;
            float rotation = 12.0f * skewAmount;

            float jumpHeight = MathUtils.random(2.0f, 5.0f);
            float duration = MathUtils.random(0.1f, 0.4f);

            // Total time equals duration: the first hop takes duration/2, and the second and third
            // hops take duration/4 each. With duration 0.4 that is 0.2 + 0.1 + 0.1 seconds.
            float minDuration = duration / 4.0f;

            Interpolation circleOut = Interpolation.circleOut;

            MoveByAction jumpUp = Actions.moveBy(0.0f, jumpHeight, minDuration, circleOut);
            MoveByAction jumpDown = Actions.moveBy(0.0f, -jumpHeight, minDuration, Interpolation.circleIn);

            RotateToAction rotateAction = Actions.rotateTo(rotation, duration / 2.0f, Interpolation.linear);

            ParallelAction horizontalAction = Actions.parallel(Actions.sequence(jumpUp, jumpDown), rotateAction);

            MoveByAction nextJumpUp = Actions.moveBy(0.0f, jumpHeight / 2.0f, duration / 8.0f, circleOut);
            MoveByAction nextJumpDown = Actions.moveBy(0.0f, -jumpHeight / 2.0f, duration / 8.0f, Interpolation.circleIn);

            ParallelAction nextAction = Actions.parallel(Actions.sequence(nextJumpUp, nextJumpDown), Actions.rotateTo(-rotation / 2.0f, minDuration, circleOut));

            MoveByAction finalJumpUp = Actions.moveBy(0.0f, 2.0f, duration / 8.0f, circleOut);
            MoveByAction finalJumpDown = Actions.moveBy(0.0f, -2.0f, duration / 8.0f, Interpolation.circleIn);

            ParallelAction finalAction = Actions.parallel(Actions.sequence(finalJumpUp, finalJumpDown), Actions.rotateTo(0.0f, minDuration, circleOut));

            // ClearFlagTask runs before removeActor, so the flag is freed just as the helper Actor
            // leaves the parent group.
            SequenceAction finalSequence = Actions.sequence(horizontalAction, nextAction, finalAction, Actions.run(new ClearFlagTask(
                state)), Actions.removeActor());

            Actor animationActor = new Actor();
            animationActor.addAction(finalSequence);

            state.actor = animationActor;

            Group layer = actor.getParent();
            layer.addActor(animationActor);

            TeskinParticleEffectPool.PooledEffect effect = ((PooledEffectComponent) actor.listener).pooledEffect = ParticleEffects.destroyBy3MatchesExplosionPool.obtain();
            BoardScreen.current.overlay.addEffectAt(effect, actor, (actor.getWidth() / 2.0f), (actor.getHeight() / 2.0f));
        }

        // Shards of the stage just broken: 2 left is C, 1 is B, 0 is A (destroy_3matches_C..A).
        Array<? extends TextureRegion> regions = FxAssets.destroyFragments[state.refCount];

        float baseX = actor.getX(1);
        float baseY = actor.getY();

        // The final break scatters three rounds of every shard region, while an intermediate hit
        // scatters only one.
        int maxi = 3;

        if (state.isInUse()) {
            maxi = 1;
        }

        for (int iter = 0; iter < maxi; iter++) {
            for (int i = 0; i < regions.size; i++) {
                // Each shard lands within 15 units of the gem's bottom centre on both axes.
                float offsetX = MathUtils.random(-15.0f, 15.0f);
                float offsetY = MathUtils.random(-15.0f, 15.0f);

                Particle.spawn(regions.get(i), baseX + offsetX, baseY + offsetY);
            }
        }

        return true;
    }
}
