package c.g.a.a.b1.victory;

/**
 * Adds nothing of its own to VictoryPanelLayout: the second coin burst to the money counter.
 */
public class EmptyPopup extends VictoryPanelLayout {
   public EmptyPopup() {
   }
}
