package app.ui.boost;

import app.skeleton.GameRegistry;

/**
 * Shuffle boost button: shuffle icon, SHUFFLE_ID count key, shuffle shop package.
 */
public class ShuffleBoost extends BaseBoost {
   public ShuffleBoost() {
      super("boost_shuffle_cont", "SHUFFLE_ID", GameRegistry.getPackage("package.shuffle"));
   }
}
