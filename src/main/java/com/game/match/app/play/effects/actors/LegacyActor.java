/*
 * A one-shot action whose perform step does nothing.
 */
package com.game.match.app.play.effects.actors;

import app.game.hud.action.OnceAction;

@Deprecated
public class LegacyActor extends OnceAction {
   @Override
   public void perform() {
   }
}
