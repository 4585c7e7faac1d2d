/*
 * Activates a gem in two steps. start records the target cell and visited set, flashes the cell of
 * a type 2 piece and retains the gem. perform releases the next gem and the actor, pauses ticks,
 * then dispatches on the actor's type. With a next gem, type 4 and the default case pair the actor
 * with it; without one, they aim at cell (x, y).
 */
package app.game.hud.action;

import app.core.GameSpeed;
import app.core.TickController;
import app.board2.SetPool;
import app.effects.ActionHandler;
import app.fx.particle.util.EffectUtils;
import app.game.rocket.Board;
import app.render.highlight.HighlightEffects;
import app.render.move.ChainMoveAction;
import app.render.move.MoveTables;
import app.ui.flash.FlashEffects;
import app.audio.SoundBank;
import game.gem.Gem;
import game.gem.GemUtils;
import support.BezierCurve;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

public class ProcessBlockAction extends OnceAction {
   /**
    * A non-null value selects the paired branch in perform, and reset clears it.
    */
   public Gem next;
   /**
    * The target cell, read only when next is null.
    */
   public int x;
   public int y;
   /**
    * Connected gems, possibly null; perform either passes the set on or returns it to SetPool.
    */
   public HashSet<Gem> visited;

   @Override
   public void perform() {
      if (this.next != null) {
         this.next.release();
      }

      ((Gem)this.actor).release();
      // Called after both releases and before any effect starts, in both branches.
      TickController.pauseTicks();
      if (this.next != null) {
         Gem currentActor = (Gem)this.actor;
         HashSet<Gem> connectedList = this.visited;
         // Every case except type 4 and default runs the same code in both branches.
         switch (currentActor.type) {
            case 1:
               HighlightEffects.flashChain(currentActor, connectedList);
               break;
            case 2:
            case 3:
               FlashEffects.flashUnit(currentActor, connectedList);
               break;
            case 4:
               // These types never use the set, so a non-null one goes back to SetPool before the
               // effect plays.
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               // Starts a move between the actor and its partner gem.
               MoveTables.startMove(currentActor, this.next, false);
               break;
            case 8:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.playClock(currentActor);
               break;
            case 9:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.playCast(currentActor);
               break;
            case 18:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.onCharge(currentActor);
               break;
            case 19:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.spawnSmoke(currentActor);
               break;
            case 20:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.onPowerUp(currentActor);
               break;
            default:
               // Other types look up a handler; with one, the set is passed on rather than
               // released, and with none it returns to the pool.
               ActionHandler effect = EffectUtils.getEffect(currentActor.type);
               if (effect != null) {
                  effect.handleMove(currentActor, this.next, connectedList);
               } else if (connectedList != null) {
                  SetPool.release(connectedList);
               }
         }
      } else {
         Gem currentActor = (Gem)this.actor;
         int targetX = this.x;
         int targetY = this.y;
         HashSet<Gem> connectedList = this.visited;
         switch (currentActor.type) {
            case 1:
               HighlightEffects.flashChain(currentActor, connectedList);
               break;
            case 2:
            case 3:
               FlashEffects.flashUnit(currentActor, connectedList);
               break;
            case 4:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               BezierCurve[] curves = MoveTables.CURVES;
               // Obtains a pooled ChainMoveAction aimed at the target cell and adds it to the
               // gem's board rather than to the gem.
               ChainMoveAction moveAction = Actions.action(ChainMoveAction.class);
               moveAction.init(currentActor, targetX, targetY, false);
               currentActor.getBoard().addAction(moveAction);
               SoundBank.play(55);
               break;
            case 8:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.playClock(currentActor);
               break;
            case 9:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.playCast(currentActor);
               break;
            case 18:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.onCharge(currentActor);
               break;
            case 19:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.spawnSmoke(currentActor);
               break;
            case 20:
               if (connectedList != null) {
                  SetPool.release(connectedList);
               }

               EffectUtils.onPowerUp(currentActor);
               break;
            default:
               ActionHandler effect = EffectUtils.getEffect(currentActor.type);
               if (effect != null) {
                  // The handler gets the target cell instead of a partner gem.
                  effect.handleSelect(currentActor, targetX, targetY, connectedList);
               } else if (connectedList != null) {
                  SetPool.release(connectedList);
               }
         }
      }

   }

   public void start(Gem piece, int x, int y, HashSet<Gem> visited) {
      this.x = x;
      this.y = y;
      this.visited = visited;
      // These coordinates come from the gem's current centre, not from the x and y passed in.
      int currentX = Board.toCellX(piece.getCenterX());
      int currentY = Board.toCellY(piece.getCenterY());
      // The delay shrinks with speed, so a speedScale of 2 turns 0.4 into 0.2 seconds.
      if (piece.getBoard().canSwap(currentX, currentY) && piece.type == 2) {
         piece.getBoard().getCell(currentX, currentY).flashDelayed(0.4F / GameSpeed.getInstance().speedScale, false);
      }

      piece.retain();
      if (GemUtils.canDrop(piece)) {
         piece.clearFlag(32);
      }

   }

   @Override
   public void reset() {
      // Action.reset also calls restart, so done is cleared too.
      super.reset();
      this.next = null;
      this.x = 0;
      this.y = 0;
   }
}
