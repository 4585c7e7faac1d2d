/*
 * Arrow boost button: arrow icon, ARROW_ID count key, arrow shop package.
 */
package app.ui.boost;

import app.skeleton.GameRegistry;

public class ArrowBoost extends BaseBoost {
   public ArrowBoost() {
      super("boost_arrow_cont", "ARROW_ID", GameRegistry.getPackage("package.arrow"));
   }
}
