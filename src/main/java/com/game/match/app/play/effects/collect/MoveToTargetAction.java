/*
 * A pooled temporal action that flies an actor along a quadratic Bezier curve to a goal icon in
 * the top panel, scaling and tilting it on the way. begin fixes the curve's start at the actor, a
 * jittered control point, and the end at the icon's center relative to the game board. update
 * evaluates the curve each frame, sets the scale, and turns the actor toward its heading. The
 * target must be a GoalItem, and the main panel must hold UPPER_PANEL, which in turn holds
 * TARGETS.
 */
package com.game.match.app.play.effects.collect;

import app.core.GameConstants;
import app.board.GameBoard;
import app.game.board.BoardScreen;
import game.board.hud.GoalBoard;
import game.board.hud.GoalItem;
import game.board.hud.TopPanel;
import app.ui.panel.MainPanelGroup;
import app.util.TextUtils2;
import support.BezierCurve;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToTargetAction extends TemporalAction {
   public float startScale;
   public float startRotation;
   public float rawAngle;
   public float angle;
   public Vector2 lastPosition = new Vector2();
   public Vector2 direction = new Vector2();
   public Vector2 startPosition = new Vector2();
   public Vector2 targetOffset = new Vector2();
   public BezierCurve.QuadraticCurve pathInterpolator;

   public MoveToTargetAction() {
      Vector2 start = new Vector2();
      Vector2 control = new Vector2();
      Vector2 end = new Vector2();
      this.pathInterpolator = new BezierCurve.QuadraticCurve(start, control, end);
   }

   /**
    * Returns the straight-line distance from the actor's position to the origin of the TARGETS
    * group, offset by the upper panel's position. The actor's own size plays no part.
    */
   public static float distanceToTargets(Actor actor) {
      MainPanelGroup screen = BoardScreen.current.mainPanel;
      int layer = MainPanelGroup.DEFAULT_LAYER;
      TopPanel panel = (TopPanel) screen.children.get("UPPER_PANEL");
      int panelIndex = TopPanel.PANEL_INDEX;
      Actor targets = (GoalBoard) panel.children.get("TARGETS");
      float x = panel.getX() + targets.getX();
      float y = panel.getY() + targets.getY();
      Vector2 offset = new Vector2(x, y);
      offset.sub(actor.getX(), actor.getY());
      return (float)Math.sqrt((double)(offset.y * offset.y + offset.x * offset.x));
   }

   @Override
   public void begin() {
      // MathUtils.random(30) is inclusive, so the jitter is an integer from -15 to 15.
      int jitter = MathUtils.random(30) - 15;
      // startRotation holds the actor's X scale at the start, and update feeds it into the scale
      // blend before 90 percent.
      this.startRotation = this.getActor().getScaleX();
      this.startScale = 40.0F / GameConstants.cellSize;
      this.startPosition.set(this.getActor().getX(), this.getActor().getY());
      MainPanelGroup screen = BoardScreen.current.mainPanel;
      int layer = MainPanelGroup.DEFAULT_LAYER;
      TopPanel panel = (TopPanel) screen.children.get("UPPER_PANEL");
      int panelIndex = TopPanel.PANEL_INDEX;
      Actor targets = (GoalBoard) panel.children.get("TARGETS");
      Actor icon = ((GoalItem)this.getTarget()).itemIcon;
      // icon.getX(1) is the icon's center, so subtracting half the actor's size puts the actor's
      // center on the icon.
      float targetX = panel.getX() + targets.getX() + this.getTarget().getX() + icon.getX(1) - this.getActor().getWidth() / 2.0F;
      float targetY = panel.getY() + targets.getY() + this.getTarget().getY() + icon.getY(1) - this.getActor().getHeight() / 2.0F;
      this.targetOffset.set(targetX - GameBoard.getInstance().getX(), targetY - GameBoard.getInstance().getY());
      this.pathInterpolator.start.set(this.startPosition);
      Vector2 control = this.pathInterpolator.control;
      float width = GameConstants.baseWidth;
      float shift = (float)jitter;
      // If baseWidth were 480 and the jitter 0, the control point would be (120, 480).
      control.set(2.0F * width / 8.0F + shift, width + shift);
      this.pathInterpolator.end.set(this.targetOffset);
      this.angle = 0.0F;
      this.lastPosition.set(this.startPosition);
   }

   @Override
   public void reset() {
      super.reset();
      this.setDuration(0.0F);
      this.setTarget(null);
      this.setActor(null);
   }

   @Override
   public void update(float percent) {
      Vector2 position = this.pathInterpolator.evaluate(percent);
      this.getActor().setPosition(position.x, position.y);
      float scale;
      if(percent > 0.9F) {
         float progress = (percent - 0.9F) * 10.0F;
         scale = TextUtils2.lerp(1.0F, progress, this.startScale * 0.9F, progress * 1.0F);
      } else {
         float scaled = this.startScale * percent;
         scale = TextUtils2.lerp(1.0F, percent, this.startRotation, scaled);
      }

      this.getActor().setScaleX(scale);
      this.getActor().setScaleY(scale);
      this.direction.set(position).sub(this.lastPosition);
      float dx = this.direction.x;
      float dy = this.direction.y;
      // tilt towards the direction of travel, fading out as the action ends
      this.rawAngle = MathUtils.atan2(dy, dx) * 57.295776F - 90.0F;
      this.angle = this.angle * 9.0F / 10.0F + this.rawAngle / 10.0F;
      this.angle *= (float)Math.sqrt((double)(1.0F - percent));
      this.getActor().setRotation(this.angle);
      this.lastPosition.set(position);
   }
}
