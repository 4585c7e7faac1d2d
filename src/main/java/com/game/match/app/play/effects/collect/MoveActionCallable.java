/*
 * Builds a MoveToTargetAction that sends the gem to its goal target along a pow2 curve, timed by
 * the gem's own distance.
 */
package com.game.match.app.play.effects.collect;

import app.core.GameConstants;
import app.core.GameSpeed;
import app.fx.particle.util.EffectUtils;
import game.gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.concurrent.Callable;

public final class MoveActionCallable implements Callable {
    public final Gem gem;

    @Override
    public final Object call() {
        Gem gem = this.gem;
        Actor target = EffectUtils.getTargetActor(gem);
        MoveToTargetAction action = Actions.action(MoveToTargetAction.class);
        action.setTarget(target);
        action.setInterpolation(Interpolation.pow2);
        float dist = MoveToTargetAction.distanceToTargets(gem) / GameConstants.baseWidth;
        float duration = Math.max(0.5f * dist + 0.2f, dist * 0.8f);
        // For a distance of 0.25 baseWidths the duration is max(0.325, 0.2) = 0.325, clamped to
        // the range 0 to 0.6, then divided by speedScale.
        action.setDuration(Math.max(0f, Math.min(0.6f, duration)) / GameSpeed.getInstance().speedScale);
        return action;
    }

    public MoveActionCallable(Gem gem) {
        this.gem = gem;
    }
}
