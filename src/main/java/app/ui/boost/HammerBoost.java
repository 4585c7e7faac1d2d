package app.ui.boost;

import app.skeleton.GameRegistry;

/**
 * Hammer boost button: hammer icon, HAMMER_ID count key, hammer shop package.
 */
public class HammerBoost extends BaseBoost {
   public HammerBoost() {
      super("boost_hammer_cont", "HAMMER_ID", GameRegistry.getPackage("package.hammer"));
   }
}
