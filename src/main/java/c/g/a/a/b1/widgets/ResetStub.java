/*
 * A ClipGroup subclass exposing a public no-argument reset method.
 */
package c.g.a.a.b1.widgets;

import app.spine.actor.ClipGroup;

public class ResetStub extends ClipGroup {
   public void reset() {
      throw null;
   }
}
