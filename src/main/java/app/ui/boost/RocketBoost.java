package app.ui.boost;

import app.skeleton.GameRegistry;

/**
 * Rocket boost button: rocket icon, ROCKET_ID count key, rocket shop package.
 */
public class RocketBoost extends BaseBoost {
   public RocketBoost() {
      super("boost_rocket_cont", "ROCKET_ID", GameRegistry.getPackage("package.rocket"));
   }
}
