/*
 * Builds one MoveToTargetAction toward the gem's goal target, with a pow2 curve and a duration
 * long enough for the farthest of the given actors.
 */
package com.game.match.app.play.effects.collect;

import app.core.GameConstants;
import app.core.GameSpeed;
import app.fx.particle.util.EffectUtils;
import game.gem.Gem;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class MaxDurationCallable implements Callable {
   public final List actors;
   public final Gem gem;

   public MaxDurationCallable(List actors, Gem gem) {
      this.actors = actors;
      this.gem = gem;
   }

   @Override
   public final Object call() {
      List actors = this.actors;
      Actor target = EffectUtils.getTargetActor(this.gem);
      new Date().getTime();
      MoveToTargetAction action = Actions.action(MoveToTargetAction.class);
      action.setTarget(target);
      action.setInterpolation(Interpolation.pow2);

      // the longest flight among all actors sets the duration
      float maxDuration = 0.0F;
      for (int i = 0; i < actors.size(); i++) {
         float dist = MoveToTargetAction.distanceToTargets((Actor) actors.get(i)) / GameConstants.baseWidth;
         // Distance is measured in units of baseWidth. A distance of 0.5 gives max(0.45, 0.4) =
         // 0.45 s, a distance of 1.0 gives 0.8 capped to 0.6, and an empty list leaves 0.
         maxDuration = Math.max(maxDuration, Math.min(0.6F, Math.max(0.5F * dist + 0.2F, dist * 0.8F)));
      }

      // A speedScale of 2 halves the duration.
      action.setDuration(maxDuration / GameSpeed.getInstance().speedScale);
      return action;
   }
}
